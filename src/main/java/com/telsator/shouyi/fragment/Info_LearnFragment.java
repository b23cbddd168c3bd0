/*
 * Shows a two-level category browser: a pull-to-refresh list of top-level categories beside a grid
 * of the selected category's sub-categories. initView attaches both widgets to their injected
 * adapters and click handlers, then makes one request whose response carries every category with
 * its sub-categories nested inside. Picking a top-level row refills the grid from that
 * already-loaded entity without another request. Picking a grid cell opens the article screen for
 * that sub-category. No refresh listener is attached, so the data is loaded once each time the
 * views are set up.
 */
package com.telsator.shouyi.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.ArticleInfoLearn_;
import com.telsator.shouyi.adapter.OneCateLearnAdapter;
import com.telsator.shouyi.adapter.TwoCateLearnAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_info_learn)
public class Info_LearnFragment extends BaseFragment {

    @ViewById
    PullToRefreshListView one_cate_list;

    @Bean
    OneCateLearnAdapter oneCateAdapter;


    @ViewById
    PullToRefreshGridView two_cate_list;
    /**
     * Inner GridView of the pull-to-refresh wrapper. The sub-category adapter is set on it
     * directly, and it is fetched in initView only after the views are bound.
     */
    private GridView mGridView;

    @Bean
    TwoCateLearnAdapter twoCateAdapter;


    @AfterViews
    public void initView() {
        mGridView = two_cate_list.getRefreshableView();
        one_cate_list.setAdapter(oneCateAdapter);
        mGridView.setAdapter(twoCateAdapter);

        one_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CategoryEntity category = (CategoryEntity) adapterView.getItemAtPosition(position);
                // the pull-to-refresh list counts its header as position 0
                oneCateAdapter.setIndex(position - 1);
                // The sub-categories arrived with their parent, so the grid is refilled in memory.
                // The setIndex call above records the chosen row for the list adapter; for
                // example, a tap at position 3 is stored as index 2.
                twoCateAdapter.setDatas(category.getSub_categories());

            }
        });
        two_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                CategoryEntity category = (CategoryEntity) adapterView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                // Only the sub-category id is passed to the article screen, under the key
                // category_id.
                bundle.putString("category_id", category.getCategory_id());
                openActivity(ArticleInfoLearn_.class, bundle);
            }
        });

        // Runs after both adapters are attached, so the response can fill them straight away.
        getOneCateInfo();

    }

    private void getOneCateInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Names the exact attributes to return. Nesting sub_categories[] in the same field list is
        // what lets one response fill both levels.
        params.put("fields", "list[].category_id,list[].name,list[].icon.middle(320x0)," +
                "list[].image.middle(320x0),list[].collected," +
                "list[].sub_categories[].category_id,list[].sub_categories[].name," +
                "list[].sub_categories[].icon.middle(320x0),list[].sub_categories[].image.middle(320x0)," +
                "list[].sub_categories[].collected");

        AsyncHttpUtil.get_cookie_show(context, URL_SH.categories, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                super.onSuccess(i, headers, s);
                try {
                    String result_json = JsonUtils.PareListJson(context, s);
                    // A null result from the JSON helper leaves both adapters unchanged.
                    if (result_json != null) {
                        ArrayList<CategoryEntity> cateList = GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<CategoryEntity>>() {
                                }.getType());
                        oneCateAdapter.setDatas(cateList);
                        // Until a row is tapped, the grid shows the sub-categories of the first
                        // category in the list.
                        twoCateAdapter.setDatas(cateList.get(0).getSub_categories());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                super.onFailure(i, headers, s, throwable);
            }
        });
    }
}
