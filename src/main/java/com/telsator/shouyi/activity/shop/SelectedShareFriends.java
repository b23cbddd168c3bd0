/*
 * Lets the user pick up to three friends to share with. The friend list is fetched once into
 * originalDatas and shown through the adapter, and typing in the search box filters that copy by
 * nickname. Row check changes arrive as SelectFriendsEvent and update selectFriends. The selection
 * drives the top bar's confirm label and enabled state, the adapter's selected marks, and a strip
 * of avatar chips that can be tapped to deselect. The confirm button returns selectFriends to the
 * caller as a result extra.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.SelectedFriendsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.SelectFriendsEvent;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 选择分享好友
 */
@EActivity(R.layout.activity_selected_share_friends)
public class SelectedShareFriends extends BaseActivity{

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    ListView my_friends_list;

    @ViewById
    LinearLayout selected_friends_layout;

    @ViewById
    EditText search_input_et;

    @Bean
    SelectedFriendsAdapter selectedFriendsAdapter;

    @ViewById
    ImageView search_img_iv;

    /**
     * Current selection, seeded from the caller's extra so earlier picks show as selected; it is
     * the list handed back by OK.
     */
    @Extra
    ArrayList<UserEntity> selectFriends = new ArrayList<UserEntity>();

    /**
     * Unfiltered friend list from the server. The search filter always builds from this, never
     * from what the adapter currently shows.
     */
    private ArrayList<UserEntity> originalDatas = new ArrayList<UserEntity>();


    @AfterViews
    public void afterView(){
        initTopBar(topBar);
        // The top bar label and chip strip are set up before the friend list loads because they
        // depend only on the preset selection.
        initTopBarRight();
        handlerSelectedFriendsLayout();
        initList();
        getMyFriendsInfo();
        initEditText();
    }

