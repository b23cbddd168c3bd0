/*
 * Lists the goods tagged with one label in a two-column staggered grid and lets the user post new
 * content under that label. The label's id and name arrive as intent extras. The id forms the
 * request URL, and both are packed into labelInfoJson when the add button is pressed. The
 * photo/video popup then passes that JSON on to the chosen flow. Paging keeps its own page field,
 * which is reset on pull-down and advanced by the response handler only when items come back.
 * Events carrying the adapter's update tag let the grid change an item's like state in place.
 */
package com.telsator.shouyi.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.LabelInfoEntity;
import com.telsator.shouyi.event.MainActivityEvent;
import com.telsator.shouyi.recycler.Home_News_Adapter;
import com.telsator.shouyi.recycler.RecycleItemClickListener;
import com.telsator.shouyi.recycler.SpacesItemDecoration;
import com.telsator.shouyi.utils.ActivityRouteUtil;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.ui.MyMultipleTopBar;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@SuppressWarnings("unused")
@EActivity(R.layout.activity_search_label)
public class SearchLabel extends BaseActivity {
	
	@ViewById MyMultipleTopBar topBar;
	@ViewById RecyclerView recycler_list;
	/**
	 * Used as a path segment of the goods request URL and as the label id in the label info sent
	 * with new content.
	 */
	@Extra String tag_id="";
	@Extra String tagName_="";
	@ViewById ImageView add_goods_butt;
	Home_News_Adapter home_news_adapter;
	/**
	 * Filled by send_good before the popup opens, and read by choiceOnClickListener when the user
	 * picks photo or video.
	 */
	private String labelInfoJson="";
	@ViewById MaterialRefreshLayout materialRefreshLayout;
    /**
     * This screen's own paging counter. The request offset is this page times limit, and limit is
     * not declared in this class.
     */
    private int page = 0;
    private String sortby="latest_response_time:desc";
    private String type="no_sale";
	
	@AfterViews 
	protected void afterView() {
		initTopBar(topBar);
		topBar.title_text.setText(tagName_);
		initPullList();
		// The request starts before home_news_adapter is created below. The response handler
		// dereferences that adapter, so it relies on the reply arriving after afterView returns.
		getGoodsInfo();
		
		recycler_list.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        home_news_adapter=new Home_News_Adapter(itemClickListener,context);
        // onEventMainThread matches the same tag, so only events carrying it update this grid.
        home_news_adapter.setUpdateListTag(MainActivityEvent.UpdateSearchLabelListTag);
        recycler_list.setAdapter(home_news_adapter);
        SpacesItemDecoration decoration=new SpacesItemDecoration(16);
        recycler_list.addItemDecoration(decoration);
	}
	
