// Stand-in for ExoPlayer r1's com.google.android.exoplayer.AspectRatioFrameLayout (not served by
// Maven Central as r1): a FrameLayout that shrinks one side so that it takes the aspect ratio
// (width / height) given through setAspectRatio, e.g. the video's.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectRatioFrameLayout extends FrameLayout {

    /** Differences below this fraction are left alone, so rounding does not cause a relayout. */
    private static final float TOLERANCE = 0.01f;

    private float aspectRatio;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets width / height; 0 (the default) measures like a plain FrameLayout. */
    public void setAspectRatio(float widthHeightRatio) {
        if (aspectRatio != widthHeightRatio) {
            aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        float current = (float) width / height;
        if (Math.abs(aspectRatio / current - 1) <= TOLERANCE) {
            return;
        }
        if (aspectRatio > current) {
            // wider than the space: keep the width, lower the height
            height = Math.round(width / aspectRatio);
        } else {
            // narrower than the space: keep the height, narrow the width
            width = Math.round(height * aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
