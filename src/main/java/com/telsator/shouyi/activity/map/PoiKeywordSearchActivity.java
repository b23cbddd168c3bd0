/*
 * Lets the user search places by keyword and return one. initView starts a one-shot location fix
 * whose city is used to narrow later searches. searchPoi runs an asynchronous keyword search and
 * refills the adapter. A list tap records the chosen row in choosedPosition and in the adapter.
 * The confirm button returns that row's province, city, snippet address and coordinates. A
 * successful search resets the selection to -1, so it cannot point into an older result list.
 */
package com.telsator.shouyi.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.adapter.PoiListAdapter;
import com.telsator.shouyi.utils.EditInputShowHideUtils;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AlertDialogUtil;
import com.cyromex.mayi.util.LogUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 位置选择：按关键字搜索高德 POI（先定位，在所在城市内优先搜索），选中一条后确定，
 * 返回 province、city、address、longitude、latitude。
 */
@EActivity(R.layout.activity_poi_keyword_search)
public class PoiKeywordSearchActivity extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	EditText search_et;
	@ViewById
	TextView search_tv, sure_tv;
	@ViewById
	ListView poi_list;
	@Bean
	PoiListAdapter poiListAdapter;

	private LocationUtils locationUtils = null;
	//定位到的城市，作为搜索城市；未定位时全国搜索
	private String city = "";
	/**
	 * -1 means nothing is chosen; the confirm button refuses to return a result while it is
	 * negative.
	 */
	private int choosedPosition = -1;

	@AfterViews
	public void initView() {
		topBar.title_text.setText("选择位置");
		initTopBar(topBar);
		search_tv.setText("搜索");
		sure_tv.setText("确定");
		poi_list.setAdapter(poiListAdapter);
		poi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choosedPosition = position;
				poiListAdapter.choosedData(position);
			}
		});
		locationUtils = new LocationUtils();
		locationUtils.initMap(context, new LocationUtils.LocationInterFace() {
			@Override
			public void onBackLocation(AMapLocation amapLocation) {
				city = amapLocation.getCity();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the location client even if no fix ever arrived.
		locationUtils.stopLocation();
	}

	@Click({ R.id.search_tv, R.id.sure_tv })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_tv:
			String keyword = search_et.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				showToastInfo("请输入要搜索的位置");
			} else {
				EditInputShowHideUtils.hide(context);
				searchPoi(keyword);
			}
			break;
		case R.id.sure_tv:
			if (choosedPosition < 0) {
				showToastInfo("请选择位置");
			} else {
				backResult((PoiItem) poiListAdapter.getItem(choosedPosition));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 关键字搜索
	 */
	private void searchPoi(String keyword) {
		// The category is empty. city is whatever the location callback last set, so a search made
		// before the fix arrives uses the initial value.
		PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
		// Only the first page of up to 20 results is fetched; nothing requests later pages.
		query.setPageSize(20);
		query.setPageNum(0);
		PoiSearch poiSearch = new PoiSearch(context, query);
		poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
			@Override
			public void onPoiSearched(PoiResult poiResult, int rCode) {
				// Closes the loading dialog opened before the call, on both the success and the
				// failure path.
				AlertDialogUtil.Dismiss();
				// Failure also covers a success code with a null result or null POI list. In that
				// case the old list and selection stay as they were.
				if (rCode == AMapException.CODE_AMAP_SUCCESS && poiResult != null && poiResult.getPois() != null) {
					choosedPosition = -1;
					poiListAdapter.choosedData(-1);
					poiListAdapter.removeAllData();
					poiListAdapter.AddDatas(poiResult.getPois());
					if (poiResult.getPois().isEmpty()) {
						showToastInfo("没有找到相关位置");
					}
				} else {
					LogUtil.e("PoiKeywordSearchActivity", "搜索失败 rCode :" + rCode);
					showToastInfo("搜索失败，请检查网络后重试");
				}
			}

			@Override
			public void onPoiItemSearched(PoiItem poiItem, int rCode) {
			}
		});
		// Shown before the asynchronous search starts so the callback's dismiss always has a
		// dialog to close.
		AlertDialogUtil.LoadingShow(context);
		poiSearch.searchPOIAsyn();
	}

	private void backResult(PoiItem poiItem) {
		Intent intent = new Intent();
		intent.putExtra("province", poiItem.getProvinceName());
		intent.putExtra("city", poiItem.getCityName());
		// The snippet of the chosen POI is what the caller receives as address.
		intent.putExtra("address", poiItem.getSnippet());
		intent.putExtra("longitude", poiItem.getLatLonPoint().getLongitude());
		intent.putExtra("latitude", poiItem.getLatLonPoint().getLatitude());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
