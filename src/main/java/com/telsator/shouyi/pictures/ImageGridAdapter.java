/*
 * Feeds the photo-picker grid: position 0 is a fixed camera tile, and every later position shows
 * one ImageItem with a numbered selection badge. Selection lives in selectMapList, whose order
 * gives the badge numbers. initSelectImgData keeps it in step with the shared path list
 * BitmapUtil.drr, and the constructor and both update methods run it. Tapping a badge toggles
 * selection up to CommConfig.UplodIMG_SIZE. Tapping a thumbnail opens PhotoShowActivity for
 * request 265 and sets syncWithDrr, so the next update also drops items the preview deselected.
 */
package com.telsator.shouyi.pictures;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.configs.CommConfig;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片选则时GridView填充的adapter
 *
 */
public class ImageGridAdapter extends BaseAdapter {

    final String TAG = "ImageGridAdapter";
    private Activity activity;
    List<ImageItem> dataList;// 照片数据集合

    /**
     * Selected items in the order they were picked; a badge shows its item's index here plus one.
     */
    public ArrayList<ImageItem> selectMapList = new ArrayList<ImageItem>();
    /**
     * Mirrors selectMapList.size() and is what the limit checks in the badge listener compare
     * against.
     */
    private int selectTotal = 0;
    // Set when the preview opens; the preview rewrites BitmapUtil.drr before it closes.
    private boolean syncWithDrr = false;

    public ImageGridAdapter(Activity activity, List<ImageItem> datas)
    {
        this.activity = activity;
        this.dataList = datas;
        initSelectImgData();
    }

    /**
     * Marks every item whose path is in BitmapUtil.drr and adds it to selectMapList once; items
     * already in the list are skipped, so repeated calls do not duplicate them. After a return from
     * the preview, items whose path is no longer in BitmapUtil.drr are unmarked and removed.
     */
    private void initSelectImgData()
    {
        // Walks backwards so removing index k does not shift entries not yet visited. Example:
        // with selection [A, B] and the preview leaving drr = [A.path], B is unmarked and removed
        // while A stays.
        for (int k = selectMapList.size() - 1; syncWithDrr && k >= 0; k--)
        {
            ImageItem item = selectMapList.get(k);
            if (BitmapUtil.drr == null || !BitmapUtil.drr.contains(item.imagePath))
            {
                item.isSelected = false;
                selectMapList.remove(k);
            }
        }
        // Reset so later refreshes with no preview in between only add items and never remove
        // them.
        syncWithDrr = false;
        if (BitmapUtil.drr != null && BitmapUtil.drr.size() > 0)
        {
            for (int i = 0; i < dataList.size(); i++)
            {
                for (int j = 0; j < BitmapUtil.drr.size(); j++)
                {
                    if (BitmapUtil.drr.get(j).equals(dataList.get(i).imagePath))
                    {
                        // contains uses ImageItem.equals, which matches by imageId, so an item
                        // already picked is not added twice even after the list was rebuilt.
                        if (!selectMapList.contains(dataList.get(i)))
                        {
                            selectMapList.add(dataList.get(i));
                            dataList.get(i).isSelected = true;
                        }

                    }
                }
            }
        }

        selectTotal = selectMapList.size();
    }

    public void updateAdapter()
    {
        initSelectImgData();
        notifyDataSetChanged();
    }

    /**
     * Replaces the grid contents with another album's images; a null or empty list leaves the
     * current images in place. dataList is the activity's own list, so clearing it also changes
     * what the activity holds.
     */
    public void updataAdapter(List<ImageItem> datas)
    {
        if (datas != null && datas.size() > 0)
        {
            dataList.clear();
            dataList.addAll(datas);
        }
        initSelectImgData();
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        // One extra slot for the camera tile at position 0, so item i in dataList sits at grid
        // position i + 1.
        return dataList != null ? dataList.size() + 1 : 0;
    }

