/*
 * Footer view for a swipe-to-load-more layout that swaps its label, progress spinner and success
 * icon through each stage of an upward pull. The constructors load four label strings and a
 * trigger height from resources, and onFinishInflate binds the child views, so the overridden
 * callbacks assume inflation has happened. onSwipe shows a prompt, onLoadMore shows the spinner,
 * complete replaces it with the success icon, and onPrepare and onReset hide that icon again.
 */
package com.telsator.swipetoloadlayoutlib.view.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.telsator.swipetoloadlayoutlib.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private ImageView ivSuccess;
    private ProgressBar progressBar;
    private TextView tvLoadMore;
    private String RELEASE_TO_LOAD_MORE = "";
    private String SWIPE_TO_LOAD_MORE = "";
    private String LOADING_MORE = "";
    private String COMPLETE = "";
    /**
     * Pixel threshold compared against the pull distance in onSwipe to choose between the two
     * prompt strings.
     */
    private int mFooterHeight;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.RELEASE_TO_LOAD_MORE = context.getResources().getString(R.string.swipe_release_to_load_more);
        this.SWIPE_TO_LOAD_MORE = context.getResources().getString(R.string.swipe_to_load_more);
        this.LOADING_MORE = context.getResources().getString(R.string.swipe_loading_more);
        this.COMPLETE = context.getResources().getString(R.string.swipe_complete);
        // Pixel offset, so a fractional dimension is truncated to whole pixels.
        this.mFooterHeight = getResources().getDimensionPixelOffset(R.dimen.load_more_footer_height_classic);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.tvLoadMore = (TextView) findViewById(R.id.tvLoadMore);
        this.ivSuccess = (ImageView) findViewById(R.id.ivSuccess);
        this.progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        this.ivSuccess.setVisibility(View.GONE);
    }

    @Override
    public void onSwipe(int y, boolean isComplete) {
        // After completion, swiping leaves the views as complete() set them. Otherwise, with a
        // footer height of 60, y = -70 gives 70 >= 60 and the release prompt, while y = -40 keeps
        // the swipe prompt.
        if (!isComplete) {
            this.ivSuccess.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            // y is negative while pulling up; past the footer height a release triggers loading
            if ((-y) >= this.mFooterHeight) {
                this.tvLoadMore.setText(this.RELEASE_TO_LOAD_MORE);
            } else {
                this.tvLoadMore.setText(this.SWIPE_TO_LOAD_MORE);
            }
        }
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onLoadMore() {
        this.tvLoadMore.setText(this.LOADING_MORE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void complete() {
        this.progressBar.setVisibility(View.GONE);
        this.ivSuccess.setVisibility(View.VISIBLE);
        // Clears the label so only the success icon shows until onReset.
        this.tvLoadMore.setText("");
    }

    @Override
    public void onReset() {
        this.ivSuccess.setVisibility(View.GONE);
    }
}
