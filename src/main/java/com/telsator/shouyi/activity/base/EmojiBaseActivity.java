/*
 * Lets an activity toggle an emoji panel beneath a text field. A subclass calls initEmoji with the
 * panel view and the field, and touching the field then hides the panel. faceClick builds the
 * SelectFaceHelper on first use and wires its listener to append or delete emoji text in the
 * field. It also toggles the panel and hides the keyboard when the panel opens. While the panel is
 * open, the back key closes it; otherwise back finishes the activity.
 */
package com.telsator.shouyi.activity.base;

import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.telsator.android.emoji.SelectFaceHelper;
import com.telsator.shouyi.utils.EditInputShowHideUtils;

public class EmojiBaseActivity extends BaseActivity {

    protected SelectFaceHelper mFaceHelper;
    /**
     * Tracks whether the panel is shown; every place here that changes the panel's visibility
     * updates it too.
     */
    protected boolean isVisbilityFace = false;
    View addFaceToolView;
    EditText content_et;

    public void initEmoji(View addFaceToolView,EditText content_et) {
        setEmojiConfig(addFaceToolView,content_et);
        initEmoji();
    }

    public void initEmoji() {
        content_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isVisbilityFace = false;
                addFaceToolView.setVisibility(View.GONE);
                // Returning false lets the field still handle the touch itself.
                return false;


            }
        });
    }

    protected void setEmojiConfig(View addFaceToolView,EditText content_et) {
        this.addFaceToolView = addFaceToolView;
        this.content_et = content_et;

    }

    SelectFaceHelper.OnFaceOprateListener mOnFaceOprateListener = new SelectFaceHelper.OnFaceOprateListener() {

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                content_et.append(spanEmojiStr);
            }
        }

        @Override
        public void onFaceDeleted() {
            int selection = content_et.getSelectionStart();
            String text = content_et.getText().toString();
            if (selection > 0) {
                // Example: text "hi[smile]" with the cursor at 9. The character before it is "]"
                // and the last "[" at or before 8 is at 2, so 2..9 is deleted, leaving "hi".
                // Without any "[" only the one character is removed.
                String text2 = text.substring(selection - 1, selection);
                if ("]".equals(text2)) {
                    // 删除光标前的整个表情
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        content_et.getText().delete(start, end);
                        return;
                    }
                }
                content_et.getText().delete(selection - 1, selection);
            }
        }
    };
    protected void faceClick() {

        // Created lazily, so addFaceToolView must already be set through initEmoji or
        // setEmojiConfig.
        if (mFaceHelper == null) {
            mFaceHelper = new SelectFaceHelper(context, addFaceToolView);
            mFaceHelper.setFaceOpreateListener(mOnFaceOprateListener);
        }

        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            isVisbilityFace = true;
            addFaceToolView.setVisibility(View.VISIBLE);
            EditInputShowHideUtils.hide(context);
        }
    }
    @Override
    public void onBackPressed() {
        if (isVisbilityFace) {
            isVisbilityFace = false;
            addFaceToolView.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
