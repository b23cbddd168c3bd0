/*
 * Shares one Handler whose messages are forwarded to a single static callback. getMyHandler
 * replaces that callback, so only the last caller receives messages, and resetHandleMsgInterface
 * makes the handler drop them.
 */
package com.telsator.shouyi.utils;

import android.os.Handler;
import android.os.Message;

public class MyHandlerUtil  extends Handler{

	/**
	 * Created during class initialisation, so the Handler binds to the looper of whichever thread
	 * first touches this class.
	 */
	private static MyHandler myHandler = new MyHandler();

	static HandleMsgInterface myHandleMsgInterface;

	public static void resetHandleMsgInterface() {
		myHandleMsgInterface = null;
	}
	
	public static synchronized MyHandler getMyHandler(
			HandleMsgInterface handleMsg) {
		myHandleMsgInterface = handleMsg;
		if (myHandler == null) {
			myHandler = new MyHandler();
		}
		return myHandler;
	}

	public static class MyHandler extends Handler {
		MyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			if (myHandleMsgInterface != null)
				myHandleMsgInterface.onHandleMessage(msg);
		}

	}

	public interface HandleMsgInterface {
		public void onHandleMessage(Message msg);
	}

}
