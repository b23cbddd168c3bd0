/*
 * Subclass of TaoHuoAdapter that can be made only through getInstance_, which calls its private
 * constructor. It keeps the context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TaoHuoAdapter_ extends TaoHuoAdapter {
	private Context context_;

	private TaoHuoAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static TaoHuoAdapter_ getInstance_(Context context) {
		return new TaoHuoAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Stores the new context in context_ and runs the empty init_, so it leaves the base adapter's
	 * context alone.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
