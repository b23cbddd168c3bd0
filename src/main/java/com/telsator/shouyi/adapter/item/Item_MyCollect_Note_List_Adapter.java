/*
 * Shows one collected goods item as a row and opens its details screen when tapped. bind stores
 * the goods id and the show-only flag in fields and renders the image, description, price,
 * location and time. A show-only item hides the badge and the price; any other item shows the
 * price prefixed with "￥". A tap on the top layout starts GoodDetails_ with the stored id and
 * flag.
 */
package com.telsator.shouyi.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.shop.GoodDetails_;
import com.telsator.shouyi.entity.GoodListEntity;
import com.telsator.shouyi.entity.ImageCollection;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.ImageLoaderUtil;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_mycollect_note_list_adapter)
public class Item_MyCollect_Note_List_Adapter extends LinearLayout {

	@ViewById
	LinearLayout top_layout;

	@ViewById
	View top_line_v;

	// 商品图片
	@ViewById
	SquareImageView good_img_iv;

	// 换一换标识
	@ViewById
	ImageView good_img_idle_iv;

	// 商品描述
	@ViewById
	TextView good_desc_tv;

	// 价格
	@ViewById
	TextView good_price_tv;

	// 定位
	@ViewById
	TextView place_tv;

	// 时间
	@ViewById
	TextView time_tv;

	// 商品id
	private String good_id = "";
	// 是否秀一秀
	private	boolean is_show_only = false;
	/**
	 * The constructor's context is kept so the click listener can start the details activity.
	 */
	private Context context;

	public Item_MyCollect_Note_List_Adapter(Context context) {
		super(context);
		this.context = context;
	}

	public void bind(GoodListEntity goodListEntity, int position) {

		good_id = goodListEntity.getGoods_id();
		is_show_only = goodListEntity.is_show_only();
		// 顶部横线
		if (position == 0 || position == 1) {
			top_line_v.setVisibility(VISIBLE);
		} else {
			top_line_v.setVisibility(GONE);
		}

		// 图片
		if (goodListEntity.getImages() != null
				&& goodListEntity.getImages().size() > 0
				&& ((ImageCollection) goodListEntity.getImages().get(0)).getMiddle() != null) {
			ImageLoaderUtil.SetImgView(((ImageCollection) goodListEntity.getImages().get(0))
					.getMiddle().getUrl(), good_img_iv);
		} else {
			good_img_iv.setImageResource(R.drawable.init_img);
		}

		// 描述
		good_desc_tv.setText(goodListEntity.getDesc());

		// 价格
		if(goodListEntity.is_show_only()){
			good_img_idle_iv.setVisibility(GONE);
			// INVISIBLE keeps the price's space in the layout, while GONE removes the badge
			// entirely.
			good_price_tv.setVisibility(INVISIBLE);
		}else{
			good_img_idle_iv.setVisibility(VISIBLE);
			good_price_tv.setVisibility(VISIBLE);
			// For example, a sale price of 25 is shown as "￥25".
			good_price_tv.setText("￥"+goodListEntity.getSale_price());
		}
		
		// 位置
		if (goodListEntity.getLocation() != null
				&& goodListEntity.getLocation().getCity() != null) {
			// Shown as province, two spaces, then city. With no location or no city, the text is
			// cleared.
			place_tv.setText(goodListEntity.getLocation().getProvince() + "  "
					+ goodListEntity.getLocation().getCity());
		} else {
			place_tv.setText("");
		}
		// 时间
		time_tv.setText(goodListEntity.getLatest_response_time() + "");

		// The listener reads good_id and is_show_only when tapped, so it always uses the values
		// from the latest bind.
		top_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,
						GoodDetails_.class);
				// The extra keys "good_id" and "isShowOnly" must match the keys the details
				// activity reads.
				i.putExtra("good_id", good_id);
				i.putExtra("isShowOnly", is_show_only);
				context.startActivity(i);
			}
		});

	}

}
