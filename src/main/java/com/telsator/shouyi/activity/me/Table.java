/*
 * Lets a merchant choose store categories from a two-level category list or from search matches,
 * and saves the choice to the user profile. Each chosen category appears as a tag row in
 * have_table_view, and the row's view tag holds the category id. getCategoryIdInLayout rebuilds
 * havedCategoryId from those rows after every add or remove, so the rows are the source of truth
 * and the list is only a copy. The second-level adapter reads that list to mark which items are
 * chosen. When the screen is opened with isStartActivityForResult set, a tap on any category sends
 * back that id and name with result code 259 and closes the screen, and no change is saved.
 */
package com.telsator.shouyi.activity.me;

import android.content.Intent;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 商家標簽設置
 */
@EActivity(R.layout.activity_table)
public class Table extends BaseTableActivity {
    @ViewById
    MyMultipleTopBar topBar;
    @ViewById
    EditText table_et;
    @ViewById
    ListView two_cate_list, one_cate_list;
    @ViewById
    LinearLineWrapLayout have_table_view, search_table_view;
    @Bean
    ChoiceCategoryOneAdapter choiceCategoryOneAdapter;
    @Bean
    ChoiceCategoryTwoAdapter choiceCategoryTwoAdapter;

    private LayoutInflater mLayoutInflater = null;
    @Extra
    boolean isStartActivityForResult = false;

    @AfterViews
    public void initView() {
        // In picker mode the right top-bar text is cleared, so the top bar offers no save action
        // and the title changes to the picker title.
        if (isStartActivityForResult) {
            topBar.right_text.setText("");
            topBar.title_text.setText("选择分类");
        }
        // The two adapters are handed to the base activity before the category requests start, so
        // the results have somewhere to go.
        setOneTwoAdapter(choiceCategoryOneAdapter, choiceCategoryTwoAdapter);
        // Loads the categories already saved for this user and turns each into a tag row. The
        // reply arrives later through the callback.
        getMyInfo();
        initListView();
        mLayoutInflater = getLayoutInflater();
        initEditText();
        initTopBar(topBar);
        getDefaultCategory();
        getCategroyList();
    }

