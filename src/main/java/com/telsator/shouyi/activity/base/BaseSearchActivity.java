/*
 * Gives search screens a hint list of category names under an auto-complete field. A subclass
 * first passes its field, hint list and result layout to setAutoCompleteTextView, then calls
 * getCategroyList. That call uses the application-wide category list if it has entries, and
 * otherwise fetches the list from the categories endpoint and caches it. Sub-category names from
 * the list fill allCateName. A text watcher then shows the names that contain the typed text,
 * swapping the hint list with the result layout.
 */
package com.telsator.shouyi.activity.base;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.adapter.HintListAdapter;
import com.telsator.shouyi.adapter.MyAutoCompleteTextViewAdapter;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.CategoryEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Subclasses share the views set through setAutoCompleteTextView; the hint watcher is attached
 * only if they are set by the time the names are loaded.
 */
@EActivity
public class BaseSearchActivity extends BaseActivity {

	/**
	 * Filled in by AndroidAnnotations injection; customHintList hands it to the hint list and
	 * feeds it the filtered names.
	 */
	@Bean
	public HintListAdapter hintListAdapter;
	/**
	 * Filled only once, because initAutoCompleteTextViewHint rebuilds it only while it is empty.
	 */
	ArrayList<String> allCateName = new ArrayList<>();

	/**
	 * Must run before the names arrive; if search_content_et is still null then, the names are
	 * kept but no watcher is attached.
	 */
	protected void setAutoCompleteTextView(AutoCompleteTextView search_content_et,ListView hint_list,LinearLayout search_result_layout){
		this.search_content_et = search_content_et;
		this.hint_list = hint_list;
		this.search_result_layout = search_result_layout;
	}
	AutoCompleteTextView search_content_et = null;
	ListView hint_list;
	LinearLayout search_result_layout;


	/**
	 * Cleared by setEditText around its setText, so the watcher hides the hints instead of
	 * filtering for text written by code.
	 */
	protected boolean isShowHintList=true;
	protected void setEditText(String txt){
		isShowHintList=false;
		search_content_et.setText(txt);
		isShowHintList=true;
		// Runs after setText so the cursor lands after the new text rather than at its start.
		setEditIndex(search_content_et);
	}
	public void setEditIndex(EditText et) {
		// 将光标移动到文本末尾
		CharSequence text = et.getText();
		// The check keeps the cast from failing if the field's text is not Spannable.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	protected void getCategroyList() {
		// Both branches end in initAutoCompleteTextViewHint; the network branch gets there
		// asynchronously, and only on a response that parses to a non-null list.
		if (ProjectApplication.getCategoryList()!=null&&ProjectApplication.getCategoryList().size()>0){
			initAutoCompleteTextViewHint(ProjectApplication.getCategoryList());
		}else{
			getCategroyListHttp();
		}
	}
	private void getCategroyListHttp() {
		RequestParams params=MyRequestParams.getMyParams();
		// Limits the response to the listed fields of each category and of its sub_categories.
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
		AsyncHttpUtil.get_cookie_show(context, URL_SH.categories,  params, new MyTextHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String responseString) {
				super.onSuccess(statusCode, headers, responseString);
				try {
					String result_json = JsonUtils.PareListJson(context,
							responseString);
					// A null result leaves the cache and names untouched; a JSONException is only
					// printed, and onFailure adds nothing to the base handler.
					if (result_json != null) {
						ArrayList<CategoryEntity> cateList = GsonUtil
								.getInstall().fromJson(result_json,
										new TypeToken<ArrayList<CategoryEntity>>() {
										}.getType());
						ProjectApplication.setCateList(cateList);
						initAutoCompleteTextViewHint(cateList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	private void initAutoCompleteTextViewHint(ArrayList<CategoryEntity> cateList) {
		// Only sub-category names are collected, never top-level names. Example: categories
		// A{a1,a2} and B{} give [a1, a2].
		if (allCateName==null||allCateName.size()<=0) {
			allCateName = new ArrayList<>();
			for (int i = 0; i < cateList.size(); i++) {
				if (cateList.get(i).getSub_categories() != null
						&& cateList.get(i).getSub_categories().size() > 0) {
					for (int j = 0; j < cateList.get(i).getSub_categories()
							.size(); j++) {
						allCateName.add(cateList.get(i).getSub_categories()
								.get(j).getName());
					}
				}
			}
		}
		if (search_content_et!=null){
			customHintList();
		}

	}
	private void customHintList(){
		hint_list.setAdapter(hintListAdapter);
		search_content_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (isShowHintList && null != allCateName && allCateName.size() > 0 && !TextUtils.isEmpty(s)){
					ArrayList<String> newValues=new ArrayList<>();
					for(int i=0;i<allCateName.size();i++){
						// contains matches anywhere in the name and is case-sensitive: typing "ab"
						// matches "xaby" but not "AB".
						if(allCateName.get(i).contains(s)){
							newValues.add(allCateName.get(i));
						}
					}
					// With at least one match the hints replace the result layout; with none, the
					// result layout is shown again.
					if (newValues.size()>0){
						hint_list.setVisibility(View.VISIBLE);
						search_result_layout.setVisibility(View.GONE);
						hintListAdapter.setDatas(newValues);
					}else{
						hint_list.setVisibility(View.GONE);
						search_result_layout.setVisibility(View.VISIBLE);
					}
				}else{
					// Empty text, an empty name list or a change made by setEditText only hides
					// the hints and leaves the result layout as it was.
					hint_list.setVisibility(View.GONE);
				}
			}
		});
	}
	private void autoCompleteTextViewHint() {
		MyAutoCompleteTextViewAdapter<String> searchAdapter = new MyAutoCompleteTextViewAdapter<String>(//
				context, R.layout.item_search_hint_textview,allCateName);
		search_content_et.setAdapter(searchAdapter);
		// A threshold of 1 makes the dropdown appear after the first typed character.
		search_content_et.setThreshold(1);

	}
}
