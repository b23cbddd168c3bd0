/*
 * Fills one evaluation row from an OrderEvaluateEntity: the reviewer's avatar, nickname, comment
 * text, creation time and comprehensive score. bind expects getUser() to be non-null. Only the
 * avatar and its middle size are checked, with init_img as the fallback picture.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.OrderEvaluateEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_evaluate)
public class Item_UserInfo_EvaluatesAdapter extends LinearLayout {
    public Item_UserInfo_EvaluatesAdapter(Context context) {
        super(context);
    }

    @ViewById
    RoundedImageView comment_pic_iv;
    @ViewById
    TextView comment_name_tv;

    @ViewById
    TextView comment_content_tv;

    @ViewById
    TextView time_tv;
    @ViewById
    TextView scord_tv;
    @ViewById
    ImageView enter_img;

    public void bind(OrderEvaluateEntity evaluateEntity) {
        if (evaluateEntity.getUser().getAvatar() != null && evaluateEntity.getUser().getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(evaluateEntity.getUser().getAvatar().getMiddle().getUrl(), comment_pic_iv);
        } else {
            // The fallback is set explicitly so that a row shown again without an avatar drops the
            // earlier reviewer's picture.
            comment_pic_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

        // Concatenating with an empty string turns any value into text, numbers included. A null
        // field shows as the word null instead of throwing.
        comment_name_tv.setText("" + evaluateEntity.getUser().getNickname());
        comment_content_tv.setText("" + evaluateEntity.getContent());
        time_tv.setText("" + evaluateEntity.getCreate_time());
        scord_tv.setText("" + evaluateEntity.getComprehensive_score());
    }

}
