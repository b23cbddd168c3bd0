/*
 * Settings screen that sends each row tap to its own screen or action, and shows the app version
 * and the size of the app cache. Cache clearing runs in two steps: clearCache on a background
 * thread, then clearCacheOk on the UI thread, which updates the label and closes the loading
 * dialog that onClick opened. Logout asks for confirmation, then clears cookies, preferences and
 * the chat session before restarting at the login screen.
 */
package com.telsator.shouyi.activity.me;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.login.LoginActivity_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DataCleanUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.PersistentCookieStoreUtil;
import com.cyromex.mayi.util.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

import io.rong.imkit.RongIM;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set)
public class Set extends BaseActivity {

    @ViewById
    Button logout;
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    LinearLayout myinfo_layout, account_passwd_layout, version_layout, clear_layout, news_layout, rule_layout;
    @ViewById
    TextView cache_size_tv, verson_tv;

    @AfterViews
    public void initView() {
        initTopBar(topBar);
        getAppVersionName();
        initCacheSize();
    }

    /**
     * 初始化缓存大小
     */
    private void initCacheSize() {
        // Fallback text kept when reading the cache size throws, so the label still shows a value.
        String cache_size = "0.0MB";
        try {
            cache_size = DataCleanUtil.getTotalCacheSize(ProjectApplication.AppCachePath);
            cache_size_tv.setText("当前缓存" + cache_size);
        } catch (Exception e) {
            e.printStackTrace();
            cache_size_tv.setText("当前缓存" + cache_size);
        }
    }

    @Click({R.id.myinfo_layout, R.id.account_passwd_layout, R.id.invitation_friends_layout,
            R.id.black_list_layout, R.id.news_layout, R.id.rule_layout, R.id.kefu_layout, R.id.version_layout,
            R.id.clear_layout, R.id.logout})
    public void onClick(View v) {
        // Only the platform-rule case fills the bundle, with the page title and URL for the web
        // view.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.myinfo_layout:
                MyInfoModify_.intent(context).start();
                break;
            case R.id.account_passwd_layout:
                AccountPassword_.intent(context).start();
                break;
            case R.id.invitation_friends_layout:
                InvitationFriends_.intent(context).start();
                break;
            case R.id.black_list_layout:
                BlackList_.intent(context).start();
                break;
            case R.id.news_layout:
                MessageSet_.intent(context).start();
                break;
            case R.id.rule_layout:
                bundle.putString("title", "平台规则");
                bundle.putString("url", URL_SH.platformRule);
                openActivity(WebViewActivity_.class, bundle);
                break;
            case R.id.kefu_layout:
                KeFuOnLine_.intent(context).start();
                break;
            case R.id.version_layout:
                //版本更新
                ToastUtils.show(context, "正在检查更新...");
                // Asks the Umeng update agent to check for a new version right away.
                UmengUpdateAgent.forceUpdate(context);
                break;
            case R.id.clear_layout:
                // The loading dialog opened here is closed by clearCacheOk once the background
                // clear finishes.
                AlertDialogUtil.LoadingShow(context);
                clearCache();
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    //点击退出
    private void logout() {

        MyAlertDialog.AlertDialogShow(context, "退出守艺",
                "   确定退出?",
                "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.Dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestParams params = MyRequestParams.getMyParams();
                        // The logout request is sent with an empty handler and its result is not
                        // awaited; local sign-out goes on at once, and the cookie store is cleared
                        // only after the request has been issued.
                        AsyncHttpUtil.post_cookie_show(context, URL_SH.LoginOut, params,
                                new MyTextHttpResponseHandler() {
                                });
                        /****
                         * 清除自动登录信息
                         **************/
                        PersistentCookieStoreUtil.getPersistentCookieStore(
                                context).clear();
                        // Resets the stored preferences and signs out of the RongIM chat client
                        // before the login screen opens.
                        initSprefs();
                        RongIM.getInstance().getRongIMClient().logout();
                        Intent intent = new Intent(context,
                                LoginActivity_.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                        // pressing back from the login screen cannot return to a signed-in page.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Set.this.finish();
                    }

                });

    }

    private void initSprefs() {
        // Clears this activity's preferences and the application-wide ones, then writes false into
        // each is_first flag so each holds an explicit false rather than its cleared state.
        myPrefs.clear();
        myPrefs.clear();
        ProjectApplication.myPrefs.clear();
        ProjectApplication.myPrefs.clear();
        myPrefs.is_first_home_page().put(false);
        myPrefs.is_first_info_page().put(false);
        myPrefs.is_first_install().put(false);
        myPrefs.is_first_menu_page().put(false);
        myPrefs.is_first_me_page().put(false);
        myPrefs.is_first_choose_buyer_seller().put(false);
    }


    /**
     * 获得当前版本号
     */
    private void getAppVersionName() {
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Reads the versionName of this app's own package; if the lookup throws, the label
            // keeps the text from its layout.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            verson_tv.setText(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除缓存
     */
    @Background
    public void clearCache() {
        try {
            // Runs on a background thread through @Background; the one-second pause after clearing
            // delays clearCacheOk, so the loading dialog stays up for at least that long.
            DataCleanUtil.clearAllCache(new File(ProjectApplication.AppCachePath));
            Thread.sleep(1000);
            clearCacheOk();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void clearCacheOk() {
        showToastInfo("清理缓存完毕！");
        cache_size_tv.setText("当前缓存0.0");
        AlertDialogUtil.Dismiss();
    }
}
