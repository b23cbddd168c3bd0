/*
 * Fills one activity row from an ActivityEntity: a "#"-prefixed name, today's post count, total
 * poster count, an optional cover image and up to four poster avatars. The view fields stay null
 * until the underscore subclass has inflated item_activity_list and looked them up, so bind must
 * be called only after that. Tags carry data from bind to the two click listeners: the cover holds
 * a route-and-name array and each avatar holds a user id. A cover tap saves the name into the
 * web_view_title preference and passes the route to URLRouteUtil.PareRoute. An avatar tap opens
 * UserInfo_ with that id.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.me.UserInfo_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.entity.ActivityEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.telsator.shouyi.entity.UserEntity;
import com.telsator.shouyi.utils.BuYao_ImgHandlerUtil;
import com.telsator.shouyi.utils.HS_Prefs_;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.cyromex.mayi.util.DensityUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.item_activity_list)
public class Item_ActivityListAdapter extends LinearLayout {

    /**
     * Filled by onViewChanged in the subclass, using the view id of the same name.
     */
    @ViewById
    TextView activity_name_tv;

    @ViewById
    TextView today_send_tv;

    @ViewById
    TextView count_send_tv;

    @ViewById
    ImageView activity_img_iv;

    @ViewById
    LinearLayout post_users_layout;

    /**
     * Set by the subclass during construction and read here only in activityImgOnClick.
     */
    @Pref
    protected HS_Prefs_ myPrefs;

    /**
     * Kept for inflating avatar cells and for starting activities from the click listeners.
     */
    private Context context;

    public Item_ActivityListAdapter(Context context) {
        super(context);
        this.context =context;
    }

    /**
     * A null entity leaves every view as it was, so a reused row keeps its previous contents.
     */
    public void bind(ActivityEntity entity){
        if(entity!=null){
            activity_name_tv.setText("# "+entity.getName());
            today_send_tv.setText(""+entity.getPost_count_today());
            count_send_tv.setText(""+entity.getPost_user_count());
            if(entity.getImages()!=null && entity.getImages().size()>0){
                activity_img_iv.setVisibility(View.VISIBLE);
                activity_img_iv.setMaxWidth(ProjectApplication.getApp().getScreenWidth());
                activity_img_iv.setMaxHeight(ProjectApplication.getApp().getScreenHeight());
                // Only the first image is shown, and the cast assumes the list holds
                // ImageCollection items.
                BuYao_ImgHandlerUtil.setImgView((ImageCollection) entity.getImages().get(0), activity_img_iv);
                // The tag holds route and name as a two-element array, which the click handler
                // reads back.
                activity_img_iv.setTag(new String[]{String.valueOf(entity.getApp_route()), String.valueOf(entity.getName())});//用数组保存app_route和名称
                // One listener serves every row and tells them apart only by the tag set just
                // above.
                activity_img_iv.setOnClickListener(activityImgOnClick);
            }else{
                // GONE rather than INVISIBLE, so a row without images reserves no space for the
                // cover.
                activity_img_iv.setVisibility(View.GONE);
            }



            // A reused row still holds the previous entity's avatar cells, and without clearing
            // them each bind would append more.
            post_users_layout.removeAllViews();//重新加载 置同一控件中的view全部移除重新加载
            if(entity.getPost_users()!=null && entity.getPost_users().size()>0){
                post_users_layout.setVisibility(View.VISIBLE);
                // The loop walks every user but adds a cell only for the first four; with six
                // users, indexes 0 to 3 get cells and 4 and 5 are skipped.
                for(int i=0;i<entity.getPost_users().size();i++){
                    if(i<4){
                        View view=  LayoutInflater.from(context).inflate(R.layout.item_activity_post_user,null);
                        ImageView img_iv=(ImageView) view.findViewById(R.id.img_iv);
                        TextView name_tv=(TextView) view.findViewById(R.id.name_tv);
                        img_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        setImgGood(img_iv, name_tv, (UserEntity) entity.getPost_users().get(i));
                        // Each cell is fixed at 78 by 98 dp with a 9 dp gap on its right,
                        // converted to pixels for this context.
                        LinearLayout.LayoutParams LP=new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 78), DensityUtil.dip2px(context, 98));
                        LP.setMargins(0,0,DensityUtil.dip2px(context, 9),0);
                        view.setLayoutParams(LP);
                        post_users_layout.addView(view);
                    }
                }
            }else{
                post_users_layout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Opens the user page for the uid that setImgGood stored in the tapped avatar's tag; a null
     * tag is passed on as the string "null".
     */
    View.OnClickListener postUserOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, UserInfo_.class);
            intent.putExtra("userId", String.valueOf(v.getTag()));
            context.startActivity(intent);
        }
    };

    /**
     * Expects the String array set in bind, with the route at index 0 and the name at index 1. The
     * name is written to the preference before PareRoute runs.
     */
    View.OnClickListener activityImgOnClick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] activityInfos = (String[]) v.getTag();
            myPrefs.web_view_title().put(activityInfos[1]);
            URLRouteUtil.PareRoute(context, activityInfos[0]);
        }
    };

    /**
     * Makes the avatar visible, loads it, and tags it with the user's uid so that postUserOnClick
     * can read it back.
     */
    private void setImgGood(ImageView imageView, TextView name_tv, UserEntity userEntity){
        imageView.setVisibility(View.VISIBLE);
        BuYao_ImgHandlerUtil.setImgView(userEntity.getAvatar(), imageView);
        imageView.setTag(userEntity.getUid());
        imageView.setOnClickListener(postUserOnClick);
        //设置头像下方用户名
        name_tv.setText(userEntity.getNickname());
    }
}