    @Override
    public Object getItem(int i)
    {
        return dataList != null ? dataList.get(i) : null;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup)
    {
        Holder holder = null;
        // The camera tile is a bare ImageView built fresh each time; its clicks are handled by the
        // grid's item listener in the activity.
        if (i == 0)
        {
            ImageView cameraView = new ImageView(activity);
            convertView = cameraView;
            cameraView.setImageResource(R.drawable.release_taking_pictures);

        } else
        {
            // A recycled camera tile is a plain ImageView with no Holder tag, so it cannot be
            // reused for a photo cell and a new cell is inflated.
            if (convertView == null || convertView instanceof ImageView)
            {
                holder = new Holder();
                convertView = View.inflate(activity, R.layout.item_image_grid, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.selected = (TextView) convertView.findViewById(R.id.isselected);
                holder.text = convertView.findViewById(R.id.item_image_grid_text);
                convertView.setTag(holder);

            } else
            {
                holder = (Holder) convertView.getTag();
            }
            final ImageItem imageItem = dataList.get(i - 1);
            Glide.with(activity)
                    .load(imageItem.imagePath)
                    .placeholder(R.drawable.init_img)
                    .error(R.drawable.init_img)
                    .override(150, 150)
                    .into(holder.imageView);
            LogUtil.e(TAG, "图片路径imagePath :" + imageItem.imagePath);
            final Holder itemHolder = holder;
            // Saved as the dataList index so the thumbnail click can tell the preview which image
            // to open.
            holder.position = i - 1;

            if (imageItem.isSelected)
            {
                holder.selected.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_circle_shallow_red_bg));
                // The badge number comes from selection order; for example, the third picked image
                // shows 3.
                holder.selected.setText(String.valueOf(selectMapList.indexOf(imageItem) + 1));
                holder.text.setVisibility(View.VISIBLE);
            } else
            {
                holder.selected.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_circle_stroke_transparent_white_bg));
                holder.selected.setText("");
                holder.text.setVisibility(View.INVISIBLE);

            }
            holder.selected.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {

                    final ImageItem imageItem = dataList.get(i - 1);

                    // Below the limit a tap toggles freely. At the limit a tap can only deselect,
                    // and trying to select shows the SELECT_IMG_NUM toast instead.
                    if (selectTotal < CommConfig.UplodIMG_SIZE)
                    {
                        imageItem.isSelected = imageItem.isSelected ? false : true;

                        if (imageItem.isSelected)
                        {
                            selectTotal++;
                            selectMapList.add(imageItem);
                            // A new selection is appended last, so only this cell needs its badge
                            // set to the new list size.
                            itemHolder.selected.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_circle_shallow_red_bg));
                            itemHolder.selected.setText(String.valueOf(selectMapList.size()));
                            itemHolder.text.setVisibility(View.VISIBLE);
                            Animation anim = AnimationUtils.loadAnimation(activity, R.anim.choice_img_scale);
                            itemHolder.selected.startAnimation(anim);
                        } else
                        {
                            selectTotal--;
                            selectMapList.remove(imageItem);
                            // Deselecting can renumber every later badge, so the whole grid is
                            // redrawn. For example, removing the first of [A, B, C] turns B into 1
                            // and C into 2.
                            notifyDataSetChanged();
                        }
                    } else if (selectTotal >= CommConfig.UplodIMG_SIZE)
                    {
                        if (imageItem.isSelected)
                        {
                            imageItem.isSelected = imageItem.isSelected ? false : true;
                            selectTotal--;
                            selectMapList.remove(imageItem);
                            notifyDataSetChanged();
                        } else
                        {
                            ToastUtils.show(activity, CommConfig.SELECT_IMG_NUM);
                        }
                    }

                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {

                    Intent intent = new Intent(activity, PhotoShowActivity.class);
                    intent.putExtra("position", itemHolder.position);
                    intent.putExtra(ImageGridShowActivity.EXTRA_IMAGE_LIST, (Serializable) dataList);
                    intent.putExtra(ImageGridShowActivity.SELECTED_IMAGE_LIST, selectMapList);
                    // Set before launching so the onResume refresh after the preview also removes
                    // items the preview deselected.
                    syncWithDrr = true;
                    // Started through the host activity, so that activity receives request 265 in
                    // its onActivityResult.
                    activity.startActivityForResult(intent, 265);
                }
            });

        }
        return convertView;
    }

    class Holder
    {
        private ImageView imageView;
        private TextView selected;
        private View text;
        private int position;
    }

}
