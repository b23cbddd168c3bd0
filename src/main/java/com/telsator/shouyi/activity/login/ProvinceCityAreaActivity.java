/*
 * Runs a three-step pick list (province, then city, then area) on one ListView and adapter, and
 * returns the chosen names. The hierarchy is parsed from JSON cached in preferences. If the cache
 * is empty it is downloaded and then cached. The current step is held in level. onChoice reads
 * level to decide what a tap picks, and onBackPressed reads it to step back one level. Each show
 * method refills the shared names list and resets level. backResult packs the chosen names into
 * the result Intent and finishes. The show methods need the adapter that initView creates, so they
 * must not run before it.
 */
package com.telsator.shouyi.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.Area;
import com.telsator.shouyi.entity.City;
import com.telsator.shouyi.entity.Province;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.ui.TopBarClickListener;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

/**
 * 省市区选择：省 -> 市 -> 区县，选完后返回 proName、cityName、areaName（没有区县的城市 areaName 为 ""）。
 * 省市列表取自 URL_SH.ProviceCity（省的 JSON 数组，每省 cities，每市 areas），第一次下载后存在 provice_city_json。
 */
@EActivity(R.layout.activity_province_city_area)
public class ProvinceCityAreaActivity extends BaseActivity {
	@ViewById
	MyMultipleTopBar topBar;
	@ViewById
	ListView area_list;

	private static final int LEVEL_PROVINCE = 0;
	private static final int LEVEL_CITY = 1;
	private static final int LEVEL_AREA = 2;
	/**
	 * Current step. Only showProvinces, showCities and showAreas set it; onChoice and
	 * onBackPressed read it to interpret taps and back presses.
	 */
	private int level = LEVEL_PROVINCE;

	private ArrayList<Province> provinces = new ArrayList<Province>();
	private Province choicedProvince;
	private City choicedCity;

	/**
	 * Backing list of the adapter. It is cleared and refilled in place, never replaced, so the
	 * adapter built in initView always sees the current names.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@AfterViews
	public void initView() {
		initTopBar(topBar);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
		area_list.setAdapter(adapter);
		area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChoice(position);
			}
		});
		// When the cached JSON is non-empty it is parsed without any network call, so the cached
		// copy is reused as is.
		String provice_city_json = myPrefs.provice_city_json().get();
		if (TextUtils.isEmpty(provice_city_json)) {
			getProvinceCity();
		} else {
			setProvinces(provice_city_json);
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
			}

			@Override
			public void leftBtnClick() {
				onBackPressed();
			}
		});
	}

	/**
	 * 返回上一级，省份一级时关闭页面（不返回结果）
	 */
	@Override
	public void onBackPressed() {
		if (level == LEVEL_AREA) {
			showCities();
		} else if (level == LEVEL_CITY) {
			showProvinces();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 下载省市区列表并缓存
	 */
	private void getProvinceCity() {
		AsyncHttpUtil.get(context, URL_SH.ProviceCity, null, new MyTextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				// The list is shown before the response is cached. If parsing throws, the put
				// below is not reached and the response is not stored.
				setProvinces(responseString);
				myPrefs.provice_city_json().put(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtils.show(context, R.string.network_unavailable);
			}
		});
	}

	private void setProvinces(String provice_city_json) {
		// Replaces the whole province list, then shows it from the top at the province level.
		provinces = GsonUtil.getInstall().fromJson(provice_city_json, new TypeToken<ArrayList<Province>>() {
		}.getType());
		showProvinces();
	}

	private void onChoice(int position) {
		switch (level) {
		case LEVEL_PROVINCE:
			choicedProvince = provinces.get(position);
			showCities();
			break;
		case LEVEL_CITY:
			// A city whose areas are null or empty finishes at once and skips the area step. For
			// example, picking such a city returns proName, cityName and areaName "".
			choicedCity = choicedProvince.getCities().get(position);
			if (choicedCity.getAreas() == null || choicedCity.getAreas().isEmpty()) {
				backResult("");
			} else {
				showAreas();
			}
			break;
		case LEVEL_AREA:
			// position indexes the same areas list that showAreas copied into names, so row i maps
			// to area i.
			backResult(choicedCity.getAreas().get(position).getName());
			break;
		}
	}

	private void showProvinces() {
		level = LEVEL_PROVINCE;
		topBar.title_text.setText("选择省份");
		names.clear();
		for (Province province : provinces) {
			names.add(province.getName());
		}
		adapter.notifyDataSetChanged();
		// Scrolls back to the first row so a new level does not open at the previous level's
		// scroll offset.
		area_list.setSelection(0);
	}

	private void showCities() {
		level = LEVEL_CITY;
		topBar.title_text.setText(choicedProvince.getName());
		names.clear();
		// A province with null cities shows an empty list; no city can then be tapped.
		if (choicedProvince.getCities() != null) {
			for (City city : choicedProvince.getCities()) {
				names.add(city.getName());
			}
		}
		adapter.notifyDataSetChanged();
		area_list.setSelection(0);
	}

	private void showAreas() {
		level = LEVEL_AREA;
		topBar.title_text.setText(choicedCity.getName());
		names.clear();
		for (Area area : choicedCity.getAreas()) {
			names.add(area.getName());
		}
		adapter.notifyDataSetChanged();
		area_list.setSelection(0);
	}

	private void backResult(String areaName) {
		Intent intent = new Intent();
		intent.putExtra("proName", choicedProvince.getName());
		intent.putExtra("cityName", choicedCity.getName());
		intent.putExtra("areaName", areaName);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
