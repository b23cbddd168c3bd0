/*
 * Subclass of TwoCateSearchAdapter whose private constructor is reached only through getInstance_.
 * It keeps the context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TwoCateSearchAdapter_ extends TwoCateSearchAdapter {
	private Context context_;

	private TwoCateSearchAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static TwoCateSearchAdapter_ getInstance_(Context context) {
		return new TwoCateSearchAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Replaces the stored context and reruns the empty init_; the base adapter's context is not
	 * changed.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
