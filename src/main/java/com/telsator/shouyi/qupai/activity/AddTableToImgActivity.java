/*
 * Lets the user place text labels on each image in the shared list BitmapUtil.drr, one square
 * image at a time, and passes the labels of every image on to AddGoods_. Labels live in ImgsLables
 * keyed by file path. setSquareImg switches currentFilePaht, and addLables redraws that path's
 * labels onto drawArea. New labels come from a tap on the image (via AddLable_ and
 * onActivityResult), from the hot-tag row loaded from the server, or from saved common labels, and
 * all of them go through addLabel, which caps each image at five. ok_butt collects one TagItem
 * list per image in drr order.
 */
package com.telsator.shouyi.qupai.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.util.StringUtils;
import com.customview.LabelView;
import com.customview.MyImageViewDrawableOverlay;
import com.google.gson.reflect.TypeToken;
import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.activity.shop.AddGoods_;
import com.telsator.shouyi.application.ProjectApplication;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.configs.URL_SH;
import com.telsator.shouyi.entity.ImageTagsEntity;
import com.telsator.shouyi.entity.LabelInfoEntity;
import com.telsator.shouyi.pictures.BitmapUtil;
import com.telsator.shouyi.pictures.ImageGridShowActivity;
import com.telsator.shouyi.utils.JsonUtils;
import com.telsator.shouyi.utils.MyAlertDialog;
import com.telsator.shouyi.utils.MyRequestParams;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.imagezoom.ImageViewTouch;
import com.loopj.android.http.RequestParams;
import com.orhanobut.logger.Logger;
import com.cyromex.mayi.ui.SquareImageView;
import com.cyromex.mayi.util.AsyncHttpUtil;
import com.cyromex.mayi.util.GsonUtil;
import com.cyromex.mayi.util.LogUtil;
import com.cyromex.mayi.util.MyTextHttpResponseHandler;
import com.cyromex.mayi.util.ToastUtils;
import com.stickercamera.app.camera.util.EffectUtil;
import com.stickercamera.app.model.TagItem;

import java.util.ArrayList;
import java.util.HashMap;

import me.xiaopan.android.widget.LinearLineWrapLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.Header;
import org.json.JSONException;

@EActivity(R.layout.activity_add_table_img)
public class AddTableToImgActivity extends BaseActivity {

    /**
     * Bundle key under which ok_butt passes the per-image TagItem lists to AddGoods_.
     */
    public static final String ImgTagsInfos = "ImgTagsInfos";

    @ViewById
    ImageView back_iv;
    @ViewById
    TextView ok_butt;
    @ViewById
    HorizontalScrollView imgs_scroll;
    @ViewById
    SquareImageView square_img_iv;
    @ViewById
    ViewGroup drawArea;
    @ViewById
    LinearLineWrapLayout hot_table_layout;
    @ViewById
    LinearLayout top_layout;
    /**
     * Thumbnail row rebuilt by initTopImgView; child i stands for BitmapUtil.drr index i, which
     * initImgScroll relies on when it reads children by index.
     */
    LinearLayout linearLayout = null;
    /**
     * Touch overlay inside drawArea; its last tap position places the empty label, and its
     * drawable events reach wpEditListener.
     */
    private MyImageViewDrawableOverlay mImageView;
    /**
     * Placeholder label moved to the tapped point; addLabel reads its position for the new label
     * and hides it, and wpEditListener excludes it from direction change and deletion.
     */
    private LabelView emptyLabelView;

    //标签集合 key filePath
    private HashMap<String, ArrayList<LabelView>> ImgsLables = new HashMap<>();
    //当前的路径
    private String currentFilePaht = "";

    /**
     * Guide popup for first use; it is set back to null when dismissed, so a second tap on the
     * guide view does nothing.
     */
    private PopupWindowUtil popWindowUtil = null;

