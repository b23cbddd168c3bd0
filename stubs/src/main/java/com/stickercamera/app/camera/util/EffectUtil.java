// Stand-in for the StickerCamera module's com.stickercamera.app.camera.util.EffectUtil: puts an
// editable tag label on the tag editor (into the container at left/top, wired to the overlay) and
// takes it off again.
package com.stickercamera.app.camera.util;

import android.view.ViewGroup;

import com.customview.LabelView;
import com.customview.MyImageViewDrawableOverlay;

public class EffectUtil {

	public static void addLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container,
			LabelView label, int left, int top) {
		label.draw(container, left, top);
		overlay.addLabel(label);
	}

	public static void removeLabelEditable(MyImageViewDrawableOverlay overlay, ViewGroup container,
			LabelView label) {
		container.removeView(label);
		overlay.removeLabel(label);
	}
}
