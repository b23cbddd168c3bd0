/*
 * Subclass of TwoCateLearnAdapter that can be obtained only from getInstance_. It keeps the given
 * context in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class TwoCateLearnAdapter_ extends TwoCateLearnAdapter {
	private Context context_;

	private TwoCateLearnAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static TwoCateLearnAdapter_ getInstance_(Context context) {
		return new TwoCateLearnAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Stores the new context and reruns init_, which is empty, so only context_ changes.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
