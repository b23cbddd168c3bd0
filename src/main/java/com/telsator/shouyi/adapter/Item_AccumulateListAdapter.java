/*
 * Renders one task row on the points page: icon, name, points reward and an action button whose
 * look and enabled state follow whether the task is finished. bind copies the entity's route and
 * alias into fields that onClick reads later, so a click acts on whichever entity was bound last.
 * A click with alias daily_sign posts a sign-in request; five_star_evaluate posts its own request
 * and also opens the route; any other alias only opens app_route. When a request returns error
 * code 0, updateInfo posts an AccumulateEvent on the default EventBus; otherwise the server's
 * description or a network message is toasted.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.AccumulateEntity;
import com.telsator.shouyi.entity.BaseEntity;
import com.telsator.shouyi.event.AccumulateEvent;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.URLRouteUtil;
import com.loopj.android.http.RequestParams;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;

@EViewGroup(R.layout.item_get_score_layout)
public class Item_AccumulateListAdapter extends LinearLayout
{
	private final static String TAG="Item_AccumulateListAdapter";
	@ViewById ImageView score_img_iv;
	@ViewById TextView score_desc_tv, score_num_tv;
	@ViewById TextView get_score_butt;
	/**
	 * Copied from the entity in bind and used there to choose between the finished and the active
	 * button state.
	 */
	boolean isFinished = false;
	private Context context;
	/**
	 * Both are filled by bind and read in onClick, so they hold the values of the item this row
	 * last showed.
	 */
	String app_route="";
	String alias_name="";

	public Item_AccumulateListAdapter(Context context)
	{
		super(context);
		this.context = context;
	}

	public void bind(AccumulateEntity item)
	{
		// Both the icon and its middle size must be present. Otherwise the default init_img is
		// set, so a recycled row does not keep the previous item's picture.
		if(item.getIcon() != null
				&& item.getIcon().getMiddle() != null)
		{
			ImageLoaderUtil.SetImgView(item.getIcon().getMiddle().getUrl(), score_img_iv);
		}else
		{
			score_img_iv.setImageResource(R.drawable.init_img);
		}

		score_desc_tv.setText(item.getName());
		// For example, an integral of 10 is shown as "+10分".
		score_num_tv.setText("+" + item.getIntegral() + "分");
		isFinished = item.isFinished();
		app_route=item.getApp_route();
		alias_name=item.getAlias_name();
		// Both branches set the background, the text and the enabled state, because a recycled row
		// may still carry the other state from its previous item.
		if(isFinished)
		{
			get_score_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray_bg));
			get_score_butt.setText("已完成");
			get_score_butt.setEnabled(false);
		}else
		{
			get_score_butt.setEnabled(true);
			get_score_butt.setText("赚积分");
			get_score_butt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_deep_red_bg));
		}
	}

	@Click(R.id.get_score_butt)
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.get_score_butt:
				LogUtil.e(TAG,"app_route :"+app_route);
				// TextUtils.equals counts two nulls as equal and a null against a non-null string
				// as unequal, so a null alias falls through to the plain route branch.
				if(TextUtils.equals(alias_name,"daily_sign"))
				{
					signHandler();
				}else if(TextUtils.equals(alias_name,"five_star_evaluate"))
				{
					// This only starts the request; the route opens at once, without waiting for
					// the reply.
					fiveHandler();
					URLRouteUtil.PareRoute(context, app_route);

				}else
				{
					URLRouteUtil.PareRoute(context,app_route);
				}
				break;
			default:
				break;
		}
	}

	/**
	 *评论
	 */
	private void fiveHandler() {
		RequestParams params = MyRequestParams.getMyParams();
		AsyncHttpUtil.post_cookie(context, URL_SH.five_star_evaluate, params, new MyTextHttpResponseHandler()
        {
			@Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                super.onSuccess(i, headers, s);
                // The reply is parsed into a BaseEntity. Error code 0 triggers the points refresh,
                // and any other code shows the server's error text.
                BaseEntity entity = GsonUtil.GetFromJson(s, BaseEntity.class);
                if(entity.getError_code() == 0)
                {
                    updateInfo();
                }else
                {
                    ToastUtils.show(context, entity.getError_description());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable)
            {
                super.onFailure(i, headers, s, throwable);
                // A failed request only shows a network message; no refresh event is posted.
                ToastUtils.show(context, R.string.network_unavailable);
            }
		});
	}

	/**
	 * 签到
	 */
	private void signHandler()
	{
		RequestParams params = MyRequestParams.getMyParams();
		AsyncHttpUtil.post_cookie(context, URL_SH.user_sign, params, new MyTextHttpResponseHandler()
        {
            @Override
            public void onSuccess(int i, Header[] headers, String s)
            {
                super.onSuccess(i, headers, s);
                BaseEntity entity = GsonUtil.GetFromJson(s, BaseEntity.class);
                if(entity.getError_code() == 0)
                {
                    ToastUtils.show(context, "签到成功");
					updateInfo();
                }else
                {
                    ToastUtils.show(context, entity.getError_description());
                }
            }

			@Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable)
            {
                super.onFailure(i, headers, s, throwable);
                ToastUtils.show(context, R.string.network_unavailable);
            }
        });
	}
	/**
	 * Posts on the default bus, so any subscriber registered for AccumulateEvent receives it. The
	 * UpdateAccumulateInfo tag set below lets subscribers tell this refresh apart from other
	 * events.
	 */
	private void updateInfo() {
		// 通知积分页面刷新
		AccumulateEvent event=new AccumulateEvent();
		event.setTag(AccumulateEvent.UpdateAccumulateInfo);
		EventBus.getDefault().post(event);
	}

}
