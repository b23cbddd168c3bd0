/*
 * Shows the user's points and how far they have climbed through the levels. Each time the activity
 * resumes, or an AccumulateEvent asks for an update, it fires two independent requests. One
 * request loads the list of ways to earn points into AccumulateListAdapter. The other loads every
 * level's point range into levelEntities, and only after that succeeds does it request the user's
 * own level and totals, so initLevelTV can read levelEntities when it draws the level labels, the
 * reached circles and the progress bar. Network failures show a toast, while parse errors are
 * printed and leave the affected views as they were.
 */
package com.telsator.shouyi.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.WebViewActivity_;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.AccumulateListAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.AccumulateEntity;
import com.telsator.shouyi.entity.LevelEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.event.AccumulateEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.SY_CommUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EActivity(R.layout.activity_accumulate)
public class Accumulate extends BaseActivity {

    /**
     * Point ranges of every level, filled by getSysLevelInfo. initLevelTV indexes this list by
     * level number, and the call chain only reaches initLevelTV after the list has been assigned.
     */
    private ArrayList<LevelEntity> levelEntities = null;
    /**
     * Latest exchangeable and next-level point values from the user info response, stored as ints
     * after a cast that drops any fractional part.
     */
    private int exchengeable_integral = 0;
    private int next_level_integral = 0;
    /**
     * The seven circles and the seven level labels below form one row; the digit in each name is
     * the slot within the current group, covering levels 6k to 6k+6.
     */
    @ViewById
    View circle_0_view;
    @ViewById
    View circle_1_view;
    @ViewById
    View circle_2_view;
    @ViewById
    View circle_3_view;
    @ViewById
    View circle_4_view;
    @ViewById
    View circle_5_view;
    @ViewById
    View circle_6_view;

    @ViewById
    MyMultipleTopBar topBar;

    @ViewById
    ListView get_score_list;

    @Bean
    AccumulateListAdapter accumulateListAdapter;

    @ViewById
    TextView score_tv;
    @ViewById
    TextView rank_tv;
    @ViewById
    TextView rank_desc_tv;
    @ViewById
    TextView less_accumulate_tv;

    @ViewById
    TextView level_0_tv;
    @ViewById
    TextView level_1_tv;
    @ViewById
    TextView level_2_tv;
    @ViewById
    TextView level_3_tv;
    @ViewById
    TextView level_4_tv;
    @ViewById
    TextView level_5_tv;
    @ViewById
    TextView level_6_tv;

    @ViewById
    ProgressBar accumulte_progress_bar;

    /**
     * Runs once the injected views exist; data loading is left to onResume so the screen also
     * reloads after the user returns from another activity.
     */
    @AfterViews
    public void afterView() {
        initTopBar(topBar);
        initList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so points earned elsewhere appear when the user comes back.
        updateAccumulateInfo();
    }

    /**
     * Event bus callback delivered on the main thread; only the UpdateAccumulateInfo tag triggers
     * a reload, and any other tag is ignored.
     */
    public void onEventMainThread(AccumulateEvent event) {
        switch (event.getTag()) {
            case AccumulateEvent.UpdateAccumulateInfo:
                updateAccumulateInfo();
                break;
        }
    }

    private void updateAccumulateInfo() {
        // The two requests run side by side and may complete in either order; they fill different
        // views, so no ordering between them is required.
        getSysLevelInfo();
        getLevelInfo();
    }

