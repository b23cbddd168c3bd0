// Stand-in for RongCloud IMKit 2.x's CameraInputProvider: the camera entry of the conversation screen's extension
// panel. The stand-in's conversation screen has text input only, so it is never shown.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

/**
 * Empty body here, unlike IMKit's camera provider, which opens the camera when its panel entry is
 * clicked.
 */
public class CameraInputProvider extends InputProvider.ExtendProvider {

	public CameraInputProvider(RongContext context) {
		super(context);
	}
}
