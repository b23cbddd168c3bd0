/*
 * Lets a seller choose store categories and saves them to the user profile. Picking a top-level
 * category in the first list fills the second list with its subcategories. Tapping a subcategory,
 * or a tag found by typing in the search box, adds or removes a tag row in have_table_view. After
 * every change the inherited havedCategoryId list is rebuilt from those tag rows and passed to the
 * second adapter, so its selection marks follow the rows. The categories already saved on the
 * server are loaded into the same rows at start, and the top bar's right button sends the id list
 * back in a PUT.
 */
package com.telsator.shouyi.activity.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.ChoiceLike_;
import com.telsator.shouyi.activity.base.BaseTableActivity;
import com.telsator.shouyi.adapter.ChoiceCategoryOneAdapter;
import com.telsator.shouyi.adapter.ChoiceCategoryTwoAdapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_seller_add_category)
public class SellerAddCategory extends BaseTableActivity {

    /**
     * one_cate_list shows the top-level categories, and two_cate_list shows the subcategories of
     * the one last tapped.
     */
    @ViewById
    ListView one_cate_list, two_cate_list;
    @ViewById
    EditText table_et;
    /**
     * have_table_view holds one tag row per chosen category, each row tagged with its category id;
     * search_table_view holds the tags that match the search text.
     */
    @ViewById
    LinearLineWrapLayout have_table_view, search_table_view;
    @ViewById
    MyMultipleTopBar topBar;
    @Bean
    ChoiceCategoryOneAdapter choiceCategoryOneAdapter;
    @Bean
    ChoiceCategoryTwoAdapter choiceCategoryTwoAdapter;


    /**
     * Null until initView runs; every method that inflates tags needs it, including the network
     * callbacks and the text watcher.
     */
    private LayoutInflater mLayoutInflater = null;


    /**
     * Adapters are attached before any request starts, so the callbacks that add tags and update
     * selections find them in place; the inflater is also set before the first request that needs
     * it.
     */
    @AfterViews
    public void initView() {
        initListView();
        setOneTwoAdapter(choiceCategoryOneAdapter, choiceCategoryTwoAdapter);
        mLayoutInflater = getLayoutInflater();
        initEditText();
        initTopBar(topBar);
        getDefaultCategory();
        getMyInfo();
        getCategroyList();
    }


