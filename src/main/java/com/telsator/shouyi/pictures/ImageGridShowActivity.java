/*
 * Runs the album picker: it loads all image buckets and shows their combined images in a grid
 * driven by ImageGridAdapter. The user can switch albums from a popup, take a new photo or confirm
 * a selection. The selection is handed onward through the static path list BitmapUtil.drr, which
 * OK, the camera result and the preview all write before AddTableToImgActivity_ is opened and this
 * screen finishes. onResume refreshes the adapter each time the screen comes back, which is how
 * changes made in the preview reach the grid.
 */
package com.telsator.shouyi.pictures;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsator.shouyi.R;
import com.telsator.shouyi.activity.base.BaseActivity;
import com.telsator.shouyi.configs.CommConfig;
import com.telsator.shouyi.qupai.activity.AddTableToImgActivity_;
import com.telsator.shouyi.utils.PopupWindowUtil;
import com.cyromex.mayi.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个是进入相册显示所有图片的界面
 *
 */
public class ImageGridShowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static so onActivityResult can still find the captured file's path when the camera returns.
     */
    public static String path = ""; // 相机拍摄路径
    public static final String SELECTED_IMAGE_LIST = "selected_imgs";

    TextView grid_cancle_text, grid_sure_text;


    AlbumHelper helper;
    List<ImageBucket> oneDataList = new ArrayList<>();


    GridView imgsGridView;
    ImageGridAdapter imageGridAdapter;
    List<ImageItem> imgsDataList = new ArrayList<>();


    LinearLayout photos_layout;
    ImageView arrow_iv;
    RelativeLayout top_layout;
    ImageBucketShowAdapter one_adapter = null;

    public static final String EXTRA_IMAGE_LIST = "imagelist";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid_show);
        initData();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and after every return to this screen, reconciling the grid's
        // selection with BitmapUtil.drr.
        imageGridAdapter.updateAdapter();
    }

    private void initData() {
        helper = new AlbumHelper();
        helper.init(getApplicationContext());
        oneDataList = helper.getImagesBucketList(true); // 根据路径显示不同的相册目录显示图片

        // With no buckets, imgsDataList stays empty and one_adapter stays null, so the grid shows
        // only the camera tile.
        if (oneDataList != null && oneDataList.size() > 0) {
            for (int i = 0; i < oneDataList.size(); i++) {
                imgsDataList.addAll(oneDataList.get(i).imageList);
            }
            // The combined album gets its own copy of all images. The adapter clears imgsDataList
            // before refilling it, so sharing that list would leave this album empty when it is
            // chosen.
            ImageBucket imageBucket_First = new ImageBucket();
            imageBucket_First.imageList = new ArrayList<ImageItem>();
            imageBucket_First.imageList.addAll(imgsDataList);
            imageBucket_First.bucketName = "相机胶卷";

            // Inserted first so popup position 0 is the all-images album.
            oneDataList.add(0, imageBucket_First);


            one_adapter = new ImageBucketShowAdapter(this, oneDataList);

        }

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    private void initView() {
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        photos_layout = (LinearLayout) findViewById(R.id.photos_layout);
        photos_layout.setOnClickListener(this);
        arrow_iv = (ImageView) findViewById(R.id.arrow_iv);
        grid_cancle_text = (TextView) findViewById(R.id.grid_cancle_text);
        grid_cancle_text.setOnClickListener(this);
        grid_sure_text = (TextView) findViewById(R.id.grid_sure_text);
        grid_sure_text.setOnClickListener(this);
        imgsGridView = (GridView) findViewById(R.id.gridview);
        imgsGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageGridAdapter = new ImageGridAdapter(this, imgsDataList);
        imgsGridView.setAdapter(imageGridAdapter);
        imgsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the camera tile is handled here; photo cells react through their own badge
                // and thumbnail listeners.
                if (position == 0) {
                    camera();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.grid_cancle_text:
                finish();
                break;
            case R.id.photos_layout:
                showPhotos();
                break;
            case R.id.grid_sure_text:
                OK();
                break;
        }
    }

    private void showPhotos() {
        View popView = LinearLayout.inflate(context, R.layout.item_pop_photos, null);
        ListView photos_list = (ListView) popView.findViewById(R.id.photo_list);
        photos_list.setAdapter(one_adapter);
        PopupWindowUtil popUtil = new PopupWindowUtil(context, popView, top_layout);
        popUtil.showViewAtBottomAnimSize();

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.choice_img_rotate);
        arrow_iv.startAnimation(anim);

        popUtil.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.choice_img_rotate_return);
                arrow_iv.startAnimation(anim);
            }
        });
        photos_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Swaps the grid to the chosen album's images. selectMapList is kept, and items
                // whose path is in BitmapUtil.drr are marked again.
                imageGridAdapter.updataAdapter(oneDataList.get(position).imageList);
            }
        });
    }

    private void OK() {

        // drr is rebuilt from the adapter's selection in pick order, keeping at most
        // CommConfig.UplodIMG_SIZE paths.
        BitmapUtil.drr.clear();
        for (int i = 0; i < imageGridAdapter.selectMapList.size(); i++) {

            if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
                BitmapUtil.drr.add(imageGridAdapter.selectMapList.get(i).imagePath);
            }
        }
        openActivity(AddTableToImgActivity_.class);
        finish();
    }


    public void camera() {
        // Millisecond timestamp names keep each capture in its own file under FileUtils.SDPATH.
        String name = String.valueOf(System.currentTimeMillis()) + ".png"; // 拍摄图片名称 大图
        String file_path = FileUtils.SDPATH + name;
        File file_dir = new File(FileUtils.SDPATH);
        if (!file_dir.exists()) {
            System.out.println("image filedir is :" + file_dir.mkdirs());
        }
        File file = new File(file_path);
        // Creates the empty target file that the capture intent writes to through EXTRA_OUTPUT.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        path = file.getPath();
        Uri imageUri = Uri.fromFile(file);
        Intent OpenPhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// "android.media.action.IMAGE_CAPTURE"
        OpenPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request 261 is matched in onActivityResult, which reads the path saved above.
        startActivityForResult(OpenPhotoIntent, 261);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("BaseActivity", "resultCode  :" + resultCode + "  requestCode :" + requestCode);
        // A cancelled camera, or a preview closed with back, returns no RESULT_OK, so the user
        // stays on this grid.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 261:
                    // The capture is appended to the existing drr rather than replacing it. If drr
                    // is already at the limit, nothing is added and this screen stays open.
                    if (BitmapUtil.drr.size() < CommConfig.UplodIMG_SIZE) {
                        BitmapUtil.drr.add(path);
                        openActivity(AddTableToImgActivity_.class);
                        finish();
                    }
                    break;
                case 265:
                    // Request 265 is the preview's confirm, which has already written drr, so only
                    // navigation remains.
                    openActivity(AddTableToImgActivity_.class);
                    finish();
                    break;
            }
        }
    }
}
