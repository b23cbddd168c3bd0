/*
 * Shows search results for goods or shops, switching between a pull-to-refresh goods grid and a
 * shop list according to search_type. Every search path (keyboard search, tapping a hint, pull
 * gestures, and the sort, category and filter popups) ends in getFirstPage or getMorePage. Both
 * call showSearchResultLayout, which picks the visible layout and fires getGoodsInfo or
 * getShopsInfo. Those requests read shared query state (keyword, sort key, category id, price
 * range, region) and the inherited page counter, then replace or append adapter rows and advance
 * page only when rows arrive. initResetSearch runs before each new keyword so that filters and
 * paging from the previous search do not carry over.
 */
package com.telsator.shouyi.activity.shop;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.MainActivity;
import com.telsator.shouyi.activity.base.BaseGoodSearchActivity;
import com.telsator.shouyi.activity.login.ProvinceCityAreaActivity_;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.adapter.Info_RecommendAdapter;
import com.telsator.shouyi.adapter.OneCateSearchAdapter;
import com.telsator.shouyi.adapter.SearchResultAdapter;
import com.telsator.shouyi.adapter.TwoCateSearchAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.UserEntity;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 类描述：搜索页面
 */
@EActivity(R.layout.activity_good_searche_result)
public class GoodSearch_Result extends BaseGoodSearchActivity {
	@ViewById
	PullToRefreshListView pull_list_shop;
	@ViewById
	LinearLayout search_good_result_layout, search_shop_result_layout;
	@ViewById
	PullToRefreshGridView pull_list_good;
	@Bean
	SearchResultAdapter searchResultAdapter;
	@Bean
	Info_RecommendAdapter recommendAdapter;
	@ViewById
	AutoCompleteTextView search_content_et;
	@ViewById
	TextView search_type_tv;
	private GridView mGridView;

	@ViewById
	TextView category_tv;

	/**
	 * Category id sent with goods requests; an empty string means all categories. It is set by the
	 * category popup and cleared by initResetSearch.
	 */
	@Extra
	String category_id = "";
	/**
	 * Keyword for both goods and shop requests; it can arrive as an extra and is overwritten by
	 * keyboard search or by tapping a hint.
	 */
	@Extra
	String search_content = "";
	/**
	 * When non-empty at startup, this label replaces the category tab text and becomes the
	 * selected name in the second-level category list.
	 */
	@Extra
	String categoryName = "";

	@ViewById
	ImageView category_iv, sort_iv, filter_iv;
	@ViewById
	TextView filter_tv, sort_tv;
	@ViewById
	LinearLayout category_layout, filter_layout, sort_layout;

	/**
	 * Top-level categories rebuilt each time the category popup opens; the popup maps list
	 * positions onto this list by index.
	 */
	private ArrayList<CategoryEntity> cateList;
	@Bean
	OneCateSearchAdapter oneCateSearchAdapter;
	@Bean
	TwoCateSearchAdapter twoCateSearchAdapter;
	// 分类选择框高度
	private int PopHeight = 400;
	/**
	 * Single slot shared by the sort, category and filter popups; each show replaces it, and
	 * getGoodsInfo dismisses and nulls it before requesting.
	 */
	private PopupWindow popupWindow = null;

	/**
	 * Price bounds and region sent with goods requests; empty strings mean no restriction, and
	 * area only feeds the place label.
	 */
	private String min_price, max_price;
	private String province, city, area;
	@ViewById
	ListView hint_list;
	/**
	 * Label shown on the sort tab; the sort popup also compares each entry's text with it to
	 * decide which entry to highlight, so it must match one of the popup's item texts exactly.
	 */
	private String sortby_str = "默认排序";
	/**
	 * Server sort key sent as "sortby"; the sort popup keeps it in step with sortby_str.
	 */
	private String sortby = "latest_response_time:desc";

