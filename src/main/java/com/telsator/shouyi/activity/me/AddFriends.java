/*
 * Searches users by keyword and lists them, letting the user open a profile or, through a bottom
 * popup, chat with, unfollow or blacklist a listed user. A search starts from the keyboard's
 * search action, which stores the trimmed text in search_content. The search is run again with
 * that stored keyword after a successful blacklist or unfollow, and whenever an AddFriendsEvent
 * with tag 273 arrives. A tag 274 event records the row position that the popup's buttons later
 * act on.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.im.OnlyToChat_;
import com.telsator.shouyi.adapter.AddFriendsListAdapter;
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

@EActivity(R.layout.activity_add_friends)
public class AddFriends extends BaseActivity implements View.OnClickListener {
    /**
     * Keyword of the last accepted search, reused by every later refresh; it stays empty until the
     * user submits non-empty text.
     */
    private String search_content = "";
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    EditText search_input_et;
    @ViewById
    ListView search_friends_list;
    @Bean
    AddFriendsListAdapter addFriendsListAdapter;
    /**
     * Popup created by the latest showPop call; each call replaces it, and onClick dismisses
     * whichever one is current.
     */
    private PopupWindowUtil popWindowUtil = null;
    /**
     * Adapter row targeted by the popup buttons. It is -1 until a tag 274 event sets it, and it is
     * read only in onClick.
     */
    private int position = -1;

    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        search_friends_list.setAdapter(addFriendsListAdapter);
        // A row tap opens UserInfo_ for that row's user, passing its uid under the key userId.
        search_friends_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserEntity entity = (UserEntity) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("userId", entity.getUid());
                openActivity(UserInfo_.class, bundle);
            }
        });
        search_input_et.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                // Closes the screen and hides the soft keyboard.
                finish();
                EditInputShowHideUtils.hide(context);
            }

            @Override
            public void rightBtnClick() {

            }

            @Override
            public void titleClick() {

            }
        });
    }

    public void onEventMainThread(AddFriendsEvent event) {
        switch (event.getTag()) {
            // Tag 273 refreshes the list with the stored keyword; tag 274 opens the action popup
            // for the row the event names. Other tags are ignored.
            case 273:
                search();
                break;
            case 274:
                position = event.getPosition();
                showPop();
                break;
        }
    }

    private void showPop() {
        // All four popup buttons route to this activity's onClick. The popup is given the search
        // field as its anchor and shown with showViewFromBottom.
        View currentView = getLayoutInflater().inflate(R.layout.item_mutual_cares, null);
        currentView.findViewById(R.id.chat_butt).setOnClickListener(this);
        currentView.findViewById(R.id.cancel_care_butt).setOnClickListener(this);
        currentView.findViewById(R.id.cancel_butt).setOnClickListener(this);
        currentView.findViewById(R.id.black_butt).setOnClickListener(this);
        popWindowUtil = new PopupWindowUtil(AddFriends.this, currentView, search_input_et);
        popWindowUtil.showViewFromBottom();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means every button closes the popup; the cancel case calls dismiss a
        // second time.
        popWindowUtil.dismiss();
        switch (v.getId()) {
            case R.id.chat_butt:
                // Each action looks up the user by the stored position in the adapter's current
                // list, so position must still point at the same user when the button is clicked.
                toChat(addFriendsListAdapter.getDatas().get(position).getUid());
                break;
            case R.id.cancel_care_butt:
                unCare(addFriendsListAdapter.getDatas().get(position).getUid());
                break;
            case R.id.black_butt:
                blackFriends(addFriendsListAdapter.getDatas().get(position).getUid());
                break;
            case R.id.cancel_butt:
                popWindowUtil.dismiss();
                break;
            default:
                break;
        }
    }

    /***
     * 把好友拉入黑名单
     */
    private void blackFriends(String uid) {
        // The target uid is embedded in the path. On error_code 0 the list is reloaded with the
        // current keyword; otherwise the server's error description is shown.
        String url = URL_SH.black_friend + uid + "/black.json";
        RequestParams params = MyRequestParams.getMyParams();
        AsyncHttpUtil.post_cookie_show(context,url, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    if (entity.getError_code() == 0) {
                        search();
                    } else {
                        ToastUtils.show(context, entity.getError_description());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    private void toChat(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("targetId", userId);
        openActivity(OnlyToChat_.class, bundle);
    }

    private void unCare(String userId) {
        // Unfollowing sends a DELETE to the user's follow path, and the shared
        // myTextHttpResponseHandler below handles the reply.
        String url = URL_SH.careUser + userId + "/follow.json";
        RequestParams params = MyRequestParams.getMyParams();
        AsyncHttpUtil.delete_cookie_show(context, url, params, myTextHttpResponseHandler);
    }

    /**
     * Shared by unfollow requests: error_code 0 reloads the search results, and any other code
     * shows the server's message. A failed request adds no toast of its own.
     */
    MyTextHttpResponseHandler myTextHttpResponseHandler = new MyTextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            super.onSuccess(statusCode, headers, responseString);
            BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
            if (entity.getError_code() == 0) {
                search();
            } else {
                ToastUtils.show(context, entity.getError_description());
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
        }
    };

    /***
     * 获取搜索数据
     */
    private void search() {
        RequestParams params = MyRequestParams.getMyParams();
        // Sends the stored keyword rather than the field's current text, so every refresh repeats
        // the last submitted search.
        params.put("keyword", search_content);
        params.put("fields", "list[].uid,list[].introduce,list[].nickname,list[].avatar.middle(100x0),list[].followed,list[].is_friend");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.usersList, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<UserEntity> entity = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<UserEntity>>() {
                                }.getType());
                        // The adapter's rows are replaced with the new results.
                        addFriendsListAdapter.setDatas(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed search leaves the previous results showing and adds no toast of its
                // own.
                super.onFailure(statusCode, headers, responseString, throwable);

            }
        });
    }

    /**
     * Handles only the keyboard's search action. Blank text after trimming shows a prompt and
     * returns false, leaving the action unconsumed; otherwise it saves the keyword, starts the
     * search and returns true. Every other action returns false.
     */
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    search_content = search_input_et.getText().toString().trim();
                    if (TextUtils.isEmpty(search_content)) {
                        AddFriends.this.showToastInfo("请输入搜索内容！");
                        return false;
                    } else {
                        search();
                    }
                    return true;
                default:
                    return false;
            }
        }
    };
}