    private void initListView() {
        one_cate_list.setAdapter(choiceCategoryOneAdapter);
        two_cate_list.setAdapter(choiceCategoryTwoAdapter);
        one_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting a first-level item marks it in its own adapter, loads its
                // sub-categories into the second list, and re-applies the chosen ids so that items
                // already chosen stay marked.
                CategoryEntity categoryEntity= (CategoryEntity) parent.getItemAtPosition(position);
                choiceCategoryOneAdapter.setIndex(position);
                choiceCategoryTwoAdapter.setDatas(categoryEntity.getSub_categories());
                choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);
            }
        });
        two_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CategoryEntity categoryEntity= (CategoryEntity) parent.getItemAtPosition(position);
                if (isStartActivityForResult) {
                    onRebackIntent(categoryEntity.getCategory_id(), categoryEntity.getName());
                } else {
                    // Outside picker mode, tapping a second-level item toggles it. It is removed
                    // if its id is already chosen and added as a new tag row if not. The adapter
                    // is then refreshed from the rebuilt id list.
                    if (havedCategoryId.contains(categoryEntity.getCategory_id())) {
                        removeHaveCateLayout(categoryEntity.getCategory_id());
                    } else {
                        addHaveCateLayout(categoryEntity.getName(), categoryEntity.getCategory_id());
                    }
                    choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);
                }
            }
        });
    }

    /**
     * Returns the chosen category to the caller under the extras "category_id" and
     * "category_name", with result code 259, and closes this screen.
     */
    private void onRebackIntent(String categoryId, String categoryName) {
        Intent mIntent = new Intent();
        mIntent.putExtra("category_id", categoryId);
        mIntent.putExtra("category_name", categoryName);
// 设置结果，并进行传送
        setResult(259, mIntent);
        finish();
    }


    private void initEditText() {
        //输入框的内容发生改变的时候的回调
        table_et.addTextChangedListener(watcher);
    }


    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputes the search tags from scratch on every edit, so tags from earlier text
            // never stay behind.
            LogUtil.e("BaseActivity", "afterTextChanged :" + s.toString());
            removeCategoryToSearchTableView();
            String table = s.toString();
            boolean isHave = false;
            boolean isZang = false;
            boolean isAddZsng = false;
            // Every category name that contains the typed text becomes a search tag. A name that
            // appears inside any entry of zangCategory is not shown on its own. Instead, all such
            // names collapse into a single fixed-label tag that carries the first zangCategory id.
            // For example, if three matching names are all zang entries, only one tag is added.
            // isAddZsng stops the fixed-label tag from being added twice.
            if (!TextUtils.isEmpty(table) && table.length() >= 1) {
                for (int i = 0; i < allCateName.size(); i++) {
                    if (allCateName.get(i).contains(table)) {
                        isHave = true;
                        isZang = false;
                        for (int j = 0; j < zangCategory.size(); j++) {
                            if (zangCategory.get(j).contains(allCateName.get(i))) {
                                isZang = true;
                            }
                        }
                        if (isZang) {
                            if (!isAddZsng) {
                                isAddZsng = true;
                                addCategoryToSearchTableView("藏传", zangCategoryId.get(0));
                            }
                        } else {
                            addCategoryToSearchTableView(allCateName.get(i), allCateId.get(i));
                        }
                    }
                }
            }
            // When the text is empty or nothing matches, the default category list is shown as
            // search tags instead.
            if (!isHave) {
                addCategoryToSearchTableView(defaultCateList);
            }
        }
    };


    /**
     * Removes the tag row or rows whose stored id equals itemId, then rebuilds havedCategoryId
     * from the rows that remain.
     */
    private void removeHaveCateLayout(String itemId) {
        for (int i = 0; i < have_table_view.getChildCount(); i++) {
            String categoryId = (String) have_table_view.getChildAt(i).getTag();
            if (itemId.equals(categoryId)) {
                have_table_view.removeViewAt(i);
            }
        }
        getCategoryIdInLayout();
    }

    private void addHaveCateLayout(String item, String itemId) {
        // The row is inflated with have_table_view as its parent but not attached, so it gets that
        // container's layout params and is added explicitly afterwards.
        RelativeLayout view = (RelativeLayout) mLayoutInflater.inflate(R.layout.item_myinfo_category_tag, have_table_view, false);
        TextView tagView = (TextView) view.findViewById(R.id.cate_tv);
        tagView.setText(item);
        ImageView del_iv = (ImageView) view.findViewById(R.id.del_iv);
        // The delete icon and the label both carry the row as their tag, so one shared click
        // listener can find the row. The row itself carries the category id that
        // getCategoryIdInLayout reads.
        del_iv.setTag(view);
        tagView.setTag(view);
        view.setTag(itemId);
        del_iv.setOnClickListener(textClickListener);
        tagView.setOnClickListener(textClickListener);
        have_table_view.addView(view);
        have_table_view.invalidate();
        getCategoryIdInLayout();
    }

    View.OnClickListener textClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // v is the delete icon or the label, and its tag is the whole row. In picker mode,
            // tapping a chosen tag returns it to the caller. Otherwise the row is removed from the
            // chosen set.
            RelativeLayout view = (RelativeLayout) v.getTag();
            if (isStartActivityForResult) {
                String categoryId = (String) view.getTag();
                String categoryName = ((TextView) view.findViewById(R.id.cate_tv)).getText().toString().trim();
                onRebackIntent(categoryId, categoryName);
            } else {
                have_table_view.removeView(view);
                getCategoryIdInLayout();
            }
        }
    };

    private void getCategoryIdInLayout() {
        // Clears and refills the list in child order, so havedCategoryId always matches the rows
        // on screen and keeps their order.
        havedCategoryId.clear();
        for (int i = 0; i < have_table_view.getChildCount(); i++) {
            String categoryId = (String) have_table_view.getChildAt(i).getTag();
            havedCategoryId.add(categoryId);
        }
    }


    @Override
    public void initTopBar(MyMultipleTopBar topBar) {
        topBar.setTopBarClickListener(new TopBarClickListener() {

            @Override
            public void titleClick() {

            }

            @Override
            public void rightBtnClick() {
                submit();
            }

            @Override
            public void leftBtnClick() {
                finish();
            }
        });
    }

    protected void submit() {
        // Joins the chosen ids with a comma after each one, so the ids "3" and "7" become "3,7,"
        // and an empty selection sends an empty string.
        StringBuffer sb = new StringBuffer();
        for (Iterator myIterator = havedCategoryId.iterator(); myIterator.hasNext(); ) {
            sb.append(myIterator.next() + ",");

        }
        RequestParams params = MyRequestParams.getMyParams();
        params.put("store_category_ids", sb.toString());
        modifyUserInfo(params);

    }


    private void modifyUserInfo(RequestParams params) {
        // The fields parameter lists the profile fields that the server is asked to return in its
        // reply to this update.
        params.put("fields", "uid,create_time,gender,introduce,nickname," +
                "obtain_score,follow_count,praised_count,topic_comment_count," +
                "followed,bound_wechat,bound_qq,bound_sina,birthday," +
                "avatar.middle(100x0),phone,collect_topic_count,topic_count,fans_count," +
                "verified_type,rank,finish_order_count,store_categories[].category_id," +
                "store_categories[].name,store_categories[].desc,store_desc,location.latitude," +
                "location.longitude,location.province,location.city,location.district," +
                "location.address,is_set_pay_password,is_set_payment,balance," +
                "background_image.middle(),wait_for_balance,goods_praise_count," +
                "middle_praise_count,bad_praise_count,level.name,level.alias_name," +
                "level.background,is_friend");
        AsyncHttpUtil.put_cookie_show(context, URL_SH.modifyUserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                // The server's description is shown as a toast whatever the outcome. The screen
                // closes only when error_code is 0, so a failed save leaves the user's selection
                // in place.
                BaseEntity entity = GsonUtil.GetFromJson(responseString, BaseEntity.class);
                showToastInfo(entity.getError_description());
                if (entity.getError_code() == 0) {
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
     * Adds one clickable search tag for each entry, with the category name as its text and the
     * category id as its tag. A null or empty list adds nothing.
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

    private void removeCategoryToSearchTableView() {
        search_table_view.removeAllViews();
        search_table_view.invalidate();
    }

    /**
     * Adds a single search tag for one name and id. It shares the click listener used by the list
     * version.
     */
    private void addCategoryToSearchTableView(String item, String itemId) {
        TextView tagView = (TextView) mLayoutInflater.inflate(R.layout.item_search_tag, search_table_view, false);
        tagView.setText(item);
        tagView.setTag(itemId);
        tagView.setOnClickListener(searchTableClickListener);
        search_table_view.addView(tagView);
        search_table_view.invalidate();
    }


    View.OnClickListener searchTableClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag's text is taken as the category name and its view tag as the id. Outside
            // picker mode, a category that is already chosen is ignored, so tapping the same
            // search tag twice does not add a duplicate row.
            TextView sourceView = (TextView) v;
            String category_name = sourceView.getText().toString().trim();
            String category_id = (String) v.getTag();
            if (isStartActivityForResult) {
               onRebackIntent(category_id, category_name);
            } else {
                if (!havedCategoryId.contains(category_id)) {
                    addHaveCateLayout(category_name, category_id);
                }
            }
        }
    };


    /**
     * 得到自己的信息
     */
    private void getMyInfo() {

        RequestParams params = MyRequestParams.getMyParams();
        // Requests only the id and name of each saved store category, which is all that building
        // the tag rows needs.
        params.put("fields", "store_categories[].category_id,store_categories[].name");
        AsyncHttpUtil.get_cookie_show(context, URL_SH.UserInfo, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                try {
                    // A null result from JsonUtils.PareJson means the reply is skipped, and no tag
                    // rows are added.
                    String result_json = JsonUtils.PareJson(context, responseString);
                    if (result_json != null) {
                        UserEntity agentUserEntity = GsonUtil.GetFromJson(result_json, UserEntity.class);
                        if (agentUserEntity.getStore_categories() != null && agentUserEntity.getStore_categories().size() > 0) {
                            for (int i = 0; i < agentUserEntity.getStore_categories().size(); i++) {
                                addHaveCateLayout(agentUserEntity.getStore_categories().get(i).getName(), agentUserEntity.getStore_categories().get(i)
                                        .getCategory_id());
                            }
                        }
                        // Runs after all saved rows have been added, so the second-level list
                        // marks every saved category even if it was filled before this reply
                        // arrived.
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


}
