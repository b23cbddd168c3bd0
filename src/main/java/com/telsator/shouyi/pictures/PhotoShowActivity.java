/*
 * Full-screen preview opened from the picker grid: a ViewPager shows every image of the passed
 * list, starting at the tapped position. It shows a "current/total" label, a check mark for the
 * visible image and a confirm button counting the selection. The image and selection lists arrive
 * as intent extras and are edited here, and the result goes back only through BitmapUtil.drr,
 * which handlerBack rewrites on every exit. Confirm also sets RESULT_OK so the grid moves on to
 * the next screen. Back finishes without a result, and the grid re-syncs from drr in onResume.
 */
package com.telsator.shouyi.pictures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.CommConfig;
import com.cyromex.mayi.util.ToastUtils;

import java.util.ArrayList;

/**
 * 选择图片时，点击某张图片进行大图预览
 *
 */
public class PhotoShowActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<ImageItem> dataList = new ArrayList<>();
    private ArrayList<ImageItem> selecedImgsList = new ArrayList<>();
    private ImageView back_iv = null;
    private ImageView selected_img_iv = null;
    private TextView position_tv = null;
    private TextView sure_num_tv = null;
    private ViewPager viewPager = null;
    private myViewPageAdapter myViewPageAdapter = null;
    /**
     * Index of the page currently shown; the page listener updates it and the select toggle reads
     * it.
     */
    private int position = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        initView();
    }

    private void initView() {
        position = getIntent().getIntExtra("position", 0);
        dataList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImageGridShowActivity.EXTRA_IMAGE_LIST);
        selecedImgsList = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImageGridShowActivity.SELECTED_IMAGE_LIST);

        position_tv = (TextView) findViewById(R.id.position_tv);
        sure_num_tv = (TextView) findViewById(R.id.sure_num_tv);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        selected_img_iv = (ImageView) findViewById(R.id.selected_img_iv);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        back_iv.setOnClickListener(this);
        selected_img_iv.setOnClickListener(this);
        sure_num_tv.setOnClickListener(this);

        myViewPageAdapter = new myViewPageAdapter(dataList);
        viewPager.setAdapter(myViewPageAdapter);
        viewPager.addOnPageChangeListener(myPageChangeListener);
        viewPager.setCurrentItem(position);
        viewPager.setOffscreenPageLimit(5);
        // Opening on position 3 of 20 images shows "4/20".
        position_tv.setText((position + 1) + "/" + dataList.size());
        setImgSelected(dataList.get(position).isSelected);
        setSureNum();
    }

    /**
     * Keeps position in step with the visible page so the select toggle acts on the visible image.
     */
    ViewPager.OnPageChangeListener myPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPosition(position);
            position_tv.setText((position + 1) + "/" + dataList.size());
            setImgSelected(dataList.get(position).isSelected);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void handlerSureNum() {
        // drr is written before finishing, so it already holds the final paths when the grid's
        // request-265 handler opens the next screen.
        handlerBack();

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();

    }

    private void setSureNum() {
        // For example, three selected images show "确认(3张)"; with none, the button is hidden.
        if (selecedImgsList.size() > 0) {
            sure_num_tv.setVisibility(View.VISIBLE);
            sure_num_tv.setText("确认(" + selecedImgsList.size() + "张)");
        } else {
            sure_num_tv.setVisibility(View.INVISIBLE);
        }
    }

    private void setImgSelected(boolean imgSelected) {
        if (imgSelected) {
            selected_img_iv.setImageResource(R.drawable.choose_s);
        } else {
            selected_img_iv.setImageResource(-1);
        }
    }

    private void handlerImgSelected() {
        // Computes the flag the image would get; it is stored only when the change is accepted.
        boolean isSelected = dataList.get(position).isSelected ? false : true;
        if (isSelected) {
            // Selection is capped at 9 here; at that count the toast is shown and nothing changes.
            if (selecedImgsList.size() < 9) {
                selecedImgsList.add(dataList.get(position));
                dataList.get(position).isSelected = isSelected;
            } else {
                ToastUtils.show(context, CommConfig.SELECT_IMG_NUM);
                return;
            }
        } else {
            // remove matches by imageId through ImageItem.equals, so it finds the entry even when
            // it is a different object.
            selecedImgsList.remove(dataList.get(position));
            dataList.get(position).isSelected = isSelected;
        }
        setImgSelected(isSelected);
        setSureNum();

    }

    @Override
    public void onBackPressed() {
        handlerBack();
        finish();
    }

    private void handlerBack() {
        // Rebuilds drr from scratch in selection order, keeping at most CommConfig.UplodIMG_SIZE
        // paths, so an image deselected here disappears from drr.
        BitmapUtil.drr.clear();
        for (int i = 0; i < selecedImgsList.size(); i++) {
            if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
                BitmapUtil.drr.add(selecedImgsList.get(i).imagePath);
            }
        }
    }

    private void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                handlerBack();
                finish();
                break;
            case R.id.selected_img_iv:
                handlerImgSelected();
                break;
            case R.id.sure_num_tv:
                handlerSureNum();
                break;
        }
    }


    /**
     * Builds one FIT_CENTER ImageView per page, loaded by Glide at a 480x800 override. Each view
     * is its own page key, so isViewFromObject compares identity and destroyItem removes that
     * view.
     */
    class myViewPageAdapter extends PagerAdapter {
        private ArrayList<ImageItem> datas;

        public myViewPageAdapter(ArrayList<ImageItem> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return datas != null && datas.size() > 0 ? datas.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(PhotoShowActivity.this)
                    .load(datas.get(position).imagePath)
                    .override(480, 800)
                    .into(imageView);
            container.addView(imageView, 0);
            return imageView;
        }
    }
}