    private void initListView() {
        one_cate_list.setAdapter(choiceCategoryOneAdapter);
        two_cate_list.setAdapter(choiceCategoryTwoAdapter);
        one_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is a CategoryEntity whose sub_categories become the second list, and
                // setIndex(position) records which top-level row was picked.
                CategoryEntity item = (CategoryEntity) parent.getItemAtPosition(position);
                choiceCategoryOneAdapter.setIndex(position);
                choiceCategoryTwoAdapter.setDatas(item.getSub_categories());
                // The new subcategory list is given the current selection, so ids already chosen
                // show as selected.
                choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);
            }
        });

        two_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CategoryEntity item = (CategoryEntity) parent.getItemAtPosition(position);
                // Tapping a subcategory toggles it: an id already in the chosen list removes its
                // tag row, otherwise a new tag row is added, and both paths rebuild
                // havedCategoryId.
                if (havedCategoryId.contains(item.getCategory_id())) {
                    //已经存在,需要移除
                    removeHaveCateLayout(item.getCategory_id());
                } else {
                    addHaveCateLayout(item.getName(), item.getCategory_id());
                }
                // Refreshes the selection marks after the toggle so the list matches the tag rows.
                choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);
            }
        });
    }


    /**
     * table搜索
     */
    private void initEditText() {
        table_et.addTextChangedListener(watcher);
    }

    /**
     * 获得当前用户信息
     */
    private void getMyInfo() {
        RequestParams params = MyRequestParams.getMyParams();
        // Asks the server for only the id and name of each saved store category.
        params.put("fields", "store_categories[].category_id,store_categories[].name");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // A null result skips everything, leaving the tag area empty and the adapter's
                    // selection as it was.
                    String result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {
                        UserEntity userInfo = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        if (userInfo.getStore_categories() != null && userInfo.getStore_categories().size() > 0) {
                            for (int i = 0; i < userInfo.getStore_categories().size(); i++) {
                                // Each saved category becomes a tag row, in the order the server
                                // returns them.
                                addHaveCateLayout(userInfo.getStore_categories().get(i).getName(), userInfo.getStore_categories().get(i).getCategory_id());
                            }
                        }
                        // Called after the loop, so the subcategory list marks every saved id at
                        // once.
                        choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);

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
     * 移除已经存在的分类
     *
     * @param itemId
     */
    private void removeHaveCateLayout(String itemId) {
        // Removes the tag rows whose tag equals itemId, then rebuilds the id list from the rows
        // that remain.
        for (int i = 0; i < have_table_view.getChildCount(); i++) {
            String categoryId = (String) have_table_view.getChildAt(i).getTag();
            if (itemId.equals(categoryId)) {
                have_table_view.removeViewAt(i);
            }
        }
        getCategoryIdInLayout();
    }


    /**
     * 添加一个类别到列表中,用于用户显示
     *
     * @param item
     * @param itemId
     */
    private void addHaveCateLayout(String item, String itemId) {
        // Inflated with have_table_view as the parent but not attached, so the row takes its
        // layout params from that parent; addView attaches it below.
        RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_myinfo_category_tag, have_table_view, false);
        TextView tagView = (TextView) view.findViewById(R.id.cate_tv);
        tagView.setText(item);
        // Both the text and the delete icon carry the whole row as their tag, so textClickListener
        // can remove the row whichever one is tapped; the row itself carries the category id.
        tagView.setTag(view);
        ImageView del_iv = (ImageView) view.findViewById(R.id.del_iv);
        del_iv.setTag(view);
        view.setTag(itemId);
        del_iv.setOnClickListener(textClickListener);
        tagView.setOnClickListener(textClickListener);
        have_table_view.addView(view);
        have_table_view.invalidate();
        // Keeps havedCategoryId in step with the rows just changed.
        getCategoryIdInLayout();
    }

    /**
     * 获得列表中的类别Id
     */
    private void getCategoryIdInLayout() {
        // The rows are the only record of the selection: the list is cleared and refilled from
        // each row's tag in display order, so rows tagged "12" then "5" give ["12","5"].
        havedCategoryId.clear();
        for (int i = 0; i < have_table_view.getChildCount(); i++) {
            String categoryId = (String) have_table_view.getChildAt(i).getTag();
            havedCategoryId.add(categoryId);
        }
    }

    @Override
    public void initTopBar(MyMultipleTopBar myMultipleTopBar) {
        myMultipleTopBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                submit();
            }

            @Override
            public void leftBtnClick() {
                // The back button opens ChoiceLike_ and closes this screen, rather than only
                // finishing.
                ChoiceLike_.intent(context).start();
                finish();
            }
        });
    }

    protected void submit() {
        // Appends a comma after each id, so ids 12 and 5 give "12,5," and an empty selection gives
        // an empty string.
        StringBuffer sb = new StringBuffer();
        Iterator<String> myIterator = havedCategoryId.iterator();
        while (myIterator.hasNext()) {
            sb.append(myIterator.next() + ",");
        }
        RequestParams params = MyRequestParams.getMyParams();
        params.put("store_category_ids", sb.toString());
        modifyUserInfo(params);
    }


    /**
     * 修改个人信息
     */
    private void modifyUserInfo(RequestParams params) {
        // Names the profile fields the server returns in its reply; only error_code and
        // error_description are read from that reply here.
        params.put("fields", "uid,create_time,gender,introduce,nickname,obtain_score,follow_count,praised_count,topic_comment_count,followed,bound_wechat,bound_qq,bound_sina,birthday,avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count,verified_type,rank,finish_order_count,store_categories[].category_id,store_categories[].name,store_categories[].desc,store_desc,location.latitude,location.longitude,location.province,location.city,location.district,location.address,is_set_pay_password,is_set_payment,balance,background_image.middle(),wait_for_balance,goods_praise_count,middle_praise_count,bad_praise_count,level.name,level.alias_name,level.background,is_friend");
        AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The error description is shown whatever the code; only error_code 0 moves on to
                // ChoiceLike_, otherwise the user stays on this screen.
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                showToastInfo(entity.getError_description());
                if (entity.getError_code() == 0) {
                    ChoiceLike_.intent(context).start();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Adds one search tag per entry, each tagged with its category id; a null or empty list adds
     * nothing.
     */
    private void addCategoryToSearchTableView(ArrayList<CategoryEntity> cateList) {
        if (cateList != null && cateList.size() > 0) {
            for (int i = 0; i < cateList.size(); i++) {
                TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.item_search_tag, search_table_view, false);
                tagView.setText(cateList.get(i).getName());
                tagView.setTag(cateList.get(i).getCategory_id());
                tagView.setOnClickListener(searchTableClickListener);
                search_table_view.addView(tagView);
                search_table_view.invalidate();
            }
        }
    }


    /**
     * Called first on every edit so that tags from the previous text are gone before the new
     * matches are added.
     */
    private void removeCategoryToSearchTableView() {
        search_table_view.removeAllViews();
        search_table_view.invalidate();
    }

    private void addCategoryToSearchTableView(String item, String itemId) {
        TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.item_search_tag, search_table_view, false);
        tagView.setText(item);
        tagView.setTag(itemId);
        tagView.setOnClickListener(searchTableClickListener);
        search_table_view.addView(tagView);
        search_table_view.invalidate();
    }

    private TextWatcher watcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            LogUtil.e("BaseActivity", "afterTextChanged :" + s.toString());
            removeCategoryToSearchTableView();
            String table = s.toString();
            boolean isHave = false;
            boolean isZang = false, isAddZsng = false;
            // For non-empty text, every category name containing it as a substring is a match.
            // Names found in a zangCategory entry are folded into one tag labelled 藏传 that carries
            // the first id in zangCategoryId and is added once per search; other matches each get
            // their own tag. For example, typing "a" with names "ab", "ac" and "ad", where only
            // "ab" and "ad" are zang names, gives a 藏传 tag and an "ac" tag.
            if (!TextUtils.isEmpty(table) && table.length() >= 1) {
                for (int i = 0; i < allCateName.size(); i++) {
                    if (allCateName.get(i).contains(table)) {
                        isHave = true;
                        // Reset for each matching name so that one zang match does not mark the
                        // names after it.
                        isZang = false;
                        //搜索的是否是藏传
                        for (int j = 0; j < zangCategory.size(); j++) {
                            if (zangCategory.get(j).contains(allCateName.get(i))) {
                                isZang = true;
                            }
                        }
                        if (isZang) {
                            if (!isAddZsng) {
                                //添加藏传
                                isAddZsng = true;
                                addCategoryToSearchTableView("藏传", zangCategoryId.get(0));
                            }
                        } else {
                            //添加其他
                            addCategoryToSearchTableView(allCateName.get(i), allCateId.get(i));
                        }
                    }
                }
            }
            // Empty text or text with no match shows the inherited default category list instead.
            if (!isHave) {
                //将默认值显示上去
                addCategoryToSearchTableView(defaultCateList);
            }

        }
    };


    View.OnClickListener textClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // v is either the tag text or the delete icon, and its tag is the row to remove.
            have_table_view.removeView((RelativeLayout) v.getTag());
            getCategoryIdInLayout();
        }
    };

    View.OnClickListener searchTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView sourceView = (TextView) v;
            String category_name = sourceView.getText().toString().trim();
            String category_id = (String) v.getTag();
            // The contains check stops search from adding the same category twice.
            if (!havedCategoryId.contains(category_id)) {
                addHaveCateLayout(category_name, category_id);
            }
        }
    };
}
