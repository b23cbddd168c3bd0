/*
 * Screen for picking categories to follow. Once the views are bound, the top-level categories come
 * from the cached list in ProjectApplication, or from a categories request when that list is
 * empty. Each category becomes a tappable label in the wrap layout, and the highlighted one
 * supplies its sub-categories to the grid adapter. ChoiceLikeEvent messages delivered on the main
 * thread add ids to or remove them from the cate_ids set, which is passed back to the adapter
 * after every change. Continue posts the set as one comma-joined string and then opens the main
 * screen, while skip opens it directly.
 */
package com.telsator.shouyi.activity;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.NoUmengBaseActivity;
import com.telsator.shouyi.adapter.ChoiceLikeAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.event.ChoiceLikeEvent;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.DensityUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_choice_like)
public class ChoiceLike extends NoUmengBaseActivity {

    /**
     * Tag value matched in onEventMainThread; events carrying any other tag fall through the
     * switch and change nothing.
     */
    public final static int CheckCateId = 273;

    @Bean
    ChoiceLikeAdapter choiceLikeAdapter;
    @ViewById
    LinearLineWrapLayout cate_one_layout;
    @ViewById
    PullToRefreshGridView pull_list;

    @ViewById
    TextView skip_tv, continue_tv;

    private ArrayList<CategoryEntity> cateList;
    private GridView mGridView;

    /**
     * Being a set, it holds each id once, so picking a sub-category again, or selecting all after
     * single picks, sends that id only once.
     */
    private HashSet<String> cate_ids = new HashSet<String>();  // 关注的品类id数组

    @AfterViews
    public void afterView() {
        // The adapter is attached before getCateInfo so that the data it may set right away on the
        // cached path goes to a grid that is already bound.
        initPullList();
        getCateInfo();
    }

    private void initPullList() {
        mGridView = pull_list.getRefreshableView();
        mGridView.setAdapter(choiceLikeAdapter);
    }

    private void getCateInfo() {
        // The cached list is used only when it is non-null and non-empty; index 0 highlights the
        // first category on both paths.
        if (ProjectApplication.getCategoryList() != null && ProjectApplication.getCategoryList().size() > 0) {
            initOneCateLinearLayout(ProjectApplication.getCategoryList(), 0);
        } else {
            getCateInfoHttp();
        }
    }

    private void getCateInfoHttp() {
        RequestParams params = MyRequestParams.getMyParams();
        // Besides the top-level names, the fields string asks for the nested sub_categories, which
        // the grid shows when a category is highlighted.
        params.put("fields", "list[].category_id,list[].name,list[].icon.middle(320x0),list[].image.middle(320x0),list[].collected" +
                ",list[].sub_categories[].category_id,list[].sub_categories[].name,list[].sub_categories[].icon.middle(320x0),list[].sub_categories[].image.middle(320x0),list[].sub_categories[].collected");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.categories, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // When the parsed list is null, no layout is built; a JSONException is only
                    // printed, so the screen stays without categories.
                    String result_json = JsonUtils.PareListJson(context, responseString);
                    if (result_json != null) {
                        cateList = GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<CategoryEntity>>() {
                        }.getType());
                        initOneCateLinearLayout(cateList, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Rebuilds the whole row on every call: all old labels are removed and one TextView is made
     * per category, with index marking the highlighted one. For example, with three categories,
     * tapping the second reads tag 1 and calls this again with index 1, which paints that label
     * red and gives its sub-categories to the adapter. If index is past the end of the list,
     * nothing is highlighted and the adapter keeps its previous data.
     */
    private void initOneCateLinearLayout(final ArrayList<CategoryEntity> cateList, int index) {
        cate_one_layout.removeAllViews();
        if (cateList != null && cateList.size() > 0) {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object with a 15dp margin on every side is shared by all the
            // labels.
            layoutParams.setMargins(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15));
            for (int i = 0; i < cateList.size(); i++) {
                TextView txt = new TextView(context);
                txt.setText(cateList.get(i).getName());
                txt.setLayoutParams(layoutParams);
                txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.choice_like_txt_size));
                // The tag holds the label's position so the click listener can read it back; the
                // cast unboxes the stored Integer.
                txt.setTag(i);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // Uses the captured parameter list, which shadows the cateList field, so
                        // the rebuild uses whichever list first drew the row.
                        initOneCateLinearLayout(cateList, index);
                    }
                });

                if (i == index) {
                    txt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_round_shallow_red_bg));
                    txt.setTextColor(Color.WHITE);
                    choiceLikeAdapter.setDatas(cateList.get(i).getSub_categories());
                    // The same set instance is passed on each tab switch, so picks made under one
                    // category are still marked when the user returns to it.
                    choiceLikeAdapter.setCateIds(cate_ids);
                }
                txt.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));

                cate_one_layout.addView(txt);
            }

        }
    }

    @Click({R.id.skip_tv, R.id.continue_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_tv:
                // Leaves without sending anything, so any ids already chosen are dropped.
                openActivity(MainActivity_.class);
                finish();
                break;

            case R.id.continue_tv:
                care();
                break;
        }
    }

    public void onEventMainThread(ChoiceLikeEvent event) {
        switch (event.getTag()) {
            case CheckCateId:
                // An empty cate_id stands for every item the adapter currently shows. With care
                // set, all of their ids are added (for example, four shown items add up to four
                // ids); with care cleared, nothing is removed.
                if ("".equals(event.getCate_id())) {
                    if (event.isCare()) {
                        for (int i = 0; i < choiceLikeAdapter.getDatas().size(); i++) {
                            cate_ids.add(((CategoryEntity) choiceLikeAdapter.getDatas().get(i)).getCategory_id());
                        }
                    }
                } else {
                    if (event.isCare()) {
                        cate_ids.add(event.getCate_id());
                    } else {
                        cate_ids.remove(event.getCate_id());
                    }
                }
                // Handed back after every change so the adapter can redraw the selected state.
                choiceLikeAdapter.setCateIds(cate_ids);
                break;
        }
    }

    private void care() {
        // With no ids chosen, no request is made and the main screen opens at once.
        if (cate_ids.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Iterator<String> iterator = cate_ids.iterator();
            while (iterator.hasNext()) {
                // Each id is followed by a comma, so the value ends in one: the ids "3" and "7"
                // give "3,7," or "7,3,", since HashSet has no fixed order.
                sb.append(iterator.next() + ",");
            }
            RequestParams params = MyRequestParams.getMyParams();
            params.put("category_id", sb.toString());
            LogUtil.e("BaseActivity", "添加关注   category_id  :" + sb.toString());
            AsyncHttpUtil.post_cookie(context, URL_SH.addCareCategory, params, new MyTextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    super.onSuccess(statusCode, headers, responseString);
                    BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                    ToastUtils.show(context, entity.getError_description());
                    // The server's message is shown as a toast either way, but only error_code 0
                    // leaves the screen; for any other code the user stays and can try again.
                    if (entity.getError_code() == 0) {
                        openActivity(MainActivity_.class);
                        finish();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                }
            });
        } else {
            openActivity(MainActivity_.class);
            finish();
        }
    }
}
