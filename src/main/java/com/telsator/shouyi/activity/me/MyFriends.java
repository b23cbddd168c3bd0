/*
 * Lists the user's friends and lets them be filtered by nickname, opened, chatted with, unfollowed
 * or blacklisted. After the views are injected, the screen sets up the top bar and the list, then
 * fetches the friend list. Each successful fetch fills both `originalDatas` and the adapter.
 * Typing in the search box swaps the adapter's data for a filtered copy of `originalDatas`. An
 * `AddFriendsEvent` saves a row index and opens a bottom popup; the popup's buttons act on that
 * row of the adapter's current data. Unfollow and blacklist requests refetch the whole list after
 * they succeed.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.adapter.MyFriendsAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.AddFriendsEvent;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_my_friends)
public class MyFriends extends BaseActivity implements View.OnClickListener {

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    ListView my_friends_list;

    @ViewById
    EditText search_input_et;

    @Bean
    MyFriendsAdapter myFriendsAdapter;

    private PopupWindowUtil popWindowUtil = null;

    /**
     * Index into `myFriendsAdapter.getDatas()`, which may be the filtered list rather than
     * `originalDatas`. It is -1 until an `AddFriendsEvent` sets it.
     */
    private int position = -1;

    /**
     * Input type saved in `onPause`. Because it stays -1 until the first pause, `onResume` has
     * nothing to restore on the initial start.
     */
    private int searchInputType = -1;

    /**
     * The full, unfiltered list from the last successful fetch. It is the only source the search
     * filter reads from.
     */
    private ArrayList<UserEntity> originalDatas = new ArrayList<UserEntity>();

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initList();
        getMyFriendsInfo();
        initEditText();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current input type before switching the field to `TYPE_NULL` while the screen
        // is paused. `onResume` puts the saved type back.
        searchInputType = search_input_et.getInputType();
        search_input_et.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchInputType != -1) {
            search_input_et.setInputType(searchInputType);
        }
    }

    private void initEditText() {
        search_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query hands back the whole cached list.
                if (TextUtils.isEmpty(s)) {
                    myFriendsAdapter.setDatas(originalDatas);
                } else {
                    ArrayList<UserEntity> newDatas = new ArrayList<UserEntity>();
                    for (int i = 0; i < originalDatas.size(); i++) {
                        // `String.contains` makes this a case-sensitive substring match. For
                        // example, a query of "an" keeps "Dana" but not "ANNA".
                        if (originalDatas.get(i).getNickname().contains(s)) {
                            newDatas.add(originalDatas.get(i));
                        }
                    }
                    // The adapter now holds the filtered copy, so any later popup `position`
                    // counts rows in this copy.
                    myFriendsAdapter.setDatas(newDatas);
                }
            }
        });
    }


    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                EditInputShowHideUtils.hide(context);
                MyFriends.this.finish();
            }

            @Override
            public void rightBtnClick() {
                AddFriends_.intent(context).start();
            }

            @Override
            public void titleClick() {

            }
        });
    }

    public void onEventMainThread(AddFriendsEvent addFriendsEvent) {
        switch (addFriendsEvent.getTag()) {
            // Tag 274 is the only one handled. It supplies the row index that the popup buttons
            // will act on.
            case 274:
                this.position = addFriendsEvent.getPosition();
                showPop();
                break;

            default:
                break;
        }
    }

    private void showPop() {
        // A fresh view and `PopupWindowUtil` are created on every event, all wired to this
        // activity's `onClick`.
        View currentView = getLayoutInflater().inflate(R.layout.item_mutual_cares, null);
        currentView.findViewById(R.id.chat_butt).setOnClickListener(this);
        currentView.findViewById(R.id.cancel_care_butt).setOnClickListener(this);
        currentView.findViewById(R.id.cancel_butt).setOnClickListener(this);
        currentView.findViewById(R.id.black_butt).setOnClickListener(this);
        // `search_input_et` is passed to `PopupWindowUtil` together with the inflated view before
        // `showViewFromBottom` is called.
        popWindowUtil = new PopupWindowUtil(MyFriends.this, currentView, search_input_et);
        popWindowUtil.showViewFromBottom();
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed before the switch, so every button closes it. The cancel branch
        // simply calls `dismiss` a second time.
        popWindowUtil.dismiss();
        switch (v.getId()) {
            case R.id.chat_butt:
                // Looks up the uid in the adapter's current list using the `position` stored from
                // the event.
                toChat(myFriendsAdapter.getDatas().get(position).getUid());
                break;
            case R.id.cancel_care_butt:
                unCare(myFriendsAdapter.getDatas().get(position).getUid());
                break;
            case R.id.black_butt:
                blackFriends(myFriendsAdapter.getDatas().get(position).getUid());
                break;
            case R.id.cancel_butt:
                popWindowUtil.dismiss();
                break;
        }
    }

    private void toChat(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", userId);
        openActivity(OnlyToChat_.class, bundle);
    }

    private void unCare(String userId) {
        // Unfollows with a DELETE to `careUser` + uid + "/follow.json". The result goes to the
        // shared `myTextHttpResponseHandler`.
        String url = URL_SH.careUser + userId + "/follow.json";
        RequestParams params = MyRequestParams.getMyParams();
        AsyncHttpUtil.delete_cookie_show(context, url, params, myTextHttpResponseHandler);
    }

    private void initList() {
        my_friends_list.setAdapter(myFriendsAdapter);
        my_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first row opens the invitation screen; the rest are friends
                if (position == 0) {
                    InvitationFriends_.intent(context).start();
                }else{
                    // Item indexes sit one below row indexes because row 0 is the invitation
                    // entry; for example, row 3 opens item 2.
                    UserEntity userEntity = (UserEntity) parent.getItemAtPosition(position-1);
                    Bundle b = new Bundle();
                    b.putString("userId", userEntity.getUid());
                    openActivity(UserInfo_.class, b);
                }
            }
        });
    }

    private void blackFriends(String uid) {
        // Blacklists with a POST to `black_friend` + uid + "/black.json". An `error_code` of 0
        // reloads the list, any other code shows the server's description, and a parse exception
        // is only printed.
        String url = URL_SH.black_friend + uid + "/black.json";
        RequestParams params = MyRequestParams.getMyParams();
        AsyncHttpUtil.post_cookie_show(context, url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    if (baseEntity.getError_code() == 0) {
                        getMyFriendsInfo();
                    } else {
                        ToastUtils.show(context, baseEntity.getError_description());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A transport failure shows the generic network-unavailable message.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }


    /**
     * Shared by `unCare`. Unlike the handler in `blackFriends`, its parsing is not wrapped in
     * try/catch, and a failure shows no toast.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity baseEntity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (baseEntity.getError_code() == 0) {
                getMyFriendsInfo();
            } else {
                ToastUtils.show(context, baseEntity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };


    private void getMyFriendsInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // The `fields` parameter lists the attributes requested for each entry of the response's
        // list, including nested store category fields.
        params.put("fields", "list[].uid," +
                "list[].create_time," +
                "list[].gender," +
                "list[].introduce," +
                "list[].nickname," +
                "list[].obtain_score," +
                "list[].follow_count," +
                "list[].praised_count," +
                "list[].topic_comment_count," +
                "list[].followed," +
                "list[].bound_wechat," +
                "list[].bound_qq," +
                "list[].bound_sina," +
                "list[].birthday," +
                "list[].avatar.middle(100x0),list[].phone,list[].collect_topic_count,list[].topic_count" +
                ",list[].fans_count,list[].verified_type,list[].rank,list[].store_desc," +
                "list[].store_categories[].category_id," +
                "list[].finish_order_count," +
                "list[].store_categories[].name," +
                "list[].store_categories[].desc");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.friendsList, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // `result_json` is not declared in this class. If it comes back null, the rest
                    // of the block is skipped and both `originalDatas` and the adapter keep their
                    // previous data.
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<UserEntity>>() {
                        }.getType());
                        // The cache is cleared and refilled so it always mirrors the latest
                        // response. The adapter then receives the full new list, whatever is
                        // currently typed in the search box.
                        originalDatas.clear();
                        originalDatas.addAll(entity);
                        myFriendsAdapter.setDatas(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // A failed fetch shows the generic network-unavailable message.
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

}
