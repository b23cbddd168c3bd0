/*
 * Subclass of ShoppingCartAdapter whose private constructor is reached only through getInstance_.
 * It keeps its own context reference and runs init_ on creation.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;

public final class ShoppingCartAdapter_ extends ShoppingCartAdapter {
	private Context context_;

	private ShoppingCartAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static ShoppingCartAdapter_ getInstance_(Context context) {
		return new ShoppingCartAdapter_(context);
	}

	private void init_() {
	}

	/**
	 * Replaces context_ and runs init_ again; init_ has an empty body, so only the stored
	 * reference changes.
	 */
	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
