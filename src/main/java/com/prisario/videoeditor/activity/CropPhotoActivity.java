/*
 * Lets the user crop a photo and either return the crop to the caller or hand it to a transform
 * screen. The source bitmap is loaded on a background thread and shown in the CropImageView, with
 * any earlier crop rectangle restored. Ratio presets, a free-crop lock switch, a size dialog, and
 * rotate and flip buttons shape the crop window. OK saves the crop asynchronously to a file URI
 * and returns its path, plus the crop rectangle, in the result intent. The transform button crops
 * to a bitmap and opens TransformFragment. The returnResult flag decides which of these two paths
 * onCropImageComplete follows.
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

import com.prisario.mediasdk.common.utils.BitmapLoader;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.TransformFragment;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.PathManager;
import com.prisario.videoeditor.view.crop.CropImageView;
import com.prisario.videoeditor.view.dialog.CropSizeDialog;

import java.io.File;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import util.DeviceUtils;
import toast.ToastUtils;

import config.AppConfig;

public class CropPhotoActivity extends BaseActivity
        implements View.OnClickListener, CropImageView.OnCropImageCompleteListener, CropImageView.OnCropWindowSizeChangeListener {

    /**
     * Lock toggle for free crop; its selected state means the current crop shape is locked as a
     * fixed aspect ratio.
     */
    private ImageView ratioSwitch;
    private TextView cropSizeText;
    private CropImageView cropImageView;
    /**
     * Set only on the transform path in onCropImageComplete; exposed to fragments through
     * getCroppedBitmap.
     */
    private Bitmap croppedBitmap;

    private CropSizeDialog cropSizeDialog;
    private LinearLayout selectedRatioLayout;
    @ColorInt
    private int selectedColor;
    /**
     * Set to true only when OK passes the ratio check, and never reset, so every later crop
     * completion returns a result and finishes.
     */
    private boolean returnResult;
    /**
     * The image size comes from the loaded bitmap and stays 0 until loading finishes; the crop
     * size mirrors the crop window through the size listener and the dialog.
     */
    private int imageWidth, imageHeight, cropWidth, cropHeight;
    /**
     * Chooses the sticker path instead of the per-project crop path in getProjectUri.
     */
    private boolean fromStickerGallery;

    /**
     * Set when the instance is constructed; onResume logs the time elapsed since then.
     */
    long createTime = System.currentTimeMillis();

    @Override
    protected void onInitViews(@Nullable View view, Bundle savedInstanceState) {
        this.fromStickerGallery = getIntent().getBooleanExtra("stickegallery", false);
        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.layout_crop_size).setOnClickListener(this);
        cropSizeText = findViewById(R.id.tv_crop_size);
        ratioSwitch = findViewById(R.id.iv_ratio_switch);
        ratioSwitch.setOnClickListener(this);
        cropImageView = findViewById(R.id.crop_image_view);
        cropImageView.setOnCropImageCompleteListener(this);
        cropImageView.setOnCropWindowSizeChangeListener(this);
        // Loading runs off the main thread and its result arrives later on the main thread, so the
        // listeners above are already attached when the bitmap is set.
        ActivityUtils.INSTANCE.launchAndCallBackToMainWithLifecycle(this, ActivityUtils.WorkDispatchers.INSTANCE.background(), this::loadSourceBitmap, this::onBitmapLoaded);

        selectedColor = getResources().getColor(R.color.colorPrimary);
        LinearLayout layoutRatio0 = findViewById(R.id.btn_ratio_0);
        initRatioItemWithResId(layoutRatio0, R.drawable.vector_ratio_free, R.string.ratio_free);
        initRatioItemWithText(findViewById(R.id.btn_ratio_1), R.drawable.vector_ratio_ig_1_1, "IG 1:1");
        initRatioItemWithText(findViewById(R.id.btn_ratio_2), R.drawable.vector_ratio_ig_4_5, "IG 4:5");
        initRatioItemWithText(findViewById(R.id.btn_ratio_3), R.drawable.vector_ratio_16_9, "16:9");
        initRatioItemWithText(findViewById(R.id.btn_ratio_4), R.drawable.vector_ratio_9_16, "9:16");
        initRatioItemWithText(findViewById(R.id.btn_ratio_5), R.drawable.vector_ratio_3_4, "3:4");
        initRatioItemWithText(findViewById(R.id.btn_ratio_6), R.drawable.vector_ratio_4_3, "4:3");
        initRatioItemWithText(findViewById(R.id.btn_ratio_7), R.drawable.vector_ratio_2_3, "2:3");
        initRatioItemWithText(findViewById(R.id.btn_ratio_8), R.drawable.vector_ratio_3_2, "3:2");
        initRatioItemWithText(findViewById(R.id.btn_ratio_9), R.drawable.vector_ratio_post_r, "Post");
        initRatioItemWithText(findViewById(R.id.btn_ratio_10), R.drawable.vector_ratio_1_2, "1:2");
        initRatioItemWithText(findViewById(R.id.btn_ratio_11), R.drawable.vector_ratio_igs_story, "Ins Story");
        initRatioItemWithText(findViewById(R.id.btn_ratio_12), R.drawable.vector_ratio_5_4, "5:4");
        initRatioItemWithText(findViewById(R.id.btn_ratio_13), R.drawable.vector_ratio_post_f, "Post");
        initRatioItemWithText(findViewById(R.id.btn_ratio_14), R.drawable.vector_ratio_cover_f, "Cover");
        initRatioItemWithText(findViewById(R.id.btn_ratio_15), R.drawable.vector_ratio_post_p, "Post");
        initRatioItemWithText(findViewById(R.id.btn_ratio_16), R.drawable.vector_ratio_a_4, "A4");
        initRatioItemWithText(findViewById(R.id.btn_ratio_17), R.drawable.vector_ratio_a_5, "A5");
        initRatioItemWithResId(findViewById(R.id.btn_ratio_18), R.drawable.vector_ratio_screen, R.string.ratio_screen);
        initRatioItemWithText(findViewById(R.id.btn_ratio_19), R.drawable.vector_ratio_cover_v, "Cover");
        initRatioItemWithText(findViewById(R.id.btn_ratio_20), R.drawable.vector_ratio_movie, "Movie");
        initRatioItemWithText(findViewById(R.id.btn_ratio_21), R.drawable.vector_ratio_header_r, "Header");
        initRatioItemWithText(findViewById(R.id.btn_ratio_22), R.drawable.vector_ratio_5_4, "5:4");
        initRatioItemWithText(findViewById(R.id.btn_ratio_23), R.drawable.vector_ratio_21_9, "21:9");
        initRatioItemWithText(findViewById(R.id.btn_ratio_24), R.drawable.vector_ratio_5_8_inch, "5.8\"");
        initRatioItemWithText(findViewById(R.id.btn_ratio_25), R.drawable.vector_ratio_2_35, "2.35:1");
        initRatioItemWithText(findViewById(R.id.btn_ratio_26), R.drawable.vector_ratio_1_85, "1.85:1");

        // Free crop starts selected, so selectRatio ignores taps on it until another preset has
        // been chosen.
        selectedRatioLayout = layoutRatio0;
        setRatioItemSelected(selectedRatioLayout, true);

        findViewById(R.id.cancel_btn).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);
        findViewById(R.id.r_rotate_btn).setOnClickListener(this);
        findViewById(R.id.v_flip_btn).setOnClickListener(this);
        findViewById(R.id.h_flip_btn).setOnClickListener(this);
        findViewById(R.id.transform_btn).setOnClickListener(this);
    }

    /**
     * Runs on the background dispatcher; reads the path and rotation (default 0) from the intent
     * and bounds the decode by the configured target size. A null result is handled in
     * onBitmapLoaded.
     */
    private Bitmap loadSourceBitmap() {
        return BitmapLoader.loadBitmap(getIntent().getStringExtra("CROP_PATH"), getIntent().getIntExtra("rotation", 0), AppConfig.targetWidth, AppConfig.targetHeight);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vm_activity_crop;
    }

    @Override
    protected void onPrepareData(Bundle savedInstanceState) {
    }

    /**
     * Resolved on the background thread through getSourceUri; the file path comes from the current
     * project ID unless the screen was opened from the sticker gallery.
     */
    protected Uri getProjectUri() {
        String projectPath = PathManager.cropFilePath(MediaDataRepository.INSTANCE.getProjectID());
        if (fromStickerGallery) {
            projectPath = PathManager.stickerPath();
        }
        return Uri.fromFile(new File(projectPath));
    }

    /**
     * Posted so the window update runs after the view has taken the new bitmap and crop rect.
     */
    private void applyCropRect() {
        cropImageView.updateCropWindow();
    }

    /**
     * Returns Unit because it is passed as the main-thread callback of the Kotlin helper. A
     * missing bitmap shows a toast and closes the screen.
     */
    private Unit onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            ToastUtils.showToast(this, getString(R.string.file_not_exist));
            finish();
            return Unit.INSTANCE;
        }
        cropImageView.setImageBitmap(bitmap);
        // Restores the rectangle that onCropImageComplete returned on an earlier run, so reopening
        // the screen keeps the previous crop.
        Rect rect = getIntent().getParcelableExtra("CROP_BITMAP_SIZE");
        if (rect != null) {
            cropImageView.setCropRect(rect);
            cropImageView.post(this::applyCropRect);
        }
        // These sizes are handed to CropSizeDialog as the limits for manual input.
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        return Unit.INSTANCE;
    }

    private Uri getSourceUri() {
        return getProjectUri();
    }

    /**
     * Main-thread callback after the URI is resolved; the async save ends in onCropImageComplete
     * with returnResult already true.
     */
    private Unit setCropImageUri(Uri uri) {
        cropImageView.saveCroppedImageAsync(uri);
        return Unit.INSTANCE;
    }

    /**
     * Replaces only the displayed image; imageWidth and imageHeight keep the size of the first
     * loaded bitmap.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        cropImageView.setImageBitmap(bitmap);
    }

    /**
     * Expects child 0 of the item to be the icon and child 1 the label; both get the same tint,
     * and the layout's selected flag is what selectRatio checks.
     */
    private void setRatioItemSelected(LinearLayout layout, boolean selected) {
        ImageView imageView = ((AppCompatImageView) layout.getChildAt(0));
        @ColorInt int color = selected ? selectedColor : 0xff8e8e8e;
        imageView.setColorFilter(color);
        ((TextView) layout.getChildAt(1)).setTextColor(color);
        layout.setSelected(selected);
    }

    /**
     * The two init variants differ only in whether the label is a string resource or literal text;
     * both route taps to onClick.
     */
    private void initRatioItemWithResId(LinearLayout layout, @DrawableRes int resId, @StringRes int resName) {
        ((AppCompatImageView) layout.findViewById(R.id.btn_icon)).setImageResource(resId);
        ((TextView) layout.findViewById(R.id.btn_name)).setText(resName);
        layout.setOnClickListener(this);
    }

    private void initRatioItemWithText(LinearLayout layout, @DrawableRes int resId, String text) {
        ((AppCompatImageView) layout.findViewById(R.id.btn_icon)).setImageResource(resId);
        ((TextView) layout.findViewById(R.id.btn_name)).setText(text);
        layout.setOnClickListener(this);
    }

    /**
     * While a fragment such as TransformFragment sits in the container with back-stack entries,
     * back pops it instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentById(R.id.fragment_view);
            if (fragment != null) {
                fragmentManager.popBackStack();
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
            // For example, a 1080 wide by 1920 high crop gives 1.78 and is accepted, while 1000 by
            // 200 gives 0.2 and shows the tip. The bounds are exclusive, and a zero width yields
            // an infinite or NaN ratio that fails both comparisons.
            float ratio = (float) rect.height() / rect.width();
            // only crops between 1:4 and 4:1 are accepted
            if (ratio > 0.25f && ratio < 4) {
                returnResult = true;
                // The output URI is resolved on the background dispatcher before the save starts
                // on the main thread.
                ActivityUtils.INSTANCE.launchAndCallBackToMainWithLifecycle(this, ActivityUtils.WorkDispatchers.INSTANCE.background(), this::getSourceUri, this::setCropImageUri);
            } else {
                ToastUtils.showToastRes(this, R.string.proportion_is_not_supported_tip);
            }
        } else if (id == R.id.layout_crop_size) {
            // ignore rapid repeated clicks
            if (ClickUtils.isFastClick()) {
                return;
            }
            // The dialog gets the current image and crop sizes plus the view; its listener routes
            // the chosen size back to onCropSizeChanged.
            cropSizeDialog = new CropSizeDialog(this, imageWidth, imageHeight, cropWidth, cropHeight, cropImageView);
            cropSizeDialog.setCropSizeListener((w, h) -> CropPhotoActivity.this.onCropSizeChanged(w, h));
            cropSizeDialog.show();
        } else if (id == R.id.iv_ratio_switch) {
            boolean selected = !ratioSwitch.isSelected();
            ratioSwitch.setSelected(selected);
            // The current crop size is read before the lock changes, so locking an 800 by 600
            // window keeps a 4:3 shape.
            int w = cropWidth;
            int h = cropHeight;
            cropImageView.setFixedAspectRatio(selected);
            // locking keeps the current crop size as the aspect ratio
            if (selected) {
                cropImageView.setAspectRatio(w, h);
            }
        } else if (id == R.id.btn_ratio_0) {
            // Free crop unlocks the ratio; the zero values are never read because fixedAspectRatio
            // is false.
            selectRatio(v, false, 0, 0);
        } else if (id == R.id.btn_ratio_1) {
            //1:1
            selectRatio(v, true, 1, 1);
        } else if (id == R.id.btn_ratio_2) {
            // 4:5
            selectRatio(v, true, 4, 5);
        } else if (id == R.id.btn_ratio_3) {
            //16:9
            selectRatio(v, true, 16, 9);
        } else if (id == R.id.btn_ratio_4) {
            //9:16
            selectRatio(v, true, 9, 16);
        } else if (id == R.id.btn_ratio_5) {
            //3:4
            selectRatio(v, true, 3, 4);
        } else if (id == R.id.btn_ratio_6) {
            //4:3
            selectRatio(v, true, 4, 3);
        } else if (id == R.id.btn_ratio_7) {
            //2:3
            selectRatio(v, true, 2, 3);
        } else if (id == R.id.btn_ratio_8) {
            //3:2
            selectRatio(v, true, 3, 2);
        } else if (id == R.id.btn_ratio_9) {
            // 2:1
            selectRatio(v, true, 2, 1);
        } else if (id == R.id.btn_ratio_10) {
            //1:2
            selectRatio(v, true, 1, 2);

        } else if (id == R.id.btn_ratio_11) {
            //76:135
            selectRatio(v, true, 76, 135);
        } else if (id == R.id.btn_ratio_12) {
            //5:4
            selectRatio(v, true, 5, 4);
        } else if (id == R.id.btn_ratio_13) {
            //4:3
            selectRatio(v, true, 4, 3);
        } else if (id == R.id.btn_ratio_14) {
            //45:17
            selectRatio(v, true, 45, 17);
        } else if (id == R.id.btn_ratio_15) {
            //2:3
            selectRatio(v, true, 2, 3);
        } else if (id == R.id.btn_ratio_16) {
            // Each preset pair is width then height for the label set on the same item in
            // onInitViews.
            selectRatio(v, true, 210, 297);
        } else if (id == R.id.btn_ratio_17) {
            selectRatio(v, true, 148, 210);
        } else if (id == R.id.btn_ratio_18) {
            //屏幕宽高
            selectRatio(v, true, DeviceUtils.getScreenWidth(this, true), DeviceUtils.getScreenHeight(this, true));
        } else if (id == R.id.btn_ratio_19) {
            //135:76
            selectRatio(v, true, 135, 76);
        } else if (id == R.id.btn_ratio_20) {
            //40:17
            selectRatio(v, true, 40, 17);
        } else if (id == R.id.btn_ratio_21) {
            // Width three times the height.
            selectRatio(v, true, 3, 1);
        } else if (id == R.id.btn_ratio_22) {
            selectRatio(v, true, 5, 4);
        } else if (id == R.id.btn_ratio_23) {
            selectRatio(v, true, 21, 9);
        } else if (id == R.id.btn_ratio_24) {
            // A tall shape: 39 units high for every 18 wide.
            selectRatio(v, true, 18, 39);
        } else if (id == R.id.btn_ratio_25) {
            // Both of these pairs are wider than tall, at 47 and 37 units wide for every 20 high.
            selectRatio(v, true, 47, 20);
        } else if (id == R.id.btn_ratio_26) {
            selectRatio(v, true, 37, 20);
        } else if (id == R.id.r_rotate_btn) {
            // Each tap rotates the image a further 90 degrees.
            cropImageView.rotateImage(90);
        } else if (id == R.id.v_flip_btn) {
            cropImageView.flipImageVertically();
        } else if (id == R.id.h_flip_btn) {
            cropImageView.flipImageHorizontally();
        } else if (id == R.id.transform_btn) {
            // While returnResult is still false, the crop completes as an in-memory bitmap that
            // onCropImageComplete passes to TransformFragment.
            cropImageView.getCroppedImageAsync();
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Both the OK save and the transform crop arrive here; returnResult picks the branch.
        if (returnResult) {
            if (isFinishing()) {
                return;
            }
            // A failed save still returns the URI path, but with RESULT_CANCELED so the caller can
            // tell it failed.
            int resultCode = result.getError() == null ? RESULT_OK : RESULT_CANCELED;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("CROP_PATH", result.getUri().getPath());
            final Rect rect = result.getCropRect();
            // The rectangle is returned only when it differs from the full original bitmap. For a
            // 1000 by 800 bitmap, a crop of (0,0,1000,800) is left out, so the next open starts
            // with no stored crop.
            if (rect.left != 0 || rect.top != 0 || rect.right != result.getOriginalBitmap().getWidth() || rect.bottom != result.getOriginalBitmap().getHeight()) {
                returnIntent.putExtra("CROP_BITMAP_SIZE", rect);
            }
            setResult(resultCode, returnIntent);
            finish();
        } else {
            croppedBitmap = result.getBitmap();
            showFragment(new TransformFragment());
        }
    }

    /**
     * Keeps cropWidth and cropHeight in step with the window, for the lock switch and the size
     * dialog, and shows the size in the label.
     */
    @Override
    public void onCropWindowSizeChanged(int w, int h) {
        cropWidth = w;
        cropHeight = h;
        cropSizeText.setText(w + " x " + h);
    }

    /**
     * Adding the transaction to the back stack is what lets onBackPressed pop the fragment instead
     * of finishing the activity.
     */
    public void showFragment(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_view, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack("");
        transaction.commit();
    }

    /**
     * Holds the bitmap only after the transform path; before that it returns null.
     */
    public Bitmap getCroppedBitmap() {
        return croppedBitmap;
    }

    /**
     * Does nothing when the tapped item is already selected. Otherwise the lock switch is hidden
     * for presets, shown for free crop, and reset to unlocked. The highlight moves from the old
     * item to the new one, and a fixed preset needs at least two values, width then height.
     */
    public void selectRatio(View selectedRatio, boolean fixedAspectRatio, int... aspectRatio) {
        if (!selectedRatio.isSelected()) {
            ratioSwitch.setVisibility(fixedAspectRatio ? View.GONE: View.VISIBLE);
            ratioSwitch.setSelected(false);
            ratioSwitch.setSelected(false);
            setRatioItemSelected(selectedRatioLayout, false);
            selectedRatioLayout = (LinearLayout) selectedRatio;
            cropImageView.setFixedAspectRatio(fixedAspectRatio);
            if (fixedAspectRatio) {
                cropImageView.setAspectRatio(aspectRatio[0], aspectRatio[1]);
            }
            setRatioItemSelected(selectedRatioLayout, true);
        }
    }

    /**
     * Called from the size dialog; the fields are updated before the window is resized to the
     * requested width and height.
     */
    public void onCropSizeChanged(int w, int h) {
        cropWidth = w;
        cropHeight = h;
        cropImageView.setCropWindowSize(w, h);
    }

    /**
     * Detaching the completion listener keeps a late async crop from reaching this activity after
     * it is destroyed; the size dialog is dismissed if it is still on screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cropImageView.setOnCropImageCompleteListener(null);
        if (cropSizeDialog != null && cropSizeDialog.isShowing()) {
            cropSizeDialog.dismiss();
        }
    }

    /**
     * Logs the milliseconds between construction and each resume, so later resumes report the
     * total time since creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.log("CropPhotoActivity", "resume_time:" + (System.currentTimeMillis() - createTime));
    }
}