    @AfterViews
    public void afterView() {
        Glide.get(this).clearMemory();
        // initSelectedImg calls setSquareImg(0), which sets currentFilePaht before anything reads
        // it. It runs before initDrawingView, when no labels exist yet, so addLables places none.
        // initDrawingView must come before initLableClickEvent because the listeners go onto
        // mImageView created there.
        initSelectedImg();
        initDrawingView();
        initLableClickEvent();
        getHotTable();
        if (myPrefs.is_first_add_lable().get()) {
            // Posting to top_layout runs the guide on the UI thread after 1000 ms.
            top_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ShowGuide();
                }
            }, 1000);
        }
        //添加自常用标签
        if (!TextUtils.isEmpty(myPrefs.good_label().get())) {
            // Saved common labels are stored as a JSON array of LabelInfoEntity. After 500 ms each
            // one becomes a TagItem and goes through addLabel, so they land on the current image
            // and stop at five.
            top_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.e("添加自带标签");
                    ArrayList<LabelInfoEntity> labelInfoEntities = (ArrayList<LabelInfoEntity>) GsonUtil.getInstall().fromJson(myPrefs.good_label().get(), new TypeToken<ArrayList<LabelInfoEntity>>() {
                    }.getType());
                    Logger.e(myPrefs.good_label().get() + "  " + labelInfoEntities.size());
                    if (labelInfoEntities.size() > 0) {
                        for (LabelInfoEntity entity : labelInfoEntities) {
                            TagItem tagItem = new TagItem(0, entity.getLabelName());
                            tagItem.setId(entity.getLabelId());
                            addLabel(tagItem);
                        }
                    }
                }
            }, 500);
        }
    }

    /**
     * Shows the guide from the bottom of top_layout; tapping it dismisses it and clears the
     * first-use flag. If building or showing the popup throws, the flag is cleared anyway, so the
     * guide is not tried again.
     */
    private void ShowGuide() {
        try {
            // The flag is read again because the check in afterView happened a second earlier.
            if (myPrefs.is_first_add_lable().get()) {
                View currentView = LayoutInflater.from(context).inflate(R.layout.item_pop_guide_add_table, null);
                currentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popWindowUtil != null && popWindowUtil.isShowing()) {
                            popWindowUtil.dismiss();
                            popWindowUtil = null;
                            myPrefs.is_first_add_lable().put(false);
                        }
                    }
                });
                popWindowUtil = new PopupWindowUtil(context, currentView, top_layout);
                popWindowUtil.showViewFromBottom();
            }
        } catch (Exception e1) {
            myPrefs.is_first_add_lable().put(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the thumbnail row from BitmapUtil.drr on every resume, so the row follows the
        // list as it stands when the activity comes back to the front. On first start this runs
        // after afterView and builds the row a second time.
        initTopImgView();
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through the same confirmation dialog as the back icon.
        back();
    }

    @Click({R.id.back_iv, R.id.ok_butt})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                back();
                break;
            case R.id.ok_butt:
                ok_butt();
                break;
        }

    }

    //完成标签添加  判断是否至少添加了一个标签
    private void ok_butt() {
        // With at least one image, entry i of the result holds image i's TagItems, empty if it has
        // none, and the activity only proceeds when some image has a label. For example, images
        // with 2, 0 and 1 labels give [[a,b],[],[c]].
        if (BitmapUtil.drr.size() < 1) {
            ToastUtils.show(context, "至少选择1张照片");
        } else {
            ArrayList<ArrayList<TagItem>> ImgsTagInfo = new ArrayList<>();
            boolean isHaveTag = false;//是否已经有标签
            //组装二维数组
            if (BitmapUtil.drr.size() > 0) {
                for (int i = 0; i < BitmapUtil.drr.size(); i++) {
                    ArrayList<TagItem> tagInfoList = new ArrayList<>();
                    // getCurrentTagItems(path) creates an empty entry for images never labelled,
                    // so every image contributes a list and the indexes stay aligned with drr.
                    for (LabelView label : getCurrentTagItems(BitmapUtil.drr.get(i))) {
                        tagInfoList.add(label.getTagInfo());
                    }
                    //判断是否已经有标签
                    if (!isHaveTag) {
                        if (tagInfoList.size() > 0) {
                            isHaveTag = true;
                        }
                    }
                    ImgsTagInfo.add(tagInfoList);
                }
            }
            if (!isHaveTag) {
                ToastUtils.show(context, "请添加标签");
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable(ImgTagsInfos, ImgsTagInfo);
                openActivity(AddGoods_.class, bundle);
                // Only the label map is cleared here; unlike back(), drr is left as it is when
                // AddGoods_ opens.
                ImgsLables.clear();
                finish();
            }
        }

    }

    //获取某图片路径的标签
    private ArrayList<LabelView> getCurrentTagItems(String filePath) {
        // Inserts an empty list on first access and returns the stored list itself, so callers
        // that add or remove change ImgsLables directly.
        if (ImgsLables.get(filePath) == null) {
            ImgsLables.put(filePath, new ArrayList<LabelView>());
        }
        return ImgsLables.get(filePath);
    }


    //获取当前图片的标签
    private ArrayList<LabelView> getCurrentTagItems() {
        // Same lazy creation for currentFilePaht; every label add, count and removal for the
        // visible image goes through this list.
        if (ImgsLables.get(currentFilePaht) == null) {
            ImgsLables.put(currentFilePaht, new ArrayList<LabelView>());
        }
        return ImgsLables.get(currentFilePaht);
    }


    //初始化编辑界面视图
    private void initDrawingView() {
        // The overlay and square_img_iv both get a square whose side is the screen width, and
        // addLables turns stored positions into pixels with that same side for both x and y.
        View overlay = getLayoutInflater().inflate(R.layout.view_drawable_overlay, null);
        mImageView = (MyImageViewDrawableOverlay) overlay.findViewById(R.id.drawable_overlay);
	    //当前设置宽高相等
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ProjectApplication.getApp().getScreenWidth(), ProjectApplication.getApp().getScreenWidth());
        mImageView.setLayoutParams(params);
        overlay.setLayoutParams(params);
        drawArea.addView(overlay);
        //设置大图的宽高一致
        RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(ProjectApplication.getApp().getScreenWidth(), ProjectApplication.getApp().getScreenWidth());
        square_img_iv.setLayoutParams(rparams);
        //初始化空标签
        emptyLabelView = new LabelView(this);
        emptyLabelView.setEmpty();
        // The empty label starts at the centre of the square: a screen width of 1080 gives left =
        // top = 540.
        int left = ProjectApplication.getApp().getScreenWidth() / 2;
        int top = ProjectApplication.getApp().getScreenWidth() / 2;
        LogUtil.e("BaseActivity", "emptyLabelView left :top :" + top);
        EffectUtil.addLabelEditable(mImageView, drawArea, emptyLabelView, left, top);
        //默认空标签隐藏
        emptyLabelView.setVisibility(View.INVISIBLE);
    }

    //设置标签的监听
    private void initLableClickEvent() {
        // Label taps and long presses on the overlay are handled by wpEditListener.
        mImageView.setOnDrawableEventListener(wpEditListener);
        //设置点击监听
        mImageView.setSingleTapListener(
                new ImageViewTouch.OnImageViewTouchSingleTapListener() {
                    @Override
                    public void onSingleTapConfirmed() {
                        // When the current image already has five labels, a tap only shows a
                        // warning. Otherwise the empty label moves to the tap point and AddLable_
                        // opens to pick a label.
                        if (getCurrentTagItems().size() >= 5) {
                            ToastUtils.show(context, "您只能添加5个标签!");
                        } else {
                            LogUtil.e("BaseActivity", "SingleTapListener  left :" +
                                    mImageView.getmLastMotionScrollX() + "  right :" +
                                    mImageView.getmLastMotionScrollY());
                            // The overlay's last motion coordinates are cast to int pixels for the
                            // label position.
                            emptyLabelView.updateLocation((int) mImageView.getmLastMotionScrollX(), (int) mImageView.getmLastMotionScrollY());
                            emptyLabelView.setVisibility(View.VISIBLE);
                            drawArea.postInvalidate();
                            ToAddLableActivity();
                        }
                    }
                }
        );
    }

    //跳转到添加和选择标签页面 获取用户选择的标签
    private void ToAddLableActivity() {
        // Request code 8080 must match the check in onActivityResult, or the chosen label is
        // ignored.
        Intent intent = new Intent(context, AddLable_.class);
        startActivityForResult(intent, 8080);
    }

    /**
     * 添加标签
     *
     * @param pictureLayout 画布
     */
    private void addLables(ViewGroup pictureLayout) {
        // The first three children of the drawing area (the image, the overlay and the empty label)
        // are kept and everything after them is removed, so the previous image's labels go before
        // the current image's labels are placed again.
        if (pictureLayout.getChildCount() > 3) {
            pictureLayout.removeViews(3, pictureLayout.getChildCount() - 3);
        }
        //重新放置标签
        for (LabelView label : getCurrentTagItems()) {
            // Stored coordinates are offsets from the centre as a fraction of the square side.
            // With x = -0.25 and width 1080, left = (-0.25 + 0.5) * 1080 = 270.
            int left = (int) ((label.getTagInfo().getX() + 0.5) * (ProjectApplication.getApp().getScreenWidth()));
            int top = (int) ((label.getTagInfo().getY() + 0.5) * (ProjectApplication.getApp().getScreenWidth()));
            LogUtil.e("BaseActivity", "切换图片时 还原之前的标签 left :" + left + "  top :" + top);
            LogUtil.e("BaseActivity", "isLeft :" + label.getTagInfo().isLeft());
            // The same LabelView objects kept in ImgsLables are added again, not copies.
            EffectUtil.addLabelEditable(mImageView, drawArea, label, left, top);
        }
    }

    /**
     * 添加标签
     *
     * @param tagItem 标签信息
     */
    private void addLabel(TagItem tagItem) {
        //去掉空标签
        emptyLabelView.setVisibility(View.INVISIBLE);

        // The five-label cap is per image, counted on currentFilePaht's list.
        if (getCurrentTagItems().size() >= 5) {
            ToastUtils.show(context, "您只能添加5个标签!");
        } else {
            // The new label goes where the empty label sits. If that reports 0,0, it goes to the
            // centre of mImageView, and each existing label moves it 20 px up: width 1000 with two
            // labels gives left 500 and top 460.
            int left = emptyLabelView.getLeft();
            int top = emptyLabelView.getTop();
            LogUtil.e("BaseActivity", "left :" + left + " top :" + top);
            if (left == 0 && top == 0) {
                if (getCurrentTagItems().size() == 0) {
                    left = mImageView.getWidth() / 2;
                    top = mImageView.getWidth() / 2;
                } else {
                    left = mImageView.getWidth() / 2;
                    top = mImageView.getWidth() / 2 - getCurrentTagItems().size() * 20;
                }
            }
            LabelView label = new LabelView(context);
            label.init(tagItem);
            EffectUtil.addLabelEditable(mImageView, drawArea, label, left, top);
            // The label is recorded only after it was added, so the cap and ok_butt both see it.
            getCurrentTagItems().add(label);
        }
    }

    //加载最热标签
    private void getHotTable() {
        RequestParams params = MyRequestParams.getMyParams();
        // Asks only for each list item's tag id, name, position and direction fields.
        params.put("fields", "list[].tag_id,list[].tag_name,list[].top,list[].left,list[].is_deviate_left");

        AsyncHttpUtil.get(context, URL_SH.getHotTags, params, new MyTextHttpResponseHandler() {
            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                super.onSuccess(arg0, arg1, arg2);
                try {
                    // PareListJson yields the list JSON or null; on null, neither hot tags nor the
                    // add button are added. Each tag is inserted at index 0, so they show in
                    // reverse server order, with the add button appended after them.
                    String result_json = JsonUtils.PareListJson(context, arg2);
                    if (result_json != null) {
                        ArrayList<ImageTagsEntity> imgTags = (ArrayList<ImageTagsEntity>) GsonUtil.getInstall().fromJson(result_json,
                                new TypeToken<ArrayList<ImageTagsEntity>>() {
                                }.getType());

                        for (int i = 0; i < imgTags.size(); i++) {

                            addTagToHotTagLayout(imgTags.get(i).getTag_name(), imgTags.get(i).getTag_id());
                        }
                        addTagToHotLayout();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2,
                                  Throwable arg3) {
                // On failure only the default handling runs, so the hot row stays empty and has no
                // add button.
                super.onFailure(arg0, arg1, arg2, arg3);
            }

        });
    }

    //添加底部添加按钮
    private void addTagToHotLayout() {
        // The trailing add button opens AddLable_ just as a tap on the image does, but it does not
        // move or show the empty label.
        LinearLayout currentView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_add_table_hot_tables_addbutt, hot_table_layout, false);
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToAddLableActivity();
            }
        });
        hot_table_layout.addView(currentView);
    }

    //添加标签
    private void addTagToHotTagLayout(String tagName, String id) {
        LinearLayout currentView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_add_table_hot_tables, hot_table_layout, false);
        TextView tv = (TextView) currentView.findViewById(R.id.label_name_tv);
        tv.setText(tagName);

        //保存标签名和标签id
        currentView.setTag(tagName + "#" + id);
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and id are read back from the "name#id" view tag. Clicking adds the tag to
                // the current image and takes the chip out of the hot row, so it cannot be picked
                // twice from there.
                String tagName = v.getTag().toString().split("#")[0];
                String id = v.getTag().toString().split("#")[1];
                TagItem tagItem = new TagItem(0, tagName);
                tagItem.setId(id);
                addLabel(tagItem);
                hot_table_layout.removeView(v);
            }
        });
        // Index 0 keeps new or returned tags in front of the add button.
        hot_table_layout.addView(currentView, 0);
    }

    //初始化标签图片列表
    private void initSelectedImg() {
        initTopImgView();
        setSquareImg(0);
    }

    /**
     * 初始化图片列表
     */
    private void initTopImgView() {
        // The row is rebuilt from scratch, so old thumbnails and their listeners are dropped.
        imgs_scroll.removeAllViews();
        linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(linearLayoutParams);

        for (int i = 0; i < BitmapUtil.drr.size(); i++) {
            RelativeLayout currentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_add_table_to_img, linearLayout, false);
            ImageView photo_iv = (ImageView) currentView.findViewById(R.id.photo_iv);
            if (i == 0) {
                //默认选中第一张图
                currentView.findViewById(R.id.photo_choose).setVisibility(View.VISIBLE);
            }
            // The drr index is stored as the view tag and read back on click to pick the large
            // image.
            currentView.setTag(i);
            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initImgScroll first clears every chosen marker and shows the saved marker on
                    // labelled images. Then this thumbnail gets the chosen marker, and its saved
                    // marker is hidden.
                    initImgScroll();
                    v.findViewById(R.id.photo_choose).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.photo_save).setVisibility(View.INVISIBLE);
                    setSquareImg((int) v.getTag());
                }
            });

            // Thumbnails load at 100x100, with init_img shown while loading and on error.
            Glide.with(this)
                    .load(BitmapUtil.drr.get(i))
                    .placeholder(R.drawable.init_img)
                    .error(R.drawable.init_img)
                    .override(100, 100)
                    .into(photo_iv);
            linearLayout.addView(currentView);
        }

        // The add-photos tile is appended only while drr has fewer than CommConfig.UplodIMG_SIZE
        // images. It has no index tag, and initImgScroll loops only up to drr's size, so it never
        // touches it.
        boolean pictureLessThanEightImage = true;
        if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE)
            pictureLessThanEightImage = true;
        else
            pictureLessThanEightImage = false;
        if (pictureLessThanEightImage) {
            RelativeLayout currentView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_add_table_to_img, linearLayout, false);
            ImageView photo_iv = (ImageView) currentView.findViewById(R.id.photo_iv);
            photo_iv.setImageResource(R.drawable.add_photos_add);

            currentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photo();
                }
            });
            linearLayout.addView(currentView);
        }
        imgs_scroll.addView(linearLayout);
    }

    //跳往添加图片页面
    public void photo() {
        // Opens the image picker screen; no result is awaited, and the row is rebuilt in onResume.
        Intent intent = new Intent(this, ImageGridShowActivity.class);
        startActivity(intent);
    }

    //初始化图片滚动列表
    private void initImgScroll() {
        // Reads children by index, so it depends on the row having been built from the same drr.
        for (int i = 0; i < BitmapUtil.drr.size(); i++) {
            RelativeLayout currentView = (RelativeLayout) linearLayout.getChildAt(i);
            currentView.findViewById(R.id.photo_choose).setVisibility(View.INVISIBLE);
            //判断对应到的图片是否已经保存过标签
            if (getCurrentTagItems(BitmapUtil.drr.get(i)) != null && getCurrentTagItems(BitmapUtil.drr.get(i)).size() > 0) {
                currentView.findViewById(R.id.photo_save).setVisibility(View.VISIBLE);
            } else {
                currentView.findViewById(R.id.photo_save).setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Glide's memory cache is cleared again on the way out, as it was at start.
        Glide.get(this).clearMemory();
    }

    /**
     * 设置大图
     * 选择图片后的回调
     *
     * @param position drr图片下标
     */
    private void setSquareImg(int position) {
        // currentFilePaht is updated first, so getCurrentTagItems inside addLables returns the
        // newly chosen image's labels.
        currentFilePaht = BitmapUtil.drr.get(position);
        LogUtil.e("BaseActivity", "currentFilePaht :" + currentFilePaht);
        if (!TextUtils.isEmpty(currentFilePaht)) {
            // The large image loads at screen size, with init_img as placeholder and error image.
            Glide.with(this)
                    .load(currentFilePaht)
                    .placeholder(R.drawable.init_img)
                    .error(R.drawable.init_img)
                    .override(ProjectApplication.getApp().getScreenWidth(), ProjectApplication.getApp().getScreenHeight())
                    .into(square_img_iv);
            addLables(drawArea);
        } else {
            // For an empty path only the placeholder is shown, and the labels on drawArea are left
            // as they are.
            square_img_iv.setImageResource(R.drawable.init_img);
        }
    }

    /**
     * 退出
     */
    private void back() {
        // Cancel only dismisses the dialog. Confirming clears drr and every image's labels, then
        // finishes.
        MyAlertDialog.AlertDialogShow(context, "退出此次编辑？", "取消", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyAlertDialog.Dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                BitmapUtil.drr.clear();
                ImgsLables.clear();
                finish();
            }
        });
    }

    /**
     * 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 8080 with data. The name and id extras become a TagItem, and an
        // empty name adds nothing.
        if (8080 == requestCode && data != null) {
            //返回后添加标签
            String tagName = data.getStringExtra("PARAM_EDIT_TEXT");
            String tagId = data.getStringExtra("PARAM_LABELID");
            if (StringUtils.isNotEmpty(tagName)) {
                TagItem tagItem = new TagItem(0, tagName);
                tagItem.setId(tagId);
                addLabel(tagItem);
            }
        }
    }

    /**
     * A click flips a label's direction. A long press asks for confirmation, then removes the
     * label from drawArea and from the current image's list, and puts the tag back at the front of
     * the hot row.
     */
    LableDrawableEventListener wpEditListener = new LableDrawableEventListener() {
        @Override
        public void onClick(LabelView label) {
            super.onClick(label);
            //点击标签时切换标签方向
            if (label != null && !label.equals(emptyLabelView)) {
                // The empty placeholder never changes direction or gets deleted.
                label.changeDirection();
            }
        }

        @Override
        public void onLongClick(LabelView label) {
            super.onLongClick(label);
            //长按后删除当前标签  并放回热门区域
            if (label != null && !label.equals(emptyLabelView)) {
                MyAlertDialog.AlertDialogShow(context, "是否需要删除该标签？", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.Dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyAlertDialog.Dismiss();
                        EffectUtil.removeLabelEditable(mImageView, drawArea, label);
                        // Removing from the list frees one of the five slots for this image.
                        getCurrentTagItems().remove(label);
                        //删除时添加热门标签
                        addTagToHotTagLayout(label.getTagInfo().getName(), label.getTagInfo().getId());
                    }
                });


            }
        }

    };
}
