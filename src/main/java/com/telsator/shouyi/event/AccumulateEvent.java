/*
 * Event subclass that adds only a tag constant; the tag itself is stored in BaseEvent.
 */
package com.telsator.shouyi.event;

public class AccumulateEvent extends BaseEvent {
	//更新调整积分的数据
	public static final int UpdateAccumulateInfo = 0x0399;
}