    private void initEditText(){
        search_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty search box restores the full list.
                if(TextUtils.isEmpty(s)){
                    selectedFriendsAdapter.setDatas(originalDatas);
                }else{
                    ArrayList<UserEntity> newDatas = new ArrayList<UserEntity>();
                    for(int i=0;i<originalDatas.size();i++){
                        // Keeps friends whose nickname contains the typed text as a case-sensitive
                        // substring; for example, typing li keeps Lili but not LILI.
                        if(originalDatas.get(i).getNickname().contains(s)){
                            newDatas.add(originalDatas.get(i));
                        }
                    }
                    selectedFriendsAdapter.setDatas(newDatas);
                }
            }
        });
    }

    private void initList(){
        // Gives the adapter the selection before it is attached, so the preset picks are marked as
        // soon as rows appear.
        selectedFriendsAdapter.setSelectFriends(selectFriends);
        my_friends_list.setAdapter(selectedFriendsAdapter);
    }


    public void onEventMainThread(SelectFriendsEvent event) {
        switch (event.getTag()) {
            case SelectFriendsEvent.SELECT_UPDATE:
                // position indexes the adapter's current list, which may be filtered, so
                // handlerSelectFriends looks the friend up there and not in originalDatas.
                handlerSelectFriends(event.position, event.selected);
                break;
        }
    }

    private void handlerSelectFriends(int position,boolean selectedStatus){
        if(selectedStatus){
            // Caps the selection at three. With three already chosen (size 3 > 2) the add is
            // refused with a toast and nothing is refreshed.
            if(selectFriends.size()>2){
                ToastUtils.show(context,"最多只能邀请三个好友!");
                return;
            }
            selectFriends.add(selectedFriendsAdapter.getDatas().get(position));
        }else{
            // Deselecting removes the entity taken from the adapter's list, matched by equals on
            // the selection list.
            selectFriends.remove(selectedFriendsAdapter.getDatas().get(position));
        }
        // Refreshes the confirm label and the adapter's marks, then rebuilds the chip strip so all
        // three match the new selection.
        initTopBarRight();
        selectedFriendsAdapter.setSelectFriends(selectFriends);
        handlerSelectedFriendsLayout();
    }

    private void initTopBarRight(){
        // With a selection, the confirm label shows the count (two friends gives 确定(2)) in the
        // highlight color and the bar is enabled. With none, it reverts to the plain grey label.
        if(selectFriends.size()>0){
            topBar.setEnabled(true);
            topBar.right_text.setText("确定(" + selectFriends.size() + ")");
            topBar.right_text.setTextColor(getResources().getColor(R.color.color_ec594d));
        }else{
            topBar.setEnabled(false);
            topBar.right_text.setText("确定");
            topBar.right_text.setTextColor(getResources().getColor(R.color.color_666666));
        }
    }


    /**
     * Chip tap handler. The chip's tag holds its UserEntity, so the view and the matching
     * selection entry are removed together, then the adapter marks and search icon are updated.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserEntity entity = (UserEntity)v.getTag();
            selected_friends_layout.removeView(v);
            selectFriends.remove(entity);
            selectedFriendsAdapter.setSelectFriends(selectFriends);
            handlerSearchImg();
        }
    };

    /**
     * Rebuilds the avatar strip from scratch each time. It adds one 40dp square chip per selected
     * friend with a 5dp right gap, each tagged with its entity for the chip click handler.
     */
    private void handlerSelectedFriendsLayout(){
        selected_friends_layout.removeAllViews();
        for(UserEntity entity:selectFriends){
            RoundedImageView view = (RoundedImageView) getLayoutInflater().inflate(R.layout.item_selected_friends_layout, null);
            BuYao_ImgHandlerUtil.setImgView(entity.getAvatar(),view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context,40),DensityUtil.dip2px(context,40));
            layoutParams.setMargins(0,0,DensityUtil.dip2px(context,5),0);
            view.setLayoutParams(layoutParams);
            view.setTag(entity);
            view.setOnClickListener(onClickListener);
            selected_friends_layout.addView(view);
        }
        handlerSearchImg();
    }

    /**
     * The search icon shows only while nothing is selected and is hidden as soon as one friend is
     * picked.
     */
    private void handlerSearchImg(){
        if(selectFriends.size()>0){
            search_img_iv.setVisibility(View.GONE);
        }else{
            search_img_iv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                EditInputShowHideUtils.hide(context);
                finish();
            }

            @Override
            public void rightBtnClick() {
                OK();
            }

            @Override
            public void titleClick() {

            }
        });
    }

    /**
     * Returns the selection under the key selectFriends as a Serializable extra with RESULT_OK.
     * Leaving through the left button finishes without setting any result data.
     */
    private void OK(){
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectFriends",selectFriends);
        data.putExtras(bundle);
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void getMyFriendsInfo(){
        RequestParams params = MyRequestParams.getMyParams();
        // Requests the user fields the list rows read, including nickname for the search filter
        // and avatar for the chips.
        params.put("fields","list[].uid,list[].create_time," +
                        "list[].gender,list[].introduce,list[].nickname,list[].obtain_score,list[].follow_count," +
                        "list[].praised_count,list[].topic_comment_count,list[].followed,list[].bound_wechat,list[].bound_qq," +
                        "list[].bound_sina,list[].birthday,list[].avatar.middle(100x0),list[].phone,list[].collect_topic_count," +
                        "list[].topic_count,list[].fans_count,list[].verified_type,list[].rank,list[].store_desc," +
                        "list[].store_categories[].category_id,list[].finish_order_count,list[].store_categories[].name,list[].store_categories[].desc"
                      );
        AsyncHttpUtil.get_cookie_show(context, URL_SH.goodFriends,params,new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if(result_json != null){
                        ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<UserEntity>>(){}.getType());
                        // Fills originalDatas for later filtering and shows the same list
                        // unfiltered.
                        originalDatas.addAll(entity);
                        selectedFriendsAdapter.setDatas(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed request shows a network-unavailable toast and leaves both the list and
                // originalDatas empty.
                ToastUtils.show(context,R.string.network_unavailable);
            }
        });
    }
}
