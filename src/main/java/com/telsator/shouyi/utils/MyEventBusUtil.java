/*
 * Posts tagged events on the default EventBus so that subscribers to MainActivityEvent and
 * ApplyBuyNewsEvent can act on the tag; each call creates a fresh event object and posts it
 * immediately.
 */
package com.telsator.shouyi.utils;

import com.telsator.shouyi.event.ApplyBuyNewsEvent;
import com.telsator.shouyi.event.MainActivityEvent;

import de.greenrobot.event.EventBus;

/**
 * 事件刷新
 */
public class MyEventBusUtil {

	public static void RefefshMainActivityNewsEvent() {
		MainActivityEvent mainActivityEvent = new MainActivityEvent();
		mainActivityEvent.setTag(MainActivityEvent.RefreshNews);
		EventBus.getDefault().post(mainActivityEvent);
	}

	public static void RefeshApplyBuyNewsEvent() {
		ApplyBuyNewsEvent applyBuyNewsEvent = new ApplyBuyNewsEvent();
		applyBuyNewsEvent.setTag(273);
		EventBus.getDefault().post(applyBuyNewsEvent);
	}

}
