/*
 * Hosts the app's four bottom tabs (home, find, message, me) as fragments in one container,
 * switching between them by hiding and showing rather than replacing. On start it connects to the
 * RongIM chat server with a cached or freshly fetched token, and starts a background thread that
 * keeps trying until the JPush registration id has been uploaded. Tab state is split between the
 * 1-based main_tab_index, the 0-based tabFragments list and mContent, the fragment currently
 * shown. Every tab switch must call changeFragment before setBottomBtn, because changeFragment
 * reads main_tab_index to find the fragment to hide. Extras from notifications, and a static
 * add-goods flag, are consumed in onResume so that they act once per arrival.
 */
package com.telsator.shouyi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.exoplayer.mayi.utils.ExoPlayerUtils;
import com.telsator.android.emoji.EmojiMsgUtils;
import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.activity.base.BaseFragmentActivity;
import com.telsator.shouyi.activity.home.CommunityRules_;
import com.telsator.shouyi.activity.im.IMConnectUtil;
import com.telsator.shouyi.activity.shop.GoodSearch_Result_;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.IM_Token;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.fragment.FindFragment_;
import com.telsator.shouyi.fragment.HomeFragment_;
import com.telsator.shouyi.fragment.MeFragment_;
import com.telsator.shouyi.fragment.MessageFragment_;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.JPushUtils;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyHandlerUtil;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.NewsUtils;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * The generated subclass injects the views, the extras and myPrefs, then calls afterView once the
 * layout is set. onClick serves both the bottom tabs and the rows of the add popup.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Fragment tags used when the fragments are first added; onCreate looks them up by these tags
     * to rebuild tabFragments after the system recreates the activity.
     */
    private final static String HomeFragment = "HomeFragment";
    private final static String FindFragment = "FindFragment";
    private final static String MessageFragment = "MessageFragment";
    private final static String MeFragment = "MeFragment";
    private Context context;
    @ViewById
    LinearLayout home_tab_layout, info_tab_layout, me_tab_layout, linea_bottom_layout, iv_add;
    @ViewById
    RelativeLayout message_tab_layout;
    @ViewById
    ImageView message_tab_news;

    @ViewById(R.id.iv_chat)
    ImageView mChatImageView;
    @ViewById(R.id.iv_contact)
    ImageView mContactImageView;
    @ViewById(R.id.iv_find)
    ImageView mFindImageView;
    @ViewById(R.id.iv_me)
    ImageView mMeImageView;

    @ViewById(R.id.tv_chat)
    TextView mChatTextView;
    @ViewById(R.id.tv_contact)
    TextView mContactTextView;
    @ViewById(R.id.tv_find)
    TextView mFindTextView;
    @ViewById(R.id.tv_me)
    TextView mMeTextView;
    /**
     * True when the activity was opened from an IM notification; it makes the message tab (index
     * 3) the first one shown.
     */
    @Extra
    boolean is_im_notification_onclick = false;
    /**
     * Holds "true" when the caller wants the home tab shown; checked by home_hanlder.
     */
    @Extra
    String home = "";
    /**
     * Time of the last back press that showed the exit toast, in milliseconds; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastTime;
    /**
     * Always ordered home, find, message, me, so the fragment for tab number n is at index n - 1.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
    private ArrayList<CategoryEntity> cateList;

    /**
     * The popup currently open, if any; onPause dismisses it and sets it to null.
     */
    private PopupWindowUtil popWindowUtil = null;

    private int one_category_position = 1;

    /**
     * Static "true"/"false" flag that other screens can set; the next onResume opens the
     * photo/video chooser and sets it back to "false".
     */
    public static String before_add_goods = "false";

    /**
     * Selected tab, 1 to 4, matching setBottomBtn's cases; changeFragment hides tabFragments at
     * main_tab_index - 1.
     */
    private int main_tab_index = 1;

    @Pref
    HS_Prefs_ myPrefs;
    /**
     * The what code of the handler message that asks the main thread to upload the JPush id.
     */
    private static final int UploadJpushResId = 291;
    /**
     * Becomes true only when the upload gets error_code 0; it stops the polling thread and lets
     * onResume refresh the news badges.
     */
    private boolean isUploadJpushId = false;
    private Handler myHandler = null;

    @AfterViews
    public void afterView() {
        context = this;
        initHandler();
        setListener();
        Connect_RongIM();
        EmojiMsgUtils.initEmojiRes(context);
        initJpushOnThread(getApplicationContext());
        // The tab highlighted here is main_tab_index, which onCreate may already have set to 3 for
        // a notification launch.
        setBottomBtn(main_tab_index);

        // 第一次启动不检测版本更新 在首页显示了分享之后再 检测更新也可以
        if (!myPrefs.is_first_home_page().get()) {
            // The update check is skipped while the first-home-page flag is still set.
            UmengUpdate();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume pass the new extras to HandlerJump,
        // since onResume reads getIntent().
        setIntent(intent);
        LogUtil.e(TAG, "onNewIntent");
    }

    /**
     * Forwards to the home fragment, which must stay at index 0 of tabFragments for the cast to
     * hold.
     */
    public void switchHomeTopBarLayout(boolean show_topbar) {
        Fragment f = tabFragments.get(0);
        HomeFragment_ home_fragment = (HomeFragment_) f;
        home_fragment.switchHomeTopBarLayout(show_topbar);
    }

    private void home_hanlder(String is_home) {
        // Only the exact string "true" switches; "" or null do nothing. changeFragment runs before
        // setBottomBtn(1) so the tab being left is the one hidden.
        if (TextUtils.equals(is_home, "true")) {
            changeFragment(tabFragments.get(0));
            setBottomBtn(1);
        }
    }

    private void before_add_good_handler() {
        // The flag is reset after the chooser opens, so a later resume does not open it again.
        if (TextUtils.equals("true", before_add_goods)) {
            choicePhotoVideo();
            before_add_goods = "false";
        }
    }

    private void initHandler() {
        JPushInterface.requestPermission(context);
        // 收到handle消息，在主线程里面处理
        myHandler = MyHandlerUtil.getMyHandler(new MyHandlerUtil.HandleMsgInterface() {
            @Override
            public void onHandleMessage(Message msg) {
                switch (msg.what) {
                    case UploadJpushResId:// 上传jpush Id 
                        // The registration id is read at the moment of upload, so an id that
                        // appeared after the thread started is the one sent.
                        UploadJpushId(context, JPushInterface.getRegistrationID(context));
                        break;
                }
            }
        });
    }

    // 开子线程 每隔6秒 判断Jpush是否注册成功，并且上传jpushid
    private void initJpushOnThread(final Context context) {
        // The loop sleeps before each check, so the first attempt comes about 6 seconds after
        // start. Until a success callback sets isUploadJpushId, every connected tick posts another
        // upload, and more than one request can be in flight at once.
        new Thread(new Runnable() {
            @SuppressWarnings("static-access")
            @Override
            public void run() {
                while (!isUploadJpushId) {
                    try {
                        Thread.currentThread().sleep(6000);
                        LogUtil.e(TAG, "子线程上传Jpush resid，直到上传成功为止");
                        boolean isConnect = JPushInterface.getConnectionState(context);
                        if (isConnect) {
                            myHandler.sendEmptyMessage(UploadJpushResId);
                        } else {
                            // While the push connection is down, JPush is initialised again and
                            // the check is repeated on the next tick.
                            JPushUtils.initJPush(getApplicationContext());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private void UploadJpushId(final Context context, String regId) {
        // An empty id only logs and leaves the flag false, so the polling thread tries again 6
        // seconds later.
        if (!TextUtils.isEmpty(regId)) {
            LogUtil.e(TAG, "极光推送 regId :" + regId);
            RequestParams params = MyRequestParams.getMyParams();
            params.put("jpush_id", regId);

            AsyncHttpUtil.post_cookie(context, URL_SH.uploadJPushId, params,
                    new MyTextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String arg2) {
                            super.onSuccess(arg0, arg1, arg2);
                            BaseEntity entity = GsonUtil.GetFromJson(arg2, BaseEntity.class);
                            if (entity != null) {
                                // Only error_code 0 counts as success; a null entity or any other
                                // code leaves the flag false and keeps the polling thread going.
                                if (entity.getError_code() == 0) {
                                    isUploadJpushId = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                            super.onFailure(arg0, arg1, arg2, arg3);
                        }
                    }
            );
        } else {
            LogUtil.e(TAG, "极光推送ID regId is null");
        }
    }

    private void UmengUpdate() {
        // Asks Umeng for the full package rather than a delta, on any network type, not only
        // Wi-Fi.
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //如果activity被系统回收  则getSupportFragmentManager().findFragmentByTag 拿到fragment  
        if (savedInstanceState == null) {
            initFragment();
        } else {
            HomeFragment_ homeFragment = (HomeFragment_) getSupportFragmentManager().findFragmentByTag(HomeFragment);
            FindFragment_ findFragment = (FindFragment_) getSupportFragmentManager().findFragmentByTag(FindFragment);
            MessageFragment_ messageFragment = (MessageFragment_) getSupportFragmentManager().findFragmentByTag(MessageFragment);
            MeFragment_ meFragment = (MeFragment_) getSupportFragmentManager().findFragmentByTag(MeFragment);
            if (tabFragments == null) {
                tabFragments = new ArrayList<Fragment>();
            }
            // They are added in home, find, message, me order, so the index rule in tabFragments
            // still holds after a restore.
            tabFragments.clear();
            tabFragments.add(homeFragment);
            tabFragments.add(findFragment);
            tabFragments.add(messageFragment);
            tabFragments.add(meFragment);
            if (is_im_notification_onclick == true) {
                getSupportFragmentManager().beginTransaction()
                        .show(messageFragment)
                        .hide(homeFragment)
                        .hide(findFragment)
                        .hide(meFragment).commitAllowingStateLoss();
                // A notification launch marks the message tab as selected; afterView then
                // highlights tab 3.
                main_tab_index = 3;
            } else {
                getSupportFragmentManager().beginTransaction()
                        .show(homeFragment)
                        .hide(messageFragment)
                        .hide(findFragment)
                        .hide(meFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The news badges are refreshed only after the JPush upload has succeeded.
        if (isUploadJpushId == true) {
            refreshNews();
        }
        before_add_good_handler();
        // Runs after the add-goods check, so a notification or home extra can still change the
        // visible tab on the same resume.
        HandlerJump(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (popWindowUtil != null && popWindowUtil.isShowing()) {
            popWindowUtil.dismiss();
            popWindowUtil = null;
        }
        // The shared ExoPlayerUtils instance is released whenever this screen pauses.
        if (ExoPlayerUtils.exoPlayerUtils != null) {
            ExoPlayerUtils.exoPlayerUtils.releasePlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tabFragments.clear();
        tabFragments = null;
    }

    /**
     * Both extras are read on each resume. replaceExtras(null) then leaves the intent with no
     * extras, so the next resume skips this block until onNewIntent supplies a new intent.
     */
    private void HandlerJump(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            is_im_notification_onclick = intent.getExtras().getBoolean("is_im_notification_onclick", false);
            if (is_im_notification_onclick == true) {
                Connect_RongIM();
                // Reconnects to IM before the message tab is shown, then switches from the current
                // tab to index 2 and highlights tab 3.
                changeFragment(tabFragments.get(2));
                setBottomBtn(3);
            }
            home = intent.getExtras().getString("home", "");
            home_hanlder(home);
            intent.replaceExtras((Bundle) null);
        }
    }

    private void initFragment() {
        if (tabFragments == null) {
            tabFragments = new ArrayList<Fragment>();
        }

        // The fragments are created in tab order, so the list index is the tab number minus one.
        tabFragments.add(new HomeFragment_());
        tabFragments.add(new FindFragment_());
        tabFragments.add(new MessageFragment_());
        tabFragments.add(new MeFragment_());
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        if (is_im_notification_onclick == true) {
            // Each fragment is added with its tag so that onCreate can find it after recreation.
            // The four are added in reverse tab order, and all but one are hidden in the same
            // commit.
            fTransaction.
                    add(R.id.main_fragment, tabFragments.get(3), MeFragment).
                    add(R.id.main_fragment, tabFragments.get(2), MessageFragment).
                    add(R.id.main_fragment, tabFragments.get(1), FindFragment).
                    add(R.id.main_fragment, tabFragments.get(0), HomeFragment).
                    hide(tabFragments.get(3)).hide(tabFragments.get(1)).hide(tabFragments.get(0)).
                    show(tabFragments.get(2)).commitAllowingStateLoss();
            // mContent records the visible fragment so that switchContent can skip a switch to the
            // tab already shown.
            mContent = tabFragments.get(2);
            main_tab_index = 3;
        } else {
            fTransaction.
                    add(R.id.main_fragment, tabFragments.get(3), MeFragment).
                    add(R.id.main_fragment, tabFragments.get(2), MessageFragment).
                    add(R.id.main_fragment, tabFragments.get(1), FindFragment).
                    add(R.id.main_fragment, tabFragments.get(0), HomeFragment).
                    hide(tabFragments.get(3)).hide(tabFragments.get(2)).hide(tabFragments.get(1)).
                    show(tabFragments.get(0)).commitAllowingStateLoss();
            mContent = tabFragments.get(0);
        }
    }

    /**
     * The fragment to hide is derived from main_tab_index. For example, on the message tab (3),
     * tapping me hides tabFragments.get(2) and shows get(3). setBottomBtn therefore has to run
     * after this call, or from and to would be the same fragment.
     */
    private void changeFragment(Fragment fragment) {
        if (tabFragments != null && tabFragments.size() > 0) {
            switchContent(tabFragments.get(main_tab_index - 1), fragment);
        }
    }

    Fragment mContent = null;

    public void switchContent(Fragment from, Fragment to) {
        // Switching to the fragment already shown does nothing. A fragment not yet added is added
        // without a tag, so onCreate's tag lookup would not find it.
        if (mContent != to) {
            mContent = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(from).add(R.id.main_fragment, to).commitAllowingStateLoss(); // 隐
                // 藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐
                // 藏当前的fragment，显示下一个
            }
        }
    }

    private void Connect_RongIM() {
        // A cached token connects at once; without one the token is fetched, cached and used by
        // getIM_Token.
        String im_token = myPrefs.im_token().get();
        if (!TextUtils.isEmpty(im_token)) {
            IMConnectUtil.connect(context, im_token);
        } else {
            getIM_Token();
        }
    }

    /**
     * Opens the search result screen filtered by the given category id, passing the name for
     * display.
     */
    private void search_cate(String category_id, String name) {
        Intent intent = new Intent(context, GoodSearch_Result_.class);
        Bundle bundle = new Bundle();
        bundle.putString("category_id", category_id);
        bundle.putString("categoryName", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * All four tabs and the add button share this activity's onClick.
     */
    private void setListener() {
        home_tab_layout.setOnClickListener(this);
        info_tab_layout.setOnClickListener(this);
        message_tab_layout.setOnClickListener(this);
        me_tab_layout.setOnClickListener(this);
        iv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click, whether on a tab or a popup row, first releases the shared player so that no
        // video keeps playing behind the new view.
        if (ExoPlayerUtils.exoPlayerUtils != null) {
            ExoPlayerUtils.exoPlayerUtils.releasePlayer();
        }
        switch (v.getId()) {
            // top_layout, release_layout and video_layout are rows of the popup made in
            // choicePhotoVideo, which registered this activity as their listener.
            case R.id.top_layout:
                popWindowUtil.dismiss();
                break;
            case R.id.release_layout:
                popWindowUtil.dismiss();
                ActivityRouteUtil.toImageGridShowActivity(context, false, "");
                break;
            case R.id.video_layout:
                popWindowUtil.dismiss();
                ActivityRouteUtil.toVideoRecord(context, "");
                break;
            case R.id.home_tab_layout: // 用户第一次的时候
                // The home guide is shown while the first-home-page flag is set; the tab is then
                // switched as usual.
                if (myPrefs.is_first_home_page().get()) {
                    HomeFragment_ home = (HomeFragment_) tabFragments.get(0);
                    home.ShowGuide();
                }
                changeFragment(tabFragments.get(0));
                setBottomBtn(1);
                break;
            case R.id.info_tab_layout:
                changeFragment(tabFragments.get(1));
                setBottomBtn(2);
                break;
            case R.id.iv_add:
                choicePhotoVideo();
                break;
            case R.id.message_tab_layout:
                changeFragment(tabFragments.get(2));
                setBottomBtn(3);
                break;
            case R.id.me_tab_layout:
                MeFragment_ me = (MeFragment_) tabFragments.get(3);
                if (myPrefs.is_first_me_page().get()) {
                    me.ShowGuide();
                }
                // The me fragment reloads the user info on every tap, not only the first.
                me.getUserInfo();
                changeFragment(tabFragments.get(3));
                setBottomBtn(4);
                break;
            default:
                break;
        }
    }

    private void choicePhotoVideo() {
        // A user who has not yet sent a note sees the community rules screen instead of the
        // chooser.
        if (myPrefs.is_first_send_note().get()) {
            openActivity(CommunityRules_.class);
        } else {
            View currentView = LayoutInflater.from(this).inflate(R.layout.activity_choice_photo_video, null);
            final LinearLayout content_layout = (LinearLayout) currentView.findViewById(R.id.content_layout);
            currentView.findViewById(R.id.top_layout).setOnClickListener(this);
            currentView.findViewById(R.id.release_layout).setOnClickListener(this);
            currentView.findViewById(R.id.video_layout).setOnClickListener(this);
            // The popup is anchored to the add button and kept in popWindowUtil so that onClick
            // and onPause can dismiss it.
            popWindowUtil = new PopupWindowUtil(this, currentView, iv_add);
            popWindowUtil.showViewFromBottom(false);

            Animation anim = AnimationUtils.loadAnimation(context, R.anim.choice_send_video);
            anim.setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The content is made visible when the animation starts, so it appears
                            // together with the slide-in.
                            content_layout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }
                    });

            content_layout.startAnimation(anim);
        }
    }

    /**
     * Builds another popup anchored to the add button, with its four buttons wired to this
     * activity's onClick; it replaces any popup held in popWindowUtil.
     */
    @SuppressLint("InflateParams")
    public void showPop() {
        View currentView = LayoutInflater.from(this).inflate(R.layout.item_pop_add, null);
        // 设置 Button 监听
        Button add_goods_butt = (Button) currentView.findViewById(R.id.add_goods_butt);
        Button buy_goods_butt = (Button) currentView.findViewById(R.id.buy_goods_butt);
        Button buy_list_butt = (Button) currentView.findViewById(R.id.buy_list_butt);
        Button cancel_butt = (Button) currentView.findViewById(R.id.cancel_butt);
        add_goods_butt.setOnClickListener(this);
        buy_goods_butt.setOnClickListener(this);
        buy_list_butt.setOnClickListener(this);
        cancel_butt.setOnClickListener(this);
        popWindowUtil = new PopupWindowUtil(this, currentView, iv_add);
        popWindowUtil.showViewFromBottom();
    }

    /**
     * 设置底部现在选中的view
     *
     * @param num
     */
    private void setBottomBtn(int num) {
        // The index is stored first, and all tabs are reset before the chosen one is coloured, so
        // exactly one tab is highlighted for 1 to 4. Any other value leaves every tab unselected.
        main_tab_index = num;
        initTabStatus();
        switch (num) {
            case 1:
                // The view names do not follow the tab order: the chat views show the home icon,
                // contact is tab 2, find is the message tab and me is tab 4.
                mChatTextView.setTextColor(getResources().getColor(R.color.main_tab_selected_color));
                mChatImageView.setImageResource(R.drawable.home_page_home_sel);
                break;
            case 2:
                mContactTextView.setTextColor(getResources().getColor(R.color.main_tab_selected_color));
                mContactImageView.setImageResource(R.drawable.home_page_information_sel);
                break;
            case 3:
                mFindTextView.setTextColor(getResources().getColor(R.color.main_tab_selected_color));
                mFindImageView.setImageResource(R.drawable.home_page_message_sel);
                break;
            case 4:
                mMeTextView.setTextColor(getResources().getColor(R.color.main_tab_selected_color));
                mMeImageView.setImageResource(R.drawable.home_page_personal_sel);
                break;
            default:
                break;
        }
    }

    /**
     * 把变色的tab恢复为原始状态
     */
    private void initTabStatus() {
        mChatTextView.setTextColor(getResources().getColor(R.color.main_tab_unselected_color));
        mChatImageView.setImageResource(R.drawable.home_page_home_nor);

        mContactTextView.setTextColor(getResources().getColor(R.color.main_tab_unselected_color));
        mContactImageView.setImageResource(R.drawable.home_page_information_nor);

        mFindTextView.setTextColor(getResources().getColor(R.color.main_tab_unselected_color));
        mFindImageView.setImageResource(R.drawable.home_page_message_nor);

        mMeTextView.setTextColor(getResources().getColor(R.color.main_tab_unselected_color));
        mMeImageView.setImageResource(R.drawable.home_page_personal_nor);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode ==KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast
            // and sets lastTime to 10000; a press at 11500 ms gives 1500, which is not over 2000,
            // so IM is disconnected and the activity finishes.
            if ((System.currentTimeMillis() - lastTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastTime = System.currentTimeMillis();
            } else {
                RongIM.getInstance().getRongIMClient().disconnect();
                finish();
            }
            // Returning true consumes the back key, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Requests only the token field. A usable token is cached in prefs before connecting, so later
     * launches can skip this request.
     */
    private void getIM_Token() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "token");
        AsyncHttpUtil.get_cookie(this, URL_SH.getIMTonken, params,
                new MyTextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, String arg2) {
                        super.onSuccess(arg0, arg1, arg2);
                        try {
                            // A null result from JsonUtils.PareJson, or a null or empty token,
                            // ends the call with no connect and nothing stored.
                            String result_json = JsonUtils.PareJson(MainActivity.this,
                                    arg2);
                            if (result_json != null) {
                                IM_Token obj = GsonUtil.GetFromJson(result_json, IM_Token.class);
                                if (obj != null) {
                                    if (obj.getToken() != null && !TextUtils.isEmpty(obj.getToken())) {
                                        myPrefs.im_token().put(obj.getToken());
                                        IMConnectUtil.connect(context, obj.getToken());
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                        super.onFailure(arg0, arg1, arg2, arg3);
                    }
                });
    }

    /**
     * The list must not be null, or the ArrayList copy throws. The copy is shallow, so entries
     * other than the matched ones are still the caller's objects.
     */
    public static ArrayList<CategoryEntity> getZangCategoryList(ArrayList<CategoryEntity> list) {
        list = new ArrayList<CategoryEntity>(list);
        for (int i = 0; i < list.size(); i++) {
            // Each category named "藏传" has its sub-categories replaced by the category itself, so
            // it lists exactly one entry; that is done on a copy of the list and of the entry, so
            // the list given (the application's cached one) keeps its real sub-categories.
            if ("藏传".equals(list.get(i).getName())) {
                // The Gson round trip builds a separate CategoryEntity, so clearing its
                // sub-categories does not touch the caller's entry.
                list.set(i, GsonUtil.GetFromJson(GsonUtil.ObjectToJson(list.get(i)), CategoryEntity.class));
                list.get(i).getSub_categories().clear();
                // After this the entry is the only item in its own sub-category list, so it refers
                // to itself.
                list.get(i).getSub_categories().add(list.get(i));
            }
        }
        return list;
    }

    // Handle MSG
    public void onEventMainThread(MainActivityEvent event) {
        // Tags are dispatched to the fragments at fixed indices: 3 for me and 0 for home;
        // refreshing the news badges is handled by refreshNews.
        switch (event.getTag()) {
            case MainActivityEvent.RefreshMe:
                MeFragment_ me_fragment = (MeFragment_) tabFragments.get(3);
                me_fragment.getUserInfo();
                break;
            case MainActivityEvent.UpdateTaoHuoList:
                HomeFragment_ home_fragment = (HomeFragment_) tabFragments.get(0);
                home_fragment.UpdateList(event.getPosition(), event.getUpdate_list_style());
                break;
            case MainActivityEvent.RefreshNews:
                refreshNews();
                break;
        }
    }

    private void refreshNews() {
        // The red dot on the message tab follows haveMessageNews alone.
        if (NewsUtils.haveMessageNews()) {
            message_tab_news.setVisibility(View.VISIBLE);
        } else {
            message_tab_news.setVisibility(View.GONE);
        }

        // Notice or chat news refresh the message fragment's own badges; the size check guards
        // against a list that is empty or null.
        if (NewsUtils.haveNoticeNews() || NewsUtils.haveChatNews()) {
            if (tabFragments != null && tabFragments.size() > 0) {
                MessageFragment_ message = (MessageFragment_) tabFragments.get(2);
                message.refreshNews();
            }
        }
    }
}