    /**
     * @category 获取系统配置的所有等级的积分详情
     */
    private void getSysLevelInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Requests only the name, alias, background and min/max points of each level; initLevelTV
        // reads the min and max values for its progress computation.
        params.put("fields", "list[].name,list[].alias_name,list[].background,list[].min_integral,list[].max_integral");
        AsyncHttpUtil.get_cookie(context, URL_SH.system_level_info, params, new MyTextHttpResponseHandler() {

            public void onSuccess(int statusCode, Header[] headers,
                                  String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        // The user info request is started only from here, after the level list is
                        // parsed. If the list JSON is missing, the user's level and points are
                        // never requested.
                        levelEntities = GsonUtil.getInstall().fromJson(
                                result_json, new TypeToken<ArrayList<LevelEntity>>() {
                                }.getType());
                        getUserInfo();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    private void initList() {
        get_score_list.setAdapter(accumulateListAdapter);
    }

    private void getLevelInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Requests the display fields for each earning task: name, points, icon, route, finished
        // flag and alias.
        params.put("fields", "list[].name,list[].integral,list[].icon.middle(150x0),list[].app_route,list[].finished,list[].alias_name,list[].");
        AsyncHttpUtil.get_cookie(context, URL_SH.accumulate_info, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        ArrayList<AccumulateEntity> entity = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<AccumulateEntity>>() {
                        }.getType());
                        // A null or empty result leaves the adapter's previous rows in place
                        // rather than clearing them.
                        if (entity != null && entity.size() > 0) {
                            accumulateListAdapter.setDatas(entity);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    private void getUserInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        params.put("fields", "uid,level.name,level.alias_name,level.background,total_integral,exchengeable_integral,next_level_integral");
        AsyncHttpUtil.get_cookie(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {


            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // Uses PareJson instead of PareListJson, and the result is parsed as a single
                    // UserEntity.
                    result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {
                        UserEntity entity = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        SY_CommUtil.setRankInfo(context, rank_tv, entity.getLevel().getName(), entity.getLevel().getBackground());
                        // Total points are cast to int, dropping any fraction, before being shown
                        // as text.
                        score_tv.setText((int) entity.getTotal_integral() + "");
                        rank_desc_tv.setText(entity.getLevel().getAlias_name());
                        exchengeable_integral = (int) entity.getExchengeable_integral();
                        next_level_integral = (int) entity.getNext_level_integral();
                        less_accumulate_tv.setText(next_level_integral + "");
                        // A level name that is not a number, or any other exception inside
                        // initLevelTV, lands in the catch below. The text views set above keep
                        // their new values, but the level row and progress bar are left unchanged.
                        initLevelTV(entity.getLevel().getName(), (int) entity.getTotal_integral());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
    }

    private void initLevelTV(String myLevel, int total_Integral) {
        // Levels are shown in groups of six: division_level picks the group and remain_level the
        // slot within it. For example, level 8 gives division_level 1 and remain_level 2, so the
        // labels read Lv.6 through Lv.12.
        int mylevel_int = Integer.valueOf(myLevel);
        int division_level = mylevel_int / 6;
        int remain_level = mylevel_int % 6;
        level_0_tv.setText("Lv." + (division_level * 6 + 0));
        level_1_tv.setText("Lv." + (division_level * 6 + 1));
        level_2_tv.setText("Lv." + (division_level * 6 + 2));
        level_3_tv.setText("Lv." + (division_level * 6 + 3));
        level_4_tv.setText("Lv." + (division_level * 6 + 4));
        level_5_tv.setText("Lv." + (division_level * 6 + 5));
        level_6_tv.setText("Lv." + (division_level * 6 + 6));
//        显示出已经达到了的等级：
        switch (remain_level) {
            case 5:
                this.initSelectTv(circle_5_view, level_5_tv);
            case 4:
                this.initSelectTv(circle_4_view, level_4_tv);
            case 3:
                this.initSelectTv(circle_3_view, level_3_tv);
            case 2:
                this.initSelectTv(circle_2_view, level_2_tv);
            case 1:
                this.initSelectTv(circle_1_view, level_1_tv);
            case 0:
                this.initSelectTv(circle_0_view, level_0_tv);
                break;
        }
//        判断我当前的等级是此等级里的几级：
        switch (remain_level) {
            case 0:
                circle_0_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
            case 1:
                circle_1_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
            case 2:
                circle_2_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
            case 3:
                circle_3_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
            case 4:
                circle_4_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
            case 5:
                circle_5_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selecting_bg));
                break;
        }
//        初始化进度条：
        int ac = total_Integral - (int) levelEntities.get(mylevel_int).getMin_integral();
        int level_ac = (int) levelEntities.get(mylevel_int).getMax_integral() - (int) levelEntities.get(mylevel_int).getMin_integral();
        int level_progress = (remain_level * 100 + ac * 100 / level_ac) / 6;
        LogUtil.e("BaseActivity", "remain_level :" + remain_level);
        LogUtil.e("BaseActivity", "ac :" + ac);
        LogUtil.e("BaseActivity", "level_ac :" + level_ac);
        LogUtil.e("BaseActivity", "level_progress :" + level_progress);
        accumulte_progress_bar.setProgress(level_progress);
    }
    /**
     * Marks one slot as reached by giving its circle the reached background and its label the
     * highlight color.
     */
    private void initSelectTv(View circle_view, TextView level_tv) {
        circle_view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_accumulate_selected_bg));
        level_tv.setTextColor(getResources().getColor(R.color.color_aad1af));

    }
    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        // The left button closes the screen. The right button opens the points description page in
        // WebViewActivity_, passing a title and URL in the bundle. Tapping the title does nothing.
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                finish();
            }

            @Override
            public void rightBtnClick() {
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分说明");
                bundle.putString("url", URL_SH.accmulate_desc);
                openActivity(WebViewActivity_.class, bundle);
            }

            @Override
            public void titleClick() {
            }
        });
    }
}
