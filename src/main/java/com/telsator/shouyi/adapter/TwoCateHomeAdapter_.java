/*
 * Subclass of TwoCateHomeAdapter that can be made only through getInstance_, because its
 * constructor is private. It stores the context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TwoCateHomeAdapter_ extends TwoCateHomeAdapter {
	private Context context_;

	private TwoCateHomeAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static TwoCateHomeAdapter_ getInstance_(Context context) {
		return new TwoCateHomeAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Replaces context_ and runs init_, whose body is empty, so nothing else is redone.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
