/*
 * Lists the user's collected articles and videos in a pull-to-refresh list and lets several be
 * removed at once. item_selected holds topic ids, toggled one by one through addSelectTopicId or
 * all together through the select-all controls, and is passed to the adapter after every change so
 * rows can show their check state. The delete button opens a confirmation dialog whose confirm
 * action sends the joined ids in a delete request; on success the selection resets and the list
 * reloads from page 0. Tapping a row opens an article or video page depending on whether the item
 * has a video.
 */
package com.telsator.shouyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseFragment;
import com.telsator.shouyi.activity.info.ArticleInfo_;
import com.telsator.shouyi.activity.info.ArticleVideoPlay_;
import com.telsator.shouyi.adapter.MyCollect_Info_List_Adapter;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.entity.TopicEntity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EFragment(R.layout.fragment_mycollect_info)
public class MyCollect_Info_Fragment extends BaseFragment {

    @ViewById
    PullToRefreshListView pull_list;
    @ViewById
    TextView no_data_tv;
    @ViewById
    LinearLayout bottom_layout;
    @ViewById
    TextView del_tv;
    @ViewById
    TextView all_select_tv;
    @ViewById
    ImageView all_select_img_iv;

    @Bean
    MyCollect_Info_List_Adapter myCollect_info_list_adapter;

    /**
     * Topic ids of the rows currently ticked; its size drives the delete prompt and the select-all
     * icon.
     */
    private ArrayList<String> item_selected = new ArrayList<>();
    /**
     * Tells all_select whether the next tap should select every loaded row or clear the selection.
     */
    private boolean all_selected = false;

    @AfterViews
    public void afterView(){
        // The list and its listeners are set up before the first request so the response has an
        // adapter to fill.
        initList();
        getMyCollectInfo();
    }