	@Click({R.id.add_goods_butt})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_goods_butt:
			send_good();
			break;
		default:
			break;
		}
	}
	
	public void send_good(){
    	// A one-element list holding this screen's label, serialized to JSON so the photo and
    	// video flows receive it as a string.
    	ArrayList<LabelInfoEntity>labelInfoEntities=new ArrayList<LabelInfoEntity>();
    	LabelInfoEntity entity=new LabelInfoEntity();
		entity.setLabelId(tag_id);
		entity.setLabelName(tagName_);
		labelInfoEntities.add(entity);
		labelInfoJson=GsonUtil.getInstall().toJson(labelInfoEntities);
    	choicePhotoVideo();
    }
	
	private void choicePhotoVideo(){
		 // Inflated with no parent because the view is hosted by the popup window rather than by
		 // this activity's layout.
		 View currentView=LayoutInflater.from(this).inflate(R.layout.activity_choice_photo_video, null);
		 LinearLayout content_layout=(LinearLayout) currentView.findViewById(R.id.content_layout);
		 currentView.findViewById(R.id.top_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		 currentView.findViewById(R.id.top_layout).setOnClickListener(choiceOnClickListener);
		 currentView.findViewById(R.id.release_layout).setOnClickListener(choiceOnClickListener);
		 currentView.findViewById(R.id.video_layout).setOnClickListener(choiceOnClickListener);
		 
		 // The popup is anchored on the top bar and shown from the bottom. It is kept in a field
		 // so choiceOnClickListener can dismiss it.
		 popWindowUtil=new PopupWindowUtil(this, currentView, topBar);
		 popWindowUtil.showViewFromBottom(false);
		 Animation anim=AnimationUtils.loadAnimation(context, R.anim.choice_send_video);
	     anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				content_layout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	     content_layout.startAnimation(anim);
	}
	
	private PopupWindowUtil popWindowUtil=null;
	View.OnClickListener choiceOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_layout:
				// Every choice dismisses the popup first. The photo and video choices then route
				// with labelInfoJson, so send_good must already have filled it.
				popWindowUtil.dismiss();
				break;
			case R.id.release_layout://图片
				popWindowUtil.dismiss();
				ActivityRouteUtil.toImageGridShowActivity(context, false, labelInfoJson);
				break;
			case R.id.video_layout://视频
				popWindowUtil.dismiss();
				ActivityRouteUtil.toVideoRecord(context, labelInfoJson);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Receives posted MainActivityEvents on the main thread. It acts only on the search-label tag
	 * and, within that, only on the like style.
	 */
	public void onEventMainThread(MainActivityEvent event) { 
        switch(event.getTag()) {
        case MainActivityEvent.UpdateSearchLabelListTag:
            updateListStyle(event.getPosition(), event.getUpdate_list_style());
            break;
        default:
            break;
        }
    }

	public void updateListStyle(int position, int style) {
        switch (style) {
            case MainActivityEvent.UpdateStyle_Zan:
            	UpdateZan(position);
                break;
            default:
                break;
        }
    }
	
	private void UpdateZan(int position){
		// The event's position indexes the adapter's current data list directly. The entity's
		// collect count goes up by one and its collected flag is flipped.
		GoodListEntity entity=home_news_adapter.getDatas().get(position);
		entity.setCollect_count(entity.getCollect_count()+1);
		home_news_adapter.getDatas().get(position).setCollected(!entity.isCollected());
		// Redraws only that one item instead of rebinding the whole grid.
		home_news_adapter.notifyItemChanged(position);
	}
	
	private void initPullList() {
		materialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				getFirstPage();
			}
			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				getMorePage();
			}
		});
	}
	
	public void getFirstPage() {
		// Resetting the counter makes the next offset 0. The handler then clears the old items
		// because page is 0.
		page = 0;
		getGoodsInfo();
	}

	private void getMorePage() {
		getGoodsInfo();
	}
	
	RecycleItemClickListener itemClickListener = new RecycleItemClickListener() {
		@Override
		public void onItemClick(View view, int position) {
			LogUtil.e("position","="+position);
			// The clicked position indexes the adapter's data. The goods id and the show-only flag
			// are passed to the details screen as bundle extras.
			GoodListEntity good=home_news_adapter.getDatas().get(position);
			Intent intent=new Intent(context,GoodDetails_.class);
			Bundle bundle=new Bundle();
			bundle.putString("good_id", good.getGoods_id());
			bundle.putBoolean("isShowOnly", good.is_show_only());
			intent.putExtras(bundle);
			SearchLabel.this.startActivity(intent);
		}
	};
	
	private void getGoodsInfo(){
		// The label id is a path segment, so for a tag_id of 42 the URL is label_goods followed by
		// "42/goods.json".
		String url=URL_SH.label_goods+tag_id+"/goods.json";
		RequestParams params=MyRequestParams.getMyParams();
		params.put("offset", page * limit);
        params.put("limit", limit);
        // Requests only the goods, user, cover, location and counter fields that each grid item
        // shows.
        String fields="list[].goods_id,list[].title,list[].desc,list[].user.fans_count,list[].user.uid,list[].user.nickname,list[].user.avatar.middle(150x0),"
  		   	+"list[].user.followed,list[].cover.middle(320x0),list[].collected,list[].collect_count,list[].comment_count,list[].view_count,"
  		 	+"list[].is_seller,list[].location.address,list[].location.province,list[].location.city,"
           +"list[].is_show_only,list[].is_video";
        params.put("fields", fields);
        AsyncHttpUtil.get_cookie(context, url, params, new MyTextHttpResponseHandler(){
    		@Override
	   		public void onSuccess(int arg0, org.apache.http.Header[] arg1,String arg2) {
    			super.onSuccess(arg0, arg1, arg2);
    			try {
    				// Both refresh indicators are stopped before parsing, so they end even when
    				// parsing throws.
    				shutDownRefresh();
    				String result_json= JsonUtils.PareListJson(context,arg2,true);
    				if(result_json !=null){
    					ArrayList<GoodListEntity> goods = GsonUtil.getInstall().fromJson(result_json,new TypeToken<ArrayList<GoodListEntity>>() {}.getType());
    					if(page == 0)
    						home_news_adapter.clearDatas();
    					// page advances only on a non-empty page, so a load-more after the last
    					// page asks for the same offset again.
    					if(goods.size()>0)
        					page++;
    					// On page 0 the list was just cleared, so the new goods replace the old
    					// ones. On later pages they are appended.
    					home_news_adapter.updateDatas(goods);
    				}else if(page == 0)
    					home_news_adapter.clearDatas();
    			}catch (JSONException e) {
    				LogUtil.e("Home_TaoHuoFragment",e.getMessage());
    			}
    		}

    		@Override
    		public void onFailure(int arg0, org.apache.http.Header[] arg1,String arg2, Throwable arg3) {
    			super.onFailure(arg0, arg1, arg2, arg3);
    			shutDownRefresh();
    			// The existing items and page are left unchanged on failure, so the next pull
    			// retries the same page.
    			ToastUtils.show(context, R.string.network_unavailable);
    		}
       });
		
	}
	
	private void shutDownRefresh(){
    	// Finishes both the pull-down and the load-more indicator because the handler does not
    	// know which gesture started the request.
    	materialRefreshLayout.finishRefresh();
    	materialRefreshLayout.finishRefreshLoadMore();
    }
	
}
