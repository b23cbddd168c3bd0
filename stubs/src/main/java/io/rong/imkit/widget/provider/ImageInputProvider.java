// Stand-in for RongCloud IMKit 2.x's ImageInputProvider: the picture entry of the conversation screen's extension
// panel. The stand-in's conversation screen has text input only, so it is never shown.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {

	public ImageInputProvider(RongContext context) {
		super(context);
	}
}
