/*
 * Lets the user crop the image named by the CROP_PATH extra, with ratio presets, an exact size
 * dialog, rotation and flips. initViews wires the buttons and asks ImageLoader to run loadBitmap
 * and pass the result to onBitmapLoaded, which sets up the crop view and restores an earlier crop
 * rectangle. The OK button sets cropRequested and saves the crop to a file, so onCropImageComplete
 * returns the path and rectangle to the caller. The transform button crops to a bitmap, so
 * onCropImageComplete keeps it for TransformFragment through getCroppedBitmap. cropWidth and
 * cropHeight follow the crop window through onCropWindowSizeChanged and are used by the size
 * dialog and the ratio lock.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.TransformFragment;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.PathManager;
import helper.ImageLoader;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.dialog.CropSizeDialog;

import com.prisario.mediasdk.common.utils.BitmapLoader;
import config.AppConfig;
import util.Logger;

import java.io.File;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.ScreenUtils;
import toast.ToastUtils;

import kotlin.Unit;

public class CropActivity extends BaseActivity implements View.OnClickListener, CropImageView.OnCropImageCompleteListener,
        CropImageView.OnCropWindowSizeChangeListener {

    private CropImageView cropImageView;
    private LinearLayout selectedRatioLayout;
    private ImageView ratioSwitch;
    //Data
    private int imageWidth, imageHeight; //原图片宽高
    /**
     * Updated by onCropWindowSizeChanged and setCropSize, then passed to the size dialog and used
     * as the ratio when the switch locks it.
     */
    private int cropWidth, cropHeight;  //裁剪区域宽高
    /**
     * Set only on the transform path of onCropImageComplete, and null until then.
     */
    private Bitmap croppedBitmap;       //用于Fragment裁剪
    private boolean cropRequested;      //是否保存裁剪结果并返回

    @ColorInt
    private int primaryColor;

    private TextView cropSizeText;
    private CropSizeDialog cropSizeDialog;
    /**
     * Read from the boolean "stickegallery" extra; getOutputUri uses it to choose the save path.
     */
    private boolean fromSticker;

    /**
     * Set when the activity object is constructed; onResume logs the time elapsed since then.
     */
    long startTime = System.currentTimeMillis();

    @Override
    protected int getLayoutId() {
        return R.layout.vm_activity_crop;
    }

    @Override
    protected void initViews(@Nullable View root, Bundle savedInstanceState) {
        fromSticker = getIntent().getBooleanExtra("stickegallery", false);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.layout_crop_size).setOnClickListener(this);
        cropSizeText = (TextView) findViewById(R.id.tv_crop_size);
        ratioSwitch = (ImageView) findViewById(R.id.iv_ratio_switch);
        ratioSwitch.setOnClickListener(this);
        cropImageView = findViewById(R.id.crop_image_view);
        //裁剪完成回调，保存裁剪后图片或导出Bitmap给Fragment使用
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setOnCropWindowSizeChangeListener(this);
        //加载资源
        ImageLoader.Companion.load(this, ImageLoader.Options.Companion.defaultOptions(), this::loadBitmap, this::onBitmapLoaded);
        primaryColor = getResources().getColor(R.color.colorPrimary);
        LinearLayout btn0 = (LinearLayout) findViewById(R.id.btn_ratio_0);
        // Both setRatioButton overloads register this activity as the click listener, and onClick
        // maps each button id to its ratio.
        setRatioButton(btn0, R.drawable.vector_ratio_free, R.string.ratio_free);
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_1), R.drawable.vector_ratio_3_4, "3:4");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_2), R.drawable.vector_ratio_4_3, "4:3");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_3), R.drawable.vector_ratio_5_4, "5:4");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_4), R.drawable.vector_ratio_ig_1_1, "IG 1:1");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_5), R.drawable.vector_ratio_ig_4_5, "IG 4:5");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_6), R.drawable.vector_ratio_igs_story, "Ins Story");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_7), R.drawable.vector_ratio_movie, "Movie");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_8), R.drawable.vector_ratio_1_2, "1:2");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_9), R.drawable.vector_ratio_2_3, "2:3");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_10), R.drawable.vector_ratio_3_2, "3:2");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_11), R.drawable.vector_ratio_9_16, "9:16");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_12), R.drawable.vector_ratio_16_9, "16:9");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_13), R.drawable.vector_ratio_post_f, "Post");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_14), R.drawable.vector_ratio_cover_f, "Cover");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_15), R.drawable.vector_ratio_post_p, "Post");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_16), R.drawable.vector_ratio_a_4, "A4");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_17), R.drawable.vector_ratio_a_5, "A5");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_18), R.drawable.vector_ratio_screen, R.string.ratio_screen);
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_19), R.drawable.vector_ratio_cover_v, "Cover");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_20), R.drawable.vector_ratio_post_r, "Post");
        setRatioButton((LinearLayout) findViewById(R.id.btn_ratio_21), R.drawable.vector_ratio_header_r, "Header");
        // The free ratio starts selected; selectRatio later deselects whatever selectedRatioLayout
        // holds, so it must not be null.
        selectedRatioLayout = btn0;
        setRatioItemSelected(selectedRatioLayout, true);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);
        findViewById(R.id.transform_btn).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /*******************************************图片加载**********************************************/

    /* 入口：载入原图或裁剪前的图片 */
    private Bitmap loadBitmap() {
        // Uses the path and rotation extras from the launching intent together with the target
        // size in AppConfig.
        return BitmapLoader.loadBitmap(
                getIntent().getStringExtra("CROP_PATH"),
                getIntent().getIntExtra("rotation", 0),
                AppConfig.targetWidth, AppConfig.targetHeight);
    }

    /* 手动刷新裁剪区域 */
    private void resetCropRect() {
        cropImageView.updateCropWindow();
    }

    /* 图片加载回调 */
    private Unit onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap shows a file-not-found toast and closes the screen.
        if (bitmap == null) {
            ToastUtils.showText(this, getString(R.string.file_not_exist));
            finish();
        } else {
            cropImageView.setImageBitmap(bitmap);
            // This key is the one onCropImageComplete writes when the crop is smaller than the
            // full image, so a previous crop is restored when the screen is opened again.
            Rect cropBitmapSize = getIntent().getParcelableExtra("CROP_BITMAP_SIZE");
            if (cropBitmapSize != null) {
                cropImageView.setCropRect(cropBitmapSize);
                // Deferred with post so the crop window refresh runs on a later pass of the
                // message queue, not during this callback.
                cropImageView.post(this::resetCropRect);   //传入裁剪区域后需要手动刷新
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
        }
        return Unit.INSTANCE;
    }

    /*******************************************界面交互**********************************************/

    /* 按钮状态切换 */
    private void setRatioItemSelected(LinearLayout button, boolean selected) {
        // Expects the icon as child 0 and the label as child 1; unselected items use the grey
        // 0xFF8E8E8E for both.
        AppCompatImageView iconView = (AppCompatImageView) button.getChildAt(0);
        int iconColor = selected ? primaryColor : 0xFF8E8E8E;
        iconView.setColorFilter(iconColor);
        TextView nameText = (TextView) button.getChildAt(1);
        nameText.setTextColor(iconColor);
        // The selected flag set here is what selectRatio checks to ignore a second tap on the
        // current ratio.
        button.setSelected(selected);
    }

    /* 设置按钮数据或名称 */
    private void setRatioButton(LinearLayout btn, @DrawableRes int iconId, @StringRes int nameRes) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(iconId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(nameRes);
        btn.setOnClickListener(this);
    }

    /* 设置按钮数据或名称（自定义） */
    private void setRatioButton(LinearLayout btn, @DrawableRes int iconId, String name) {
        ((AppCompatImageView) btn.findViewById(R.id.btn_icon)).setImageResource(iconId);
        ((TextView) btn.findViewById(R.id.btn_name)).setText(name);
        btn.setOnClickListener(this);
    }

    /* 设置结果uri */
    protected Uri getOutputUri() {
        // Uses the project's crop file path by default and replaces it with the sticker path when
        // fromSticker is set.
        String outputPath = PathManager.cropFilePath(MediaDataRepository.INSTANCE.getProjectID());
        if (fromSticker) {
            //来自贴图图集时使用另一路径
            outputPath = PathManager.stickerPath();
        }
        return Uri.fromFile(new File(outputPath));
    }

    /* 获取裁剪后的图片，Fragment使用 */
    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    /* 选择裁剪比例 */
    public void selectRatio(View btn, boolean fixedRatio, int... ratio) {
        // Tapping the ratio that is already selected does nothing.
        if (btn.isSelected()) return;
        // The lock switch appears only for the free ratio and always starts unlocked.
        ratioSwitch.setVisibility(fixedRatio ? View.GONE : View.VISIBLE);
        ratioSwitch.setSelected(false);
        ratioSwitch.setSelected(false);
        setRatioItemSelected(selectedRatioLayout, false);
        selectedRatioLayout = (LinearLayout) btn;
        cropImageView.setFixedAspectRatio(fixedRatio);
        // The ratio values are read only when the ratio is fixed, so the free button's 0, 0 are
        // never used.
        if (fixedRatio) cropImageView.setAspectRatio(ratio[0], ratio[1]);
        setRatioItemSelected(selectedRatioLayout, true);
    }

    /**
     * Called from the size dialog's listener; it stores the size and applies it to the crop
     * window.
     */
    public void setCropSize(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        cropImageView.setCropWindowSize(cropWidth, cropHeight);
    }


    public void setPreviewBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
    }

    public void showFragment(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces the content of fragment_view, tagged with the class name, and adds it to the
        // back stack so that back removes it.
        transaction.replace(R.id.fragment_view, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack("");
        transaction.commit();
    }

    /**************************************活动回调和Fragment处理************************************/

    @Override
    public void onCropWindowSizeChanged(int width, int height) {
        // Keeps the stored crop size in step with the window and shows it as "width x height".
        cropWidth = width;
        cropHeight = height;
        cropSizeText.setText(width + " x " + height);
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // If a fragment is showing, back pops it and stays on this screen; otherwise the normal
        // back handling runs.
        if (manager.getBackStackEntryCount() > 0) {
            BaseFragment fragment = (BaseFragment) manager.findFragmentById(R.id.fragment_view);
            if (fragment != null) {
                manager.popBackStack();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn) {
            onBackPressed();
        } else if (id == R.id.ok_btn) {
            Rect rect = cropImageView.getCropRect();
            // The ratio is height over width and must lie strictly between 0.25 and 4; 1000 by 300
            // gives 0.3 and is saved, while 1000 by 200 gives 0.2 and is refused.
            float proportion = (float) rect.height() / rect.width();
            if (proportion > 1f / 4f && proportion < 4f) {
                // The flag is set before the asynchronous save so that onCropImageComplete takes
                // the result-returning path.
                cropRequested = true;
                cropImageView.saveCroppedImageAsync(getOutputUri());
            } else {
                //仅支持宽高比在1/4到4之间的图片
                ToastUtils.showMessage(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (id == R.id.layout_crop_size) {
            // Returns early when ClickUtils reports a fast click.
            if (ClickUtils.isFastClick()) return;

            // The dialog gets the original image size, the current crop size and the crop view
            // itself.
            cropSizeDialog = new CropSizeDialog(this, imageWidth, imageHeight, cropWidth, cropHeight, cropImageView);
            //监听尺寸输入回调
            cropSizeDialog.setCropSizeListener(new CropSizeDialog.OnCropSizeSelectedListener() {
                @Override
                public void onCropSizeSet(int width, int height) {
                    setCropSize(width, height);
                }
            });
            cropSizeDialog.show();

        } else if (id == R.id.iv_ratio_switch) {
            // Locking uses the current crop size as the ratio; an 800 by 600 window locks to 4:3.
            boolean fixedAspectRatio = !ratioSwitch.isSelected();
            ratioSwitch.setSelected(fixedAspectRatio);
            int cropW = cropWidth;
            int cropH = cropHeight;
            cropImageView.setFixedAspectRatio(fixedAspectRatio);
            if (fixedAspectRatio) {
                cropImageView.setAspectRatio(cropW, cropH);
            }
        } else if (id == R.id.btn_ratio_0) {
            selectRatio(v, false, 0, 0);
        } else if (id == R.id.btn_ratio_1) {
            selectRatio(v, true, 3, 4);
        } else if (id == R.id.btn_ratio_2) {
            selectRatio(v, true, 4, 3);
        } else if (id == R.id.btn_ratio_3) {
            selectRatio(v, true, 5, 4);
        } else if (id == R.id.btn_ratio_4) {
            selectRatio(v, true, 1, 1);
        } else if (id == R.id.btn_ratio_5) {
            selectRatio(v, true, 4, 5);
        } else if (id == R.id.btn_ratio_6) {
            selectRatio(v, true, 76, 135);
        } else if (id == R.id.btn_ratio_7) {
            selectRatio(v, true, 40, 17);
        } else if (id == R.id.btn_ratio_8) {
            selectRatio(v, true, 1, 2);
        } else if (id == R.id.btn_ratio_9) {
            selectRatio(v, true, 2, 3);
        } else if (id == R.id.btn_ratio_10) {
            selectRatio(v, true, 3, 2);
        } else if (id == R.id.btn_ratio_11) {
            selectRatio(v, true, 9, 16);
        } else if (id == R.id.btn_ratio_12) {
            selectRatio(v, true, 16, 9);
        } else if (id == R.id.btn_ratio_13) {
            selectRatio(v, true, 4, 3);
        } else if (id == R.id.btn_ratio_14) {
            selectRatio(v, true, 45, 17);
        } else if (id == R.id.btn_ratio_15) {
            selectRatio(v, true, 2, 3);
        } else if (id == R.id.btn_ratio_16) {
            selectRatio(v, true, 210, 297);
        } else if (id == R.id.btn_ratio_17) {
            selectRatio(v, true, 148, 210);
        } else if (id == R.id.btn_ratio_18) {
            // The screen preset uses the screen's width and height from ScreenUtils as the ratio.
            selectRatio(v, true, ScreenUtils.getScreenWidth(this, true), ScreenUtils.getScreenHeight(this, true));
        } else if (id == R.id.btn_ratio_19) {
            selectRatio(v, true, 135, 76);
        } else if (id == R.id.btn_ratio_20) {
            selectRatio(v, true, 2, 1);
        } else if (id == R.id.btn_ratio_21) {
            selectRatio(v, true, 3, 1);
        } else if (id == R.id.r_rotate_btn) {
            // Each tap rotates the image 90 degrees.
            cropImageView.rotateImage(90);
        } else if (id == R.id.v_flip_btn) {
            cropImageView.flipImageVertically();
        } else if (id == R.id.h_flip_btn) {
            cropImageView.flipImageHorizontally();
        } else if (id == R.id.transform_btn) {
            //异步裁剪，完成后进入变换界面
            cropImageView.getCroppedImageAsync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The completion listener is cleared and an open size dialog is dismissed when the
        // activity is destroyed.
        cropImageView.setOnCropImageCompleteListener(null);
        if (cropSizeDialog != null && cropSizeDialog.isShowing()) {
            cropSizeDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("CropActivity", "resume_time:" + (System.currentTimeMillis() - startTime));
    }



    /**
     * 裁剪完成回调
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (cropRequested) {
            // A result that arrives while the activity is finishing is ignored.
            if (isFinishing()) return;
            // An error sets RESULT_CANCELED, but the intent with the output path is still built
            // and returned.
            int resultCode = result.getError() == null ? RESULT_OK : RESULT_CANCELED;
            //获取结果
            Intent intent = new Intent();
            intent.putExtra("CROP_PATH", result.getUri().getPath());
            Rect rect = result.getCropRect();
            // The rectangle is written only when it differs from the full original bitmap; a crop
            // of 0, 0, 1080, 1920 on a 1080 by 1920 bitmap is left out.
            if (rect.left != 0 || rect.top != 0 || rect.right != result.getOriginalBitmap().getWidth() || rect.bottom != result.getOriginalBitmap().getHeight())
                intent.putExtra("CROP_BITMAP_SIZE", rect);
            setResult(resultCode, intent);
            finish();
        } else {
            // The cropped bitmap is stored before the fragment opens, because TransformFragment
            // gets it through getCroppedBitmap.
            croppedBitmap = result.getBitmap();
            showFragment(new TransformFragment());
        }
    }
}
