/*
 * Subclass of StrongManAdapter that can be created only through the static getInstance_ factory.
 * It stores the context it was given in context_.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class StrongManAdapter_ extends StrongManAdapter {
	private Context context_;

	private StrongManAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static StrongManAdapter_ getInstance_(Context context) {
		return new StrongManAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Swaps the stored context and reruns init_. Since init_ is empty, the context the base
	 * adapter holds stays unchanged.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
