/*
 * Row view for a recommended user: bind fills category tags, counts, introduction and avatar, and
 * decides whether to show a follow toggle. The toggle state lives as a Boolean tag on care_tv, and
 * the last bound user id lives in uid. A click reads that tag to choose a DELETE or a POST to the
 * same follow URL, and the shared response handler reads the tag again to pick its toast, then
 * posts a MainActivityEvent on EventBus.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;

@EViewGroup(R.layout.item_info_recommend)
public class Item_RecommendAdapter extends RelativeLayout {
    private static final String TAG = "Item_RecommendAdapter";
    /**
     * Filled in by the subclass's init_; used here only to read the signed-in user's id.
     */
    @Pref
    HS_Prefs_ myPrefs;

    @ViewById
    TextView table_tv;//标签：全部 ，红酒 酒吧 等
    @ViewById
    RoundedImageView header_img_iv;
    @ViewById
    TextView name_tv, fan_num_tv,care_num_tv,score_num_tv, signinfo_tv;//商家名字 粉丝数量  个人简介
    @ViewById
    TextView care_tv;//是否关注
    /**
     * Id of the user from the most recent bind; both follow requests use it, so a click always
     * acts on that user.
     */
    private String uid="";

    /**
     * Kept for the HTTP calls and toasts, which need a Context outside bind.
     */
    private Context context;
    public Item_RecommendAdapter(Context context) {
        super(context);
        this.context=context;
    }

    public void bind(UserEntity entity, boolean isShowCareButt) {
        uid=entity.getUid();
        ArrayList<CategoryEntity> storeCategory = entity.getStore_categories();
        // A null or empty list clears the text, so a rebound row does not keep tags from an
        // earlier user.
        if (storeCategory != null && storeCategory.size() > 0) {
            // With 7 categories only the first 5 go to setTable; with 3, all 3 do.
            if (storeCategory.size() > 5) {//最多只显示5个结果,大于5个就只显示前五个
                setTable(storeCategory, 5);
            } else {
                setTable(storeCategory, storeCategory.size());
            }

        }else{
            table_tv.setText("");
        }


        // Even when the toggle is requested, it stays hidden if the bound uid equals the signed-in
        // user's id.
        if(isShowCareButt){
            String m_uid=myPrefs.userId().get();
            if(m_uid.equals(entity.getUid())){//此时处于个人资料页面
                care_tv.setVisibility(View.INVISIBLE);
            }else{
                care_tv.setVisibility(View.VISIBLE);
                if(entity.isFollowed()){
                    care_tv.setText("已关注");
                    // The Boolean tag is the only record of the follow state; onClick and the
                    // response handler both cast it back.
                    care_tv.setTag(true);
                }else{
                    care_tv.setText("+关注");
                    care_tv.setTag(false);
                }
            }

        }else{
            care_tv.setVisibility(View.INVISIBLE);
        }




        name_tv.setText(entity.getNickname());

        // Prepending "" turns each number into a string, so a count of 12 shows as "12".
        fan_num_tv.setText("" + entity.getFans_count());  //粉丝数量
        care_num_tv.setText(""+entity.getFollow_count());  //关注数量
        score_num_tv.setText(""+entity.getRank()); //等级
        signinfo_tv.setText(entity.getIntroduce()); //个人简介

        // The middle-size avatar is loaded only when both the avatar and its middle size exist;
        // otherwise init_img is shown, which also replaces an image from an earlier bind.
        if (entity.getAvatar() != null && entity.getAvatar().getMiddle() != null) {
            ImageLoaderUtil.SetImgView(entity.getAvatar().getMiddle().getUrl(), header_img_iv);
        } else {
            header_img_iv.setImageDrawable(getResources().getDrawable(R.drawable.init_img));
        }

    }


    /**
     * A true tag means already followed and sends the unfollow DELETE; false sends the follow
     * POST; both use uid from the last bind.
     */
    @Click(R.id.care_tv)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.care_tv:
                boolean  isCare=(boolean)care_tv.getTag();
                if(isCare){
                    unCareUser(uid);
                }else{
                    careUser(uid);
                }
                break;
        }


    }


    private void unCareUser(String uid){
        // Follow and unfollow share one URL, the careUser base plus uid plus "/follow.json", so
        // uid 42 gives base + "42/follow.json"; only the HTTP method differs.
        String url=URL_SH.careUser+uid+"/follow.json";
        AsyncHttpUtil.delete_cookie_show(context,url,null,myTextHttpResponseHandler);
    }

    public void careUser(String uid){
        String url=URL_SH.careUser+uid+"/follow.json";
        AsyncHttpUtil.post_cookie_show(context,url,null,myTextHttpResponseHandler);
    }



    /**
     * Shared by both requests and unaware of which one was sent, it reads care_tv's tag again to
     * choose the message. An error_code of 0 counts as success; any other code shows the server's
     * error_description.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler=new MyTextHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            super.onSuccess(statusCode, headers, response);
            BaseEntity baseEntity= GsonUtil.GetFromJson(response,BaseEntity.class);
            if (baseEntity.getError_code()==0){
                boolean isCare=(boolean)care_tv.getTag();
                if(!isCare){
                    //加关注，变为取消关注
                    ToastUtils.show(context,"关注成功");
                }else{
                    ToastUtils.show(context,"取消关注成功");
                }
                MainActivityEvent m=new MainActivityEvent();
                // The event carries tag 4096 and goes to the default EventBus, so every
                // MainActivityEvent subscriber receives it.
                m.setTag(4096);
                EventBus.getDefault().post(m);


            }else{
                ToastUtils.show(context,baseEntity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            super.onFailure(statusCode, headers, response, throwable);
        }
    };


    /**
     * Joins the first size names with "·" between them and none after the last, so A, B, C with
     * size 3 give "A·B·C"; size must not exceed the list length.
     */
    private void setTable(ArrayList<CategoryEntity> storeCategory, int size) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                sb.append(storeCategory.get(i).getName());
            } else {
                sb.append(storeCategory.get(i).getName() + "·");
            }


        }

        table_tv.setText(sb.toString());
    }


}
