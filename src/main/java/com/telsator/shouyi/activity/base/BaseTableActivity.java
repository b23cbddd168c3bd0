/*
 * Loads a two-level category tree, from the application-wide cache or from the server, and feeds
 * it into two category-choice adapters. Subclasses call setOneTwoAdapter first and then
 * getCategroyList. Both load paths end in initZangCategoryList, which fills the flat name and id
 * lists and the adapters. getDefaultCategory is a separate request whose parsed result replaces
 * defaultCateList.
 */
package com.telsator.shouyi.activity.base;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.adapter.ChoiceCategoryOneAdapter;
import com.telsator.shouyi.adapter.ChoiceCategoryTwoAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;

public class BaseTableActivity extends BaseActivity {

	/**
	 * Passed to the second-level adapter as its selected ids; the code here only reads it.
	 */
	protected ArrayList<String> havedCategoryId = new ArrayList<>();
	/**
	 * Holds the names of the 藏传 category's sub-categories, while zangCategoryId holds the id of
	 * that top category itself, not the ids of its children.
	 */
	protected ArrayList<String> zangCategory = new ArrayList<>();
	protected ArrayList<String> zangCategoryId = new ArrayList<>();
	/**
	 * Flat name and id lists of every sub-category across all top categories, appended in matching
	 * order so that index i in one pairs with index i in the other.
	 */
	protected ArrayList<String> allCateName = new ArrayList<>();
	protected ArrayList<String> allCateId = new ArrayList<>();
	protected ArrayList<CategoryEntity> defaultCateList = new ArrayList<CategoryEntity>();

	ChoiceCategoryOneAdapter choiceCategoryOneAdapter;
	ChoiceCategoryTwoAdapter choiceCategoryTwoAdapter;

	/**
	 * Must run before getCategroyList reaches initZangCategoryList, which writes into both
	 * adapters.
	 */
	protected void setOneTwoAdapter(ChoiceCategoryOneAdapter choiceCategoryOneAdapter,
									ChoiceCategoryTwoAdapter choiceCategoryTwoAdapter){
		this.choiceCategoryOneAdapter=choiceCategoryOneAdapter;
		this.choiceCategoryTwoAdapter=choiceCategoryTwoAdapter;
	}

	/**
	 * 获取默认分类
	 */
	protected void getDefaultCategory() {
		RequestParams params=MyRequestParams.getMyParams();
		// Field selector asking for the same fields on each top category and on each of its
		// sub-categories.
		String custom_fields = "list[].category_id,"
				+ "list[].name,"
				+ "list[].icon.middle(320x0),"
				+ "list[].image.middle(320x0),"
				+ "list[].collected,"
				+ "list[].sub_categories[].category_id,"
				+ "list[].sub_categories[].name,"
				+ "list[].sub_categories[].icon.middle(320x0),"
				+ "list[].sub_categories[].image.middle(320x0),"
				+ "list[].sub_categories[].collected";
		params.put("fields", custom_fields);
		AsyncHttpUtil.get_cookie_show(context, URL_SH.defaultCategory, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareListJson(context, responseString);
					if (result_json != null) {
						// Replaces the list object rather than filling it, so a reference to the
						// old defaultCateList taken earlier does not see the result.
						defaultCateList = GsonUtil.getInstall().fromJson(result_json,
								new TypeToken<ArrayList<CategoryEntity>>() {
								}.getType());
						LogUtil.e("BaseActivity","defaultCateList size :"+defaultCateList.size());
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

	protected void getCategroyList() {
		// A non-empty cache skips the request; an empty one triggers the fetch, whose success
		// stores the list for later calls.
		if (ProjectApplication.getCategoryList().size()>0){
			initZangCategoryList(ProjectApplication.getCategoryList());
		}else{
			getCategroyListHttp();
		}
	}

	private void getCategroyListHttp() {
		RequestParams params=MyRequestParams.getMyParams();
		String custom_fields = "list[].category_id,"
				+ "list[].name,"
				+ "list[].icon.middle(320x0),"
				+ "list[].image.middle(320x0),"
				+ "list[].collected,"
				+ "list[].sub_categories[].category_id,"
				+ "list[].sub_categories[].name,"
				+ "list[].sub_categories[].icon.middle(320x0),"
				+ "list[].sub_categories[].image.middle(320x0),"
				+ "list[].sub_categories[].collected";
		params.put("fields", custom_fields);
		AsyncHttpUtil.get_cookie_show(context, URL_SH.categories, params, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareListJson(context, responseString, false);
					if (result_json != null) {
						ArrayList<CategoryEntity> cateList = GsonUtil.getInstall().fromJson(result_json,
								new TypeToken<ArrayList<CategoryEntity>>() {
								}.getType());
						// The list is cached before initZangCategoryList, which works on a copy,
						// so the cached list keeps its entries.
						ProjectApplication.setCateList(cateList);
						initZangCategoryList(cateList);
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


	private void initZangCategoryList(ArrayList<CategoryEntity> cateList) {
		// Works on a copy of the list, and of the 藏传 entry below, so that the list the
		// application caches keeps its real sub-categories.
		cateList = new ArrayList<CategoryEntity>(cateList);
		for (int i = 0; i < cateList.size(); i++) {
			CategoryEntity categoryEntity=cateList.get(i);
			if (categoryEntity.getSub_categories() != null
					&& categoryEntity.getSub_categories().size() > 0) {
				// Each call appends without clearing, so calling it twice duplicates entries in
				// allCateName and allCateId.
				for (int j = 0; j < cateList.get(i).getSub_categories() .size(); j++) {
					allCateName.add(cateList.get(i).getSub_categories()
							.get(j).getName());
					allCateId.add(cateList.get(i).getSub_categories()
							.get(j).getCategory_id());
				}
			}
			if ("藏传".equals(categoryEntity.getName())) {
				if (categoryEntity.getSub_categories() != null && categoryEntity.getSub_categories().size() > 0){
					for (int j = 0; j < categoryEntity.getSub_categories() .size(); j++) {
						zangCategory.add(categoryEntity.getSub_categories()
								.get(j).getName());
					}
					// Only added when 藏传 has children; with none, neither zang list grows.
					zangCategoryId.add(categoryEntity.getCategory_id());
				}
				// A JSON round trip gives a separate object, so the edits below leave the cached
				// entry alone. For example, if 藏传 has children A and B, the copy ends with
				// sub_categories holding only itself. Choosing 藏传 in the first list then shows 藏传
				// as its single second-level item.
				categoryEntity = GsonUtil.GetFromJson(GsonUtil.ObjectToJson(categoryEntity), CategoryEntity.class);
				cateList.set(i, categoryEntity);
				if (categoryEntity.getSub_categories() == null) {
					categoryEntity.setSub_categories(new ArrayList<CategoryEntity>());
				}
				categoryEntity.getSub_categories().clear();
				categoryEntity.getSub_categories().add(categoryEntity);
			}
		}
		choiceCategoryOneAdapter.setDatas(cateList);
		// The second level starts with the first top category's children; this needs at least one
		// top category, since get(0) throws on an empty list.
		choiceCategoryTwoAdapter.setDatas(cateList.get(0).getSub_categories());
		choiceCategoryTwoAdapter.setSelectedCategoryIds(havedCategoryId);

	}
}