    /**
     * The icon and the label next to it share one toggle, so both ids fall through to all_select.
     */
    @Click({R.id.all_select_img_iv, R.id.del_tv, R.id.all_select_tv})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.all_select_img_iv:
            case R.id.all_select_tv:
                all_select();
                break;
            case R.id.del_tv:
                // An empty selection never reaches the dialog; the user gets a toast instead.
                if(item_selected.size()>0) {
                    delShow();
                }else{
                    ToastUtils.show(context,"请选择要删除的资讯");
                }
                break;
        }
    }

    /**
     * A second tap on the same id removes it again. The select-all icon turns on only when the
     * count matches all loaded rows, e.g. 5 ticked of 5 loaded, and off otherwise.
     */
    public void addSelectTopicId(String topic_id){
        if(item_selected.contains(topic_id)){
            item_selected.remove(topic_id);
        }else{
            item_selected.add(topic_id);
        }
        myCollect_info_list_adapter.setSelectedIds(item_selected);
        if(item_selected.size()==myCollect_info_list_adapter.getDatas().size()){
            all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_on);
        }else{
            all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_off);
        }

    }

    private void delShow(){


        // The prompt embeds the current count, so three ticked rows ask the user to confirm
        // deleting 3 items.
        MyAlertDialog.AlertDialogShow(context, "确认要删除这" + item_selected.size() + "条资讯吗？", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and keeps the selection.
                MyAlertDialog.Dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the delete request starts.
                MyAlertDialog.Dismiss();
                delOk();


            }
        });
    }

    private void delOk(){

        // Ids are joined with a trailing comma, so ids a and b are sent as "a,b,".
        StringBuffer sb = new StringBuffer();
        for (String str : item_selected) {
            sb.append(str);
            sb.append(",");
        }
        RequestParams params = MyRequestParams.getMyParams();
        params.put("ids",sb.toString());
        // Sent as a delete request carrying the user's cookie; each handler method calls its super
        // version first.
        AsyncHttpUtil.delete_cookie_show(context, URL_SH.del_UserCollect_list, params, new MyTextHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                super.onSuccess(statusCode, headers, responseString);
                BaseEntity entity = GsonUtil.GetFromJson(responseString,BaseEntity.class);
                // Only error_code 0 counts as success; any other code leaves the selection and
                // list untouched.
                if(entity.getError_code()==0){
                    ToastUtils.show(context,"取消收藏成功");
                    // Selection, flag and icon are reset before reloading, so ids of removed rows
                    // cannot stay ticked.
                    item_selected.clear();
                    all_selected = false;
                    myCollect_info_list_adapter.setSelectedIds(item_selected);
                    all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_off);
                    getFirstPage();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    /**
     * Selecting copies the id of every row currently loaded into the adapter, so rows on pages not
     * yet fetched are left out; a second tap clears everything.
     */
    private void all_select(){
        if(!all_selected){
            all_selected = true;
            all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_on);
            item_selected.clear();
            for(TopicEntity entity : myCollect_info_list_adapter.getDatas()){
                item_selected.add(entity.getTopic_id());
            }
        }else{
            all_selected=false;
            all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_off);
            item_selected.clear();
        }
        myCollect_info_list_adapter.setSelectedIds(item_selected);
    }


    /**
     * Leaving edit mode hides the bar and empties the selection, so a later edit session starts
     * with nothing ticked.
     */
    public void showEdit(boolean isEdit){
        myCollect_info_list_adapter.setShowEdit(isEdit);
        if(isEdit){
            bottom_layout.setVisibility(View.VISIBLE);
        }else{
            bottom_layout.setVisibility(View.GONE);
            item_selected.clear();
            all_select_img_iv.setImageResource(R.drawable.comment_ni_ming_off);
        }
    }

    private void initList(){
        pull_list.setAdapter(myCollect_info_list_adapter);
        pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstPage();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMorePage();
            }
        });

        pull_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is read from the parent view at that position and cast to
                // TopicEntity.
                TopicEntity entity = (TopicEntity) parent.getItemAtPosition(position);
                // An item without a video opens the article page with only its id; one with a
                // video hands its URL, HTML, time, title, view count, collected flag and share
                // data to the player page.
                if(entity.getVideo()==null){
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id",entity.getTopic_id());
                    Intent intent = new Intent(context, ArticleInfo_.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if(entity.getVideo()!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("topic_id", entity.getTopic_id());
                    bundle.putString("video_url", entity.getVideo().getUrl());
                    bundle.putString("content_html", entity.getContent_html());
                    bundle.putString("create_time", entity.getCreate_time());
                    bundle.putString("title", entity.getTitle());
                    bundle.putString("browse_num", entity.getView_count() + "");
                    bundle.putBoolean("collected",entity.isCollected());
                    bundle.putSerializable("snsShareEntity",entity.getSns_share_entity());
                    Intent intent = new Intent(context, ArticleVideoPlay_.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });    }

    /**
     * Resets paging before fetching; page and limit are not declared here, so they come from
     * BaseFragment.
     */
    private void getFirstPage(){
        page = 0;
        getMyCollectInfo();
    }

    private void getMorePage(){
        getMyCollectInfo();
    }

    private void getMyCollectInfo(){
        RequestParams params = MyRequestParams.getMyParams();
        // Same paging rule as elsewhere: page 1 with a limit of 10 gives offset 10.
        params.put("offset", page * limit);
        params.put("limit", limit);
        // fields names exactly which properties of each list entry the server returns, including
        // covers at middle(320x0) size.
        params.put("fields","list[].topic_id,list[].title,list[].content_html,list[].summary,list[].create_time,list[].latest_response_time,list[].is_top,list[].is_best,list[].author.uid,list[].author.nickname,list[].author.avatar.middle(100x0),list[].cover.middle(320x0),list[].view_count,list[].comment_count,list[].praised,list[].collected,list[].praise_users[].uid,list[].praise_users[].nickname,list[].praise_count,list[].collect_count,list[].video.url,list[].video.cover,list[].play_count,list[].tags[].tag_id,list[].tags[].name,list[].tags[].icon.middle(320x0),list[].tags[].desc,list[].type,list[].sns_share_entity.title,list[].sns_share_entity.text,list[].sns_share_entity.image_url,list[].sns_share_entity.link_url");
        AsyncHttpUtil.get_cookie(context, URL_SH.userCollects,params,new MyTextHttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Stops the spinner first so it ends even if parsing throws; the null check covers
                // a response arriving after the view was released.
                if(pull_list!=null){
                    pull_list.onRefreshComplete();
                }
                try {
                    // Stored in the inherited result_json field; null means the response held no
                    // list.
                    result_json = JsonUtils.PareListJson(context, responseString, false);
                    if (result_json != null) {
                        ArrayList<TopicEntity> entity = (ArrayList) GsonUtil.getInstall().fromJson(result_json, new TypeToken<ArrayList<TopicEntity>>() {}.getType());
                        LogUtil.e("BaseFragment", "homeInfo size :" + entity.size());
                        // Page 0 clears old rows and hides the empty text before the new rows are
                        // appended.
                        if (page == 0) {
                            myCollect_info_list_adapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.GONE);
                            }
                        }
                        // Page advances only on a non-empty page, so a blank later page keeps the
                        // same offset for the next pull-up.
                        if (entity.size() > 0) {
                            page++;
                        }
                        myCollect_info_list_adapter.updateDatas(entity);
                    } else {
                        // An empty first page also leaves edit mode, since nothing is left to
                        // select.
                        if (page == 0) {
                            myCollect_info_list_adapter.clearDatas();
                            if(no_data_tv!=null){
                                no_data_tv.setVisibility(View.VISIBLE);
                            }
                            showEdit(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure only ends the refresh animation.
                if(pull_list!=null){
                    pull_list.onRefreshComplete();
                }
            }
        });
    }

}
