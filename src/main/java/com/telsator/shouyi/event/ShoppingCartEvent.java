package com.telsator.shouyi.event;

public class ShoppingCartEvent extends BaseEvent {
	//刷新购物车
	public static final int RefreshCart = 0x0586;
}
