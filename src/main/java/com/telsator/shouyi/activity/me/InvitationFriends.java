/*
 * Shows the user's invite code, invite count and reward text. It lets the user share an invitation
 * on several social platforms, and lets a user not yet invited submit someone else's invite code.
 * On start it loads the profile fields, builds the sharing controller and watches the code box.
 * The profile reply fills snsShareEntity, which the five platform share callbacks read, so sharing
 * uses whatever the last successful load returned. A code the server accepts triggers a profile
 * reload, which refreshes the count and the visibility of the code-entry area.
 */
package com.telsator.shouyi.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.SnsShareEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.ShareUtils;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.socialize.controller.UMSocialService;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_invitation_friends)
public class InvitationFriends extends BaseActivity {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    TextView invitation_code_tv;

    @ViewById
    TextView invitation_desc_tv;

    @ViewById
    TextView invitation_num_tv;

    @ViewById
    EditText invitationed_other_code_tv;

    @ViewById
    LinearLayout invitated_layout;

    @ViewById
    Button invitation_ok_butt;

    private String invitationCode = "";

    /**
     * Sharing controller built in afterView and passed to every platform share call in
     * shareInterFace.
     */
    private UMSocialService mController = null;

    /**
     * Share content from the last profile load; it stays null until getUserInfo succeeds.
     */
    private SnsShareEntity snsShareEntity = null;

    @AfterViews
    public void afterView(){
        initTopBar(topBar);

        // getUserInfo is asynchronous, so the share controller and text watcher are set up before
        // the profile arrives.
        getUserInfo();

        mController=  ShareUtils.initUmengShare(this);

        initEditText();
    }

    private void initEditText() {
        invitationed_other_code_tv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit button looks and behaves enabled only while the box holds text; its
                // background and clickable state switch together on each edit.
                if (s.length() > 0)
                {
                    invitation_ok_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_deep_red_bg));
                    invitation_ok_butt.setClickable(true);
                }
                else
                {
                    invitation_ok_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_half_white_deep_red_bg));
                    invitation_ok_butt.setClickable(false);
                }
            }
        });
    }

    @Click({R.id.invitation_butt, R.id.invitation_ok_butt})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.invitation_butt:
                // Opens the share chooser; the chosen platform calls back into shareInterFace
                // below.
                ShareUtils.sendInvitationShare(context, invitation_ok_butt, shareInterFace);
                break;
            case R.id.invitation_ok_butt:
                invitationed_ok();
                break;
        }
    }

    private void invitationed_ok(){
        String invitationedCode = invitationed_other_code_tv.getText().toString();

        // An empty code is refused locally and no request is sent.
        if (TextUtils.isEmpty(invitationedCode)){
            ToastUtils.show(context, "请输入被邀请码");
        }else {
            RequestParams params = MyRequestParams.getMyParams();
            params.put("invite_code", invitationedCode);

            AsyncHttpUtil.post_cookie_show(context, URL_SH.invite_friend, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    super.onSuccess(i, headers, s);

                    BaseEntity baseEntity = GsonUtil.GetFromJson(s, BaseEntity.class);

                    // The submission counts as accepted only when error_code is 0. The profile
                    // reload then brings in the new is_invited value and invite count. Otherwise
                    // the server's error description is shown.
                    if (baseEntity.getError_code() == 0){
                        getUserInfo();
                    }else {
                        ToastUtils.show(context, baseEntity.getError_description());
                    }

                }

                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                    super.onFailure(i, headers, s, throwable);

                    ToastUtils.show(context, R.string.network_unavailable);
                }
            });
        }

    }

    /**
     * 获取个人信息信息
     */
    private void getUserInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Besides the invite fields, this asks for the share title, text, image and link that the
        // share callbacks later send.
        params.put("fields", "uid,nickname,invite_code,invite_count,is_invited,invite_obtainable_integral,invited_obtainable_integral,invite_sns_share_entity.title,invite_sns_share_entity.text,invite_sns_share_entity.image_url,invite_sns_share_entity.link_url");

        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);

                try {
                    // PareJson returns null for a reply it does not accept, and then every view
                    // keeps its previous content.
                    result_json = JsonUtils.PareJson(context, s);

                    if (result_json != null) {
                        UserEntity userEntity = GsonUtil.GetFromJson(result_json, UserEntity.class);

                        snsShareEntity = userEntity.getInvite_sns_share_entity();
                        invitation_code_tv.setText("" + userEntity.getInvite_code());
                        invitation_num_tv.setText("" + userEntity.getInvite_count());

                        invitationCode = userEntity.getInvite_code();

                        // The two rewards are compared as text. Values of 50 and 50 give one line
                        // saying each side gets 50 points. Values of 50 and 20 give two lines, one
                        // for the inviter and one for the friend.
                        if (TextUtils.equals("" + userEntity.getInvite_obtainable_integral(), "" + userEntity.getInvited_obtainable_integral())){
                            invitation_desc_tv.setText("成功邀请双方可各获得" + userEntity.getInvite_obtainable_integral() + "积分");
                        }else {
                            invitation_desc_tv.setText("成功邀请可获得" + userEntity.getInvite_obtainable_integral() + "积分\n好友可获得" + userEntity.getInvited_obtainable_integral() + "积分");
                        }

                        // The code-entry area appears only for users who have not been invited
                        // yet; after a successful submission the reload hides it.
                        if (!userEntity.is_invited()){
                            invitated_layout.setVisibility(View.VISIBLE);
                        }else {
                            invitated_layout.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or filling the views is only printed; fields
                    // already set by this reply stay set.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);

                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    /**
     * Each platform callback shares the current snsShareEntity through mController; collect,
     * report, delete and cancel do nothing here.
     */
    ShareUtils.ShareInterFace shareInterFace = new ShareUtils.ShareInterFace() {
        @Override
        public void share_wechat() {
            ShareUtils.shareWeChat(mController, context, snsShareEntity);
        }

        @Override
        public void share_friends() {
            ShareUtils.shareWeChatFriends(mController, context, snsShareEntity);
        }

        @Override
        public void share_qq() {
            ShareUtils.shareQQ(mController, context, snsShareEntity);
        }

        @Override
        public void share_zone() {
            ShareUtils.shareQZone(mController, context, snsShareEntity);
        }

        @Override
        public void share_sina_weibo() {
            ShareUtils.shareSina(mController, context, snsShareEntity);
        }

        @Override
        public void share_collect() {
        }

        @Override
        public void share_report() {
        }

        @Override
        public void share_del() {
        }

        @Override
        public void cancle() {
        }
    };

}