	/**
	 * Handles the keyboard search key: blank input shows a toast and returns false so the key is
	 * not consumed; otherwise filters are reset, the keyword is stored in history and page 0 is
	 * requested.
	 */
	TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				search_content = search_content_et.getText().toString().trim();
				if (TextUtils.isEmpty(search_content)) {
					showToastInfo("请输入搜索内容！");
					return false;
				}
				initResetSearch();
				saveSearchHistory(search_content);
				getFirstPage();
				return true;
			}
			return false;
		}
	};

	@AfterViews
	public void afterView() {
		// Binds the input box to the hint list so suggestions cover the goods result layout while
		// typing.
		setAutoCompleteTextView(search_content_et, hint_list, search_good_result_layout);
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Without a "search_type" extra the page defaults to goods; the tab label is set to
			// match before any request is made.
			search_type = getIntent().getExtras().getString("search_type", "search_goods");
			if ("search_shops".equals(search_type)) {
				ShopInSearch(search_type_tv);
			} else {
				GoodInSearch(search_type_tv);
			}
		} else {
			GoodInSearch(search_type_tv);
		}
		if (!TextUtils.isEmpty(categoryName)) {
			category_tv.setText(categoryName);
			twoCateSearchAdapter.setSelectCateName(categoryName);
		}
		// Tapping a suggestion runs a fresh search with that text, resetting filters first; unlike
		// the keyboard path, it does not save the text to history.
		hint_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				initResetSearch();
				search_content = (String) parent.getItemAtPosition(position);
				setEditText(search_content);
				getFirstPage();
			}
		});
		// Adapters and listeners are installed before showSearchResultLayout fires the first
		// request, so the first response has a list to fill.
		setEditText(search_content);
		initPullListGood();
		initPullListShop();
		search_content_et.setOnEditorActionListener(editorActionListener);
		getCategroyList();
		showSearchResultLayout();
	}

	/**
	 * Chooses the result layout from search_type and requests the current page. With any value
	 * other than "search_goods" the shop path runs.
	 */
	private void showSearchResultLayout() {
		LogUtil.e("BaseActivity", "showSearchResultLayout search_type: " + search_type);
		if ("search_goods".equals(search_type)) {
			search_good_result_layout.setVisibility(View.VISIBLE);
			search_shop_result_layout.setVisibility(View.GONE);
			getGoodsInfo();
		} else {
			search_good_result_layout.setVisibility(View.GONE);
			search_shop_result_layout.setVisibility(View.VISIBLE);
			getShopsInfo();
		}
	}

	/**
	 * 获取店铺信息
	 */
	private void getShopsInfo() {
		// Requests one page of shop owners as UserEntity rows; the "fields" string limits which
		// user and store attributes the server returns.
		RequestParams params = MyRequestParams.getMyParams();
		params.put("fields",
				"list[].uid,list[].create_time,list[].gender,list[].introduce,list[].nickname,list[].obtain_score,"
						+ "list[].follow_count,list[].praised_count,list[].topic_comment_count,list[].followed,"
						+ "list[].bound_wechat,list[].bound_qq,list[].bound_sina,list[].birthday,"
						+ "list[].avatar.middle(100x0),list[].phone,list[].collect_topic_count,list[].topic_count,"
						+ "list[].fans_count,list[].verified_type,list[].rank,list[].store_desc,"
						+ "list[].store_categories[].category_id,list[].finish_order_count,list[].store_categories[].name,list[].store_categories[].desc");
		// Offset-based paging: with a limit of 10, page 2 asks for rows 20 to 29.
		params.put("offset", page * limit);
		params.put("limit", limit);
		params.put("keyword", search_content);

		AsyncHttpUtil.get_cookie_show(context, URL_SH.getShop, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// The refresh indicator is stopped before parsing, so it ends even if
						// parsing throws.
						pull_list_shop.onRefreshComplete();
						try {
							// Stores the parsed list in the inherited result_json; null means the
							// response held no usable list.
							result_json = JsonUtils.PareListJson(context, responseString);
							if (result_json != null) {
								ArrayList<UserEntity> entity = (ArrayList<UserEntity>) GsonUtil.getInstall()
										.fromJson(result_json, new TypeToken<ArrayList<UserEntity>>() {
										}.getType());
								// Page 0 replaces the list and later pages append. page only
								// advances on a non-empty batch, so pulling up after an empty
								// batch repeats the same offset.
								if (page == 0) {
									recommendAdapter.clearDatas();
								}
								if (entity.size() > 0) {
									page++;
								}
								recommendAdapter.updateDatas(entity);
							} else {
								// An empty or unparsable first page still clears old rows, while a
								// failed later page leaves what is already shown.
								if (page == 0) {
									recommendAdapter.clearDatas();
								}
							}
						} catch (JSONException e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						pull_list_shop.onRefreshComplete();
					}
				});
	}

	/**
	 * 从application里获取分类列表
	 */
	private void initZangCategoryList() {
		// The category list is built from the application cache when the category popup opens (the
		// cache is filled by getCategroyList, which answers after the views are ready).
		cateList = MainActivity.getZangCategoryList(ProjectApplication.getCategoryList());
	}

	/**
	 * Clears every filter, the sort choice and paging but keeps search_content, so the caller sets
	 * the keyword before requesting. The sort tab is left highlighted and the category tab reads
	 * "全部" again.
	 */
	private void initResetSearch() {
		page = 0;
		hint_list.setVisibility(View.GONE);
		// Makes the goods layout visible even during a shop search; showSearchResultLayout
		// corrects the visibility when the next request is made.
		search_good_result_layout.setVisibility(View.VISIBLE);
		category_id = "";
		categoryName = "";
		sortby = "latest_response_time:desc";
		city = "";
		area = "";
		province = "";
		min_price = "";
		max_price = "";
		sortby_str = "默认排序";
		resetStoreStatus();
		setTabSearched(sort_tv, sort_iv);
		category_tv.setText("全部");
		twoCateSearchAdapter.setSelectCateName("");
	}

	/**
	 * Shop rows hide the follow button; pulling down reloads from page 0, and pulling up requests
	 * the next page.
	 */
	private void initPullListShop() {
		recommendAdapter.setShowCareButt(false);
		pull_list_shop.setAdapter(recommendAdapter);
		pull_list_shop.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMorePage();
			}
		});
		pull_list_shop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the tapped shop owner's profile, passing the uid under "userId".
				UserEntity entity = (UserEntity) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				bundle.putString("userId", entity.getUid());
				openActivity(UserInfo_.class, bundle);
			}
		});
	}

	/**
	 * 初始化下拉
	 */
	private void initPullListGood() {
		// Data goes through the inner GridView, while refresh events come from the
		// PullToRefreshGridView wrapper.
		mGridView = pull_list_good.getRefreshableView();
		mGridView.setAdapter(searchResultAdapter);
		pull_list_good.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				getFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				getMorePage();
			}
		});

	}

	/**
	 * Tab and toolbar clicks. Every tab is first reset to the normal colour and arrow, so only the
	 * tapped tab stays highlighted; all three popups anchor to the goods grid.
	 */
	@Click({ R.id.sort_layout, R.id.category_layout, R.id.filter_layout, R.id.search_type_tv, R.id.cancel_submit })
	public void onClick(View v) {
		resetStoreStatus();
		switch (v.getId()) {
		case R.id.sort_layout:
			showSortPopUp(pull_list_good);
			setTabSearched(sort_tv, sort_iv);
			break;
		case R.id.category_layout:
			showCategoryPopUp(pull_list_good);
			setTabSearched(category_tv, category_iv);
			break;
		case R.id.filter_layout:
			filterPopUp(pull_list_good);
			setTabSearched(filter_tv, filter_iv);
			break;
		case R.id.search_type_tv:
			showPopSearchType(search_type_tv);
			break;
		case R.id.cancel_submit:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Marks a filter tab as active: deep red text and the selected arrow icon.
	 */
	private void setTabSearched(TextView tv, ImageView iv) {
		tv.setTextColor(getResources().getColor(R.color.deep_red));
		iv.setImageDrawable(getResources().getDrawable(R.drawable.search_default_sort_sel_down));
	}

	/**
	 * Puts all three filter tabs back to grey text and the normal arrow.
	 */
	private void resetStoreStatus() {
		sort_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
		category_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
		filter_tv.setTextColor(getResources().getColor(R.color.color_5d5d5d));
		sort_iv.setImageDrawable(getResources().getDrawable(R.drawable.search_default_sort_nor_down));
		category_iv.setImageDrawable(getResources().getDrawable(R.drawable.search_default_sort_nor_down));
		filter_iv.setImageDrawable(getResources().getDrawable(R.drawable.search_default_sort_nor_down));
	}

	/**
	 * Price and region filter popup. Region fields are cleared each time it opens, so a region
	 * chosen earlier must be picked again before submitting.
	 */
	private void filterPopUp(View v) {
		province = "";
		city = "";
		area = "";
		LinearLayout myView = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pop_filter, null);
		final EditText min_price_et = (EditText) myView.findViewById(R.id.min_price_et);
		final EditText max_price_et = (EditText) myView.findViewById(R.id.max_price_et);
		LinearLayout place_layout = (LinearLayout) myView.findViewById(R.id.place_layout);
		// Kept in a field so onActivityResult can write the chosen region into this popup's label.
		place_tv = (TextView) myView.findViewById(R.id.place_tv);
		Button submit_butt = (Button) myView.findViewById(R.id.submit_butt);

		place_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 263 links this picker to the branch in onActivityResult.
				startActivityForResult(new Intent(context, ProvinceCityAreaActivity_.class), 263); // 选择地区
			}
		});
		// Submitting reads both price boxes as text, possibly empty, and reloads from page 0; the
		// request itself closes the popup.
		submit_butt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				min_price = min_price_et.getText().toString().trim();
				max_price = max_price_et.getText().toString().trim();
				getFirstPage();
			}
		});

		// Focusable with a background so that touching outside or pressing back dismisses it.
		popupWindow = new PopupWindow(myView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Placed at the left edge, with its top at the anchor's top on screen, so it covers the
		// result list.
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log("onActivityResult  requestCode :" + requestCode);
		// Only the region picker's code 263 is handled; a null Intent, as when the picker returns
		// nothing, keeps the previous region.
		switch (requestCode) {
		case 263:
			if (data != null) {
				province = data.getStringExtra("proName");
				city = data.getStringExtra("cityName");
				area = data.getStringExtra("areaName");
				// The label joins province, city and area with no separator.
				place_tv.setText(province + city + area);
			}
			break;
		default:
			break;
		}
	}

	TextView place_tv;

	/**
	 * Two-level category popup. A first-level tap fills the second list; a second-level tap sets
	 * category_id and searches from page 0.
	 */
	private void showCategoryPopUp(View v) {
		initZangCategoryList();
		LinearLayout myView = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pop_category, null);
		popupWindow = new PopupWindow(myView, LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, PopHeight));
		PullToRefreshListView one_cate_list = (PullToRefreshListView) myView.findViewById(R.id.one_cate_list);
		PullToRefreshListView two_cate_list = (PullToRefreshListView) myView.findViewById(R.id.two_cate_list);

		one_cate_list.setAdapter(oneCateSearchAdapter);
		two_cate_list.setAdapter(twoCateSearchAdapter);
		one_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 1 is the "all" entry and searches immediately. Any other position p
				// selects cateList index p-2 and adapter index p-1; tapping position 3, for
				// example, picks cateList.get(1).
				if (position == 1) {
					category_id = "";
					category_tv.setText("全部");
					page = 0;
					getGoodsInfo();
					twoCateSearchAdapter.setParentCateId("", "");
				} else {
					oneCateSearchAdapter.setIndex(position - 1);
					twoCateSearchAdapter.setDatas(cateList.get(position - 2).getSub_categories());
					twoCateSearchAdapter.setParentCateId(cateList.get(position - 2).getCategory_id(),
							cateList.get(position - 2).getName());
				}
			}
		});
		two_cate_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) {
				// Position 1 picks the parent category itself; other positions take the
				// sub-category row for a more specific id.
				if (position == 1) {
					category_id = twoCateSearchAdapter.getParentCateId();
					category_tv.setText(twoCateSearchAdapter.getParentCateName());
				} else {
					CategoryEntity entity = (CategoryEntity) parentAdapter.getItemAtPosition(position - 1);
					category_id = entity.getCategory_id();
					category_tv.setText(entity.getName());
				}
				// The chosen label becomes the selected name, so the same entry shows as selected
				// when the popup next opens.
				twoCateSearchAdapter.setSelectCateName(category_tv.getText().toString().trim());
				getFirstPage();
			}
		});
		oneCateSearchAdapter.setDatas(cateList);
		twoCateSearchAdapter.setSelectCateName(category_tv.getText().toString().trim());

		// The second list opens on the first-level entry chosen last; adapter index i maps to
		// cateList index i-1, the same offset the click handler uses.
		int oneCateIndex = oneCateSearchAdapter.getIndex() - 1;
		twoCateSearchAdapter.setDatas(cateList.get(oneCateIndex).getSub_categories());
		twoCateSearchAdapter.setParentCateId(cateList.get(oneCateIndex).getCategory_id(), cateList.get(oneCateIndex)
				.getName());

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1]);
	}

	/**
	 * 弹出Pop排序
	 * 
	 * @param v
	 */
	private void showSortPopUp(View v) {
		// Five fixed sort entries; each text view carries its check-mark image as a tag so
		// isSearchedAndOnClick can show the mark.
		LinearLayout myView = (LinearLayout) LinearLayout.inflate(context, R.layout.item_pop_sort, null);
		TextView item_1 = (TextView) myView.findViewById(R.id.order_item_1);
		TextView item_2 = (TextView) myView.findViewById(R.id.order_item_2);
		TextView item_3 = (TextView) myView.findViewById(R.id.order_item_3);
		TextView item_4 = (TextView) myView.findViewById(R.id.order_item_4);
		TextView item_5 = (TextView) myView.findViewById(R.id.order_item_5);

		ImageView item_selected_1 = (ImageView) myView.findViewById(R.id.order_item_selected_1);
		ImageView item_selected_2 = (ImageView) myView.findViewById(R.id.order_item_selected_2);
		ImageView item_selected_3 = (ImageView) myView.findViewById(R.id.order_item_selected_3);
		ImageView item_selected_4 = (ImageView) myView.findViewById(R.id.order_item_selected_4);
		ImageView item_selected_5 = (ImageView) myView.findViewById(R.id.order_item_selected_5);

		item_1.setTag(item_selected_1);
		item_2.setTag(item_selected_2);
		item_3.setTag(item_selected_3);
		item_4.setTag(item_selected_4);
		item_5.setTag(item_selected_5);

		isSearchedAndOnClick(item_1);
		isSearchedAndOnClick(item_2);
		isSearchedAndOnClick(item_3);
		isSearchedAndOnClick(item_4);
		isSearchedAndOnClick(item_5);

		popupWindow = new PopupWindow(myView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// Placed with its left edge at the anchor's right edge and its top at the anchor's top on
		// screen.
		popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
	}

	/**
	 * 判断排序是否搜索过，并加上点击事件
	 * 
	 * @param tv
	 */
	private void isSearchedAndOnClick(TextView tv) {
		tv.setOnClickListener(myOrderOnClickListener);
		if (tv.getText().toString().equals(sortby_str)) {
			tv.setTextColor(getResources().getColor(R.color.deep_red));
			((ImageView) tv.getTag()).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Maps each sort entry to a server key and tab label. Entries 1 and 2 send the same key but
	 * keep different labels, so the highlight follows the label chosen.
	 */
	View.OnClickListener myOrderOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.order_item_1:
				sortby = "latest_response_time:desc";
				sortby_str = "默认排序";
				break;
			case R.id.order_item_2:
				sortby = "latest_response_time:desc";
				sortby_str = "时间排序";
				break;
			case R.id.order_item_3:
				sortby = "rank:desc";
				sortby_str = "卖家评分";
				break;
			case R.id.order_item_4:
				sortby = "sale_price:asc";
				sortby_str = "价格最低";
				break;
			case R.id.order_item_5:
				sortby = "sale_price:desc";
				sortby_str = "价格最高";
				break;
			default:
				break;
			}
			sort_tv.setText(sortby_str);
			getFirstPage();
		}
	};

	/**
	 * Restarts paging at offset 0 for the current search type.
	 */
	private void getFirstPage() {
		page = 0;
		showSearchResultLayout();
	}

	/**
	 * Keeps the current page, which the last non-empty response already advanced, so this requests
	 * the next batch.
	 */
	private void getMorePage() {
		showSearchResultLayout();
	}

	/**
	 * 获取商品信息
	 */
	private void getGoodsInfo() {
		// Closing the popup here means any sort, category or filter choice that searches for goods
		// also dismisses the popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		// Stops the inherited hint list from being shown while results load.
		isShowHintList = false;
		RequestParams params = MyRequestParams.getMyParams();
		// Uses the same offset scheme as the shop request, adding the sort key, keyword, region,
		// price bounds and category id.
		params.put("offset", page * limit);
		params.put("limit", limit);
		params.put("sortby", sortby);
		params.put("keyword", search_content);
		params.put("city", city);
		params.put("province", province);
		params.put("min_price", min_price);
		params.put("max_price", max_price);
		params.put("category_id", category_id);
		params.put(
				"fields",
				"list[].goods_id,list[].title,list[].desc,list[].latest_response_time,list[]"
						+ ".user.fans_count,list[].user.uid,list[].user.nickname,list[].user"
						+ ".level.name,list[].user.level.background,list[].user"
						+ ".avatar.middle(150x0),list[].user.followed,list[].images[].middle(),list[].cover.middle"
						+ "(150x0),list[].collected,list[].collect_users[].uid,list[].collect_users[].avatar"
						+ ".middle(100x0),list[].collect_count,list[].comment_count,list[].view_count,list[]"
						+ ".sale_price,list[].shipping_fee,list[].status,list[].is_seller,list[].category.category_id"
						+ ",list[].category.name,list[].category.app_route,list[].category.icon.middle(320x0),list[]"
						+ ".location.address,list[].location.province,list[].location.city,list[].is_show_only,list[]"
						+ ".shipping_type,list[].is_video,list[].images_count,list[].videos[].url,list[].videos[]"
						+ ".cover,list[].videos[].play_count,list[].comments[].user.nickname,list[].comments[]"
						+ ".content,list[].sns_share_entity.title,list[].sns_share_entity.text,list[]"
						+ ".sns_share_entity.image_url,list[].sns_share_entity.link_url,list[].invited_users[].uid,list[]"
						+ ".invited_users[].nickname");
		AsyncHttpUtil.get_cookie_show(context, URL_SH.goodList, params,
				new MyTextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							// Local variable here, unlike the shop path, which stores the result
							// in the inherited field.
							String result_json = JsonUtils.PareListJson(context, responseString);
							if (result_json != null) {
								// Visibility is set again on success, since initResetSearch or a
								// shop search may have changed it.
								search_good_result_layout.setVisibility(View.VISIBLE);
								ArrayList<GoodListEntity> goods = (ArrayList<GoodListEntity>) GsonUtil.getInstall()
										.fromJson(result_json, new TypeToken<ArrayList<GoodListEntity>>() {
										}.getType());
								// Page 0 replaces the list and later pages append; page advances
								// only after a non-empty batch.
								if (page == 0) {
									searchResultAdapter.clearDatas();
								}
								if (goods.size() > 0) {
									page++;
								}
								searchResultAdapter.updateDatas(goods);
							} else {
								if (page == 0) {
									searchResultAdapter.clearDatas();
								}
							}
						} catch (JSONException e) {
							LogUtil.e("Home_TaoHuoFragment", e.getMessage());
						}
						// Called after parsing, so the refresh indicator also stops when the JSON
						// fails to parse.
						pull_list_good.onRefreshComplete();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Failure shows a network toast and stops the indicator, leaving the rows
						// already shown and the page count unchanged.
						ToastUtils.show(context, R.string.network_unavailable);
						pull_list_good.onRefreshComplete();
					}
				});

	}
}
