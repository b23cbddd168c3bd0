/*
 * Subclass of TwoCateAdapter that can be created only through getInstance_. It keeps the given
 * context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TwoCateAdapter_ extends TwoCateAdapter {
	private Context context_;

	private TwoCateAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static TwoCateAdapter_ getInstance_(Context context) {
		return new TwoCateAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Points context_ at the new context and calls the empty init_ again.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
