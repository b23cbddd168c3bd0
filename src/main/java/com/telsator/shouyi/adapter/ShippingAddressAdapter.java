/*
 * Shows shipping addresses as a list with one highlighted row, whose index is kept in
 * select_position. updateListView appends data and setDatas replaces it, and both pass through
 * initData, which moves the highlight to the first address flagged as default. getView paints the
 * highlighted row with the shipping_address_default background, white text and a checked box, and
 * paints every other row with selector_list_bg and color_5d5d5d text. Tapping a row's checkbox
 * moves the highlight to that row and redraws the list. getSelectAddress returns whichever address
 * is highlighted at that moment.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.ShippingAddress;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Backing list that getCount, getItem and getView all index into; only setDatas empties it,
	 * and initData only appends.
	 */
	private List<ShippingAddress> datas = new ArrayList<ShippingAddress>();
	/**
	 * Used in getView to resolve colors and drawables.
	 */
	private Context context;

	public ShippingAddressAdapter(Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	/**
	 * Appends to the current rows, unlike setDatas, which clears first; a null or empty list
	 * changes nothing and triggers no redraw.
	 */
	public void updateListView(List<ShippingAddress> data) {
		initData(data);
	}

	/**
	 * Replaces the list. An empty or null argument still clears it, and a select_position past the
	 * end goes back to the first row.
	 */
	public void setDatas(List<ShippingAddress> datas) {
		this.datas.clear();
		initData(datas);
		if (select_position >= this.datas.size()) {
			select_position = 0;
		}
		notifyDataSetChanged();
	}

	/**
	 * Index of the highlighted row. initData, setDatas and a checkbox click change it; setDatas
	 * resets it to 0 when it points past the end.
	 */
	private int select_position = 0;// 默认为0

	/**
	 * Throws if the list is empty.
	 */
	public ShippingAddress getSelectAddress() {
		return datas.get(select_position);
	}

	/**
	 * Appends the data, then scans the whole combined list, so earlier rows count too. Example:
	 * rows 0–1 exist and rows 2–3 are appended with row 3 as default, so select_position becomes
	 * 3, unless row 0 or 1 is already a default. If no row is a default, the previous index is
	 * kept.
	 */
	private void initData(List<ShippingAddress> data) {
		if (data == null || data.size() <= 0) {
			return;
		}
		datas.addAll(data);
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).isIs_default()) {
				select_position = i;
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh row is inflated and searched for its children; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_shipping_address,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.shipping_name = (TextView) convertView
					.findViewById(R.id.shipping_name);
			viewHolder.shipping_phone = (TextView) convertView
					.findViewById(R.id.shipping_phone);
			viewHolder.shipping_address = (TextView) convertView
					.findViewById(R.id.shipping_address);
			viewHolder.answer_options = (CheckBox) convertView
					.findViewById(R.id.answer_options);
			viewHolder.list_shipping_layout = (RelativeLayout) convertView
					.findViewById(R.id.list_shipping_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ShippingAddress item = datas.get(position);
		if (item != null) {
			viewHolder.shipping_name.setText(item.getName());
			viewHolder.shipping_phone.setText(item.getPhone());
			// Province, city, district and detail are joined with no separator; default addresses
			// get a literal prefix in front.
			if (item.isIs_default()) {
				viewHolder.shipping_address.setText("[默认]" + item.getProvince()
						+ item.getCity() + item.getDistrict()
						+ item.getDetail());
			} else {
				viewHolder.shipping_address.setText(item.getProvince()
						+ item.getCity() + item.getDistrict()
						+ item.getDetail());
			}
			// Both branches set the background, all three text colors and the checkbox, because a
			// recycled view still shows whatever the last row it held looked like.
			if (position == select_position) {
				viewHolder.list_shipping_layout.setBackgroundColor(context
						.getResources().getColor(
								R.color.shipping_address_default));
				viewHolder.shipping_name.setTextColor(Color.WHITE);
				viewHolder.shipping_phone.setTextColor(Color.WHITE);
				viewHolder.shipping_address.setTextColor(Color.WHITE);
				viewHolder.answer_options.setChecked(true);
			} else {
				viewHolder.list_shipping_layout
						.setBackgroundDrawable(context.getResources()
								.getDrawable(R.drawable.selector_list_bg));
				viewHolder.shipping_name.setTextColor(context.getResources()
						.getColor(R.color.color_5d5d5d));
				viewHolder.shipping_phone.setTextColor(context.getResources()
						.getColor(R.color.color_5d5d5d));
				viewHolder.shipping_address.setTextColor(context.getResources()
						.getColor(R.color.color_5d5d5d));
				viewHolder.answer_options.setChecked(false);
			}
			// The listener is set again on every bind so that it captures this row's position.
			// Whatever the click does to the box itself, the redraw that follows resets every box
			// from select_position.
			viewHolder.answer_options.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					select_position = position;
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches a row's child views, so recycling skips repeated findViewById calls.
	 */
	class ViewHolder {
		TextView shipping_name;
		TextView shipping_phone;
		TextView shipping_address;
		CheckBox answer_options;
		RelativeLayout list_shipping_layout;
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids change whenever rows are added or removed.
		return arg0;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}
}
