/*
 * An ArrayAdapter for category search suggestions that keeps the full list in categoryList and
 * shows only resultList. The filter from getFilter keeps the categories whose name starts with the
 * typed text, ignoring case, and publishResults swaps them into resultList through setResult.
 * getCount, getItem and getView all read resultList, so no rows appear until a filter pass has
 * published at least one match. Picking a suggestion fills the input with the category name.
 */
package com.telsator.shouyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.entity.CategoryEntity;
import com.cyromex.mayi.util.ImageLoaderUtil;
import com.cyromex.mayi.util.LogUtil;

import java.util.ArrayList;

public class MySearchAdapter extends ArrayAdapter<CategoryEntity> implements Filterable {

    /**
     * Holds a row's name and icon views; it is stored as the row's tag so that recycled rows skip
     * findViewById.
     */
    private class HoldView {
        TextView name;
        ImageView img;
    }

    private static final String TAG = "MySearchAdapter";

    private LayoutInflater inflater = null;
    private int resource;
    private Context context;

    /**
     * Unfiltered source that every filter pass scans; the constructor sets it to the same list
     * object the caller passed in.
     */
    private ArrayList<CategoryEntity> categoryList = new ArrayList<CategoryEntity>();
    /**
     * Rows currently shown. It starts empty, and it is replaced only when a filter pass finds
     * matches.
     */
    private ArrayList<CategoryEntity> resultList = new ArrayList<CategoryEntity>();

    public MySearchAdapter(Context context, int resource,
                           ArrayList<CategoryEntity> category) {

        // The superclass gets its own copy, so clear() in publishResults leaves categoryList
        // intact.
        super(context, resource, new ArrayList<CategoryEntity>(category));
        LogUtil.e(TAG, "MySearchAdapter....");
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.resource = resource;
        this.categoryList = category;

    }

    /**
     * Keeps the given list as the shown rows and refreshes the attached views.
     */
    private void setResult(ArrayList<CategoryEntity> result) {
        LogUtil.e(TAG, "setResult....");
        this.resultList = result;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtil.e(TAG, "getView....");
        HoldView holder;
        if (convertView == null) {
            holder = new HoldView();
            convertView = inflater.inflate(resource, null);
            holder.name = (TextView) convertView.findViewById(R.id.cate_name);
            holder.img = (ImageView) convertView.findViewById(R.id.cate_img_iv);
            convertView.setTag(holder);
        } else {
            holder = (HoldView) convertView.getTag();
        }


        holder.name.setText(resultList.get(position).getName());
        // The icon URL comes from the icon's middle size, and ImageLoaderUtil loads it into the
        // row image.
        ImageLoaderUtil.SetImgView(resultList.get(position).getIcon().getMiddle().getUrl(), holder.img);


        return convertView;
    }

    @Override
    public int getCount() {
        return resultList.size();
    }

    @Override
    public CategoryEntity getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row's index within resultList.
        return position;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                LogUtil.e(TAG, "FilterResults....");
                // Both sides are lowercased, so a prefix such as "Bo" matches a category named
                // "books". String.valueOf turns a null constraint into the text "null".
                String prefix = String.valueOf(constraint).toLowerCase();
                FilterResults mResults = new FilterResults();
                // Only categories whose name starts with the typed text are returned.
                ArrayList<CategoryEntity> matches = new ArrayList<CategoryEntity>();
                for (CategoryEntity category : categoryList) {
                    if (category.getName().toLowerCase().startsWith(prefix)) {
                        matches.add(category);
                    }
                }
                // count is what publishResults checks to decide whether to swap in the new rows.
                mResults.values = matches;
                mResults.count = matches.size();
                return mResults;
            }

            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {
                LogUtil.e(TAG, "publishResults....");
                // 刷新
                if (results != null && results.count > 0) {
                    clear();
                    // The cast holds because performFiltering always stores an ArrayList of
                    // CategoryEntity in values.
                    setResult((ArrayList<CategoryEntity>) results.values);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // 选中AutoCompleteTextView下拉菜单的选项后，使用分类名去填充AutoCompleteTextView
                LogUtil.e(TAG, "convertResultToString....");
                // resultValue is a row object taken from resultList through getItem.
                CategoryEntity obj = (CategoryEntity) resultValue;
                return obj.getName();
            }
        };
        return filter;
    }
}
