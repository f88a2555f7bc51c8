/*
 * Previews one photo or video from the shared MediaDataRepository, with a selection toggle and an
 * edit button that opens trimming for videos (type 2) or a duration picker for photos.
 * readIntentExtras resolves type, path, index and selection from the repository's temp entity or
 * from explicit extras. initView then builds either an embedded VideoPlayerHelper or a Glide image
 * view. Edits go to the temp entity and, when the index is in range, to the matching
 * getDataOperate() entry. Going back returns the selected flag as RESULT_OK.
 */
package com.prisario.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.LogUtils;
import com.prisario.mediasdk.module.entity.PhotoMediaItem;
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivitySelectSingleMediaItemBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.popupwindow.DurationPopup;
import com.prisario.videoeditor.utils.ActivityUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;

import kotlin.Unit;

import media.moviestudio.video.maker.R;

import media.player.VideoPlayerHelper;

import toast.ToastUtils;

import config.AppConfig;

import com.prisario.mediasdk.module.opengl.theme.ThemeFactory;

public class PreviewSingleMediaItemActivity extends ViewBindingActivity<ActivitySelectSingleMediaItemBinding> implements View.OnClickListener {

    /**
     * Intent keys; EXTRA_SELECTED and EXTRA_TYPE also serve as Bundle keys in onSaveInstanceState.
     */
    public static String EXTRA_ID = "id";
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_PATH = "path";
    public static String EXTRA_SELECTED = "selected";
    public static String EXTRA_INDEX = "index";
    public static String EXTRA_READ_ONLY = "readOnly";
    public static String EXTRA_PHOTO_EDIT = "photoEdit";
    private String mediaPath;
    private int mediaType;
    /**
     * Index into MediaDataRepository.getDataOperate(), or -1 when none was passed; each write-back
     * to the list first checks it against the list size.
     */
    private int itemPosition;
    private boolean selected = false;
    private VideoPlayerHelper embeddedPlayer;
    /**
     * Rotation in degrees from the temp entity, applied through RotateTransformation when the
     * photo is decoded from disk; it stays 0 when type and path come from explicit extras.
     */
    private int rotation;
    /**
     * Bitmap decoded from mediaPath off the main thread; this activity recycles it in onDestroy.
     */
    private Bitmap previewBitmap = null;

    static int getRotation(PreviewSingleMediaItemActivity activity) {
        return activity.rotation;
    }

    /**
     * Called from the DurationPopup callback with a value in seconds, e.g. 2.5 becomes 2500 ms. It
     * stores false under image_duration_apply_all, sets the duration on the temp entity, and sets
     * it on the indexed list entry only when the index is valid.
     */
    private void applyDuration(boolean applyAll, float currentDuration) {
        SharedPreferencesUtil.putBoolean("image_duration_apply_all", false);
        MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;
        MediaEntity tempMediaEntity = mediaDataRepository.getTempMediaEntity();
        long duration = (long) (currentDuration * 1000.0F);
        tempMediaEntity.setDuration(duration);
        if (itemPosition != -1 && itemPosition < mediaDataRepository.getDataOperate().size()) {
            mediaDataRepository.getDataOperate().get(itemPosition).setDuration(duration);

        }

    }

    private void loadPreviewImage() {
        // If decodeFile returned null, Glide shows the error drawable, which is PhotoMediaItem's
        // default bitmap.
        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(previewBitmap).error(new BitmapDrawable(PhotoMediaItem.getDefaultBitmap()));
        // The rotate transform is added only for nonzero rotation, so unrotated photos skip the
        // extra bitmap copy.
        if (rotation != 0) {
            requestBuilder = requestBuilder.transform(new RotateTransformation(this));
        }
        requestBuilder.into(binding.imagePreview);
    }

    private void decodeAndShowImage() {
        // Runs on the background dispatcher chosen in initView, so decoding stays off the main
        // thread; the Glide load is posted back because views must be touched on the UI thread.
        previewBitmap = BitmapFactory.decodeFile(mediaPath);
        runOnUiThread(this::loadPreviewImage);
    }

    /**
     * Stores the entity as the repository's temp entity only when its type is not 2.
     * readIntentExtras reads that temp entity because no EXTRA_ID is put, so a video preview shows
     * whichever temp entity was set earlier. The preview is always marked read-only, which hides
     * the selection toggle. Request code 17 is used only for an AppCompatActivity context; any
     * other context starts it without a result.
     */
    public static void startPreview(Context activity, MediaEntity mediaEntity, boolean selected, int index, boolean isPhotoEdit) {
        Intent intent = new Intent();
        intent.setClass(activity, PreviewSingleMediaItemActivity.class);
        if (mediaEntity.type != 2) {
            MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;

            mediaDataRepository.setTempMediaEntity(mediaEntity);
        }
        intent.putExtra(PreviewSingleMediaItemActivity.EXTRA_SELECTED, selected);
        intent.putExtra(PreviewSingleMediaItemActivity.EXTRA_READ_ONLY, true);
        intent.putExtra(PreviewSingleMediaItemActivity.EXTRA_PHOTO_EDIT, isPhotoEdit);
        intent.putExtra(PreviewSingleMediaItemActivity.EXTRA_INDEX, index);
        if (activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).startActivityForResult(intent, 17);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        // Without EXTRA_ID the media comes from the temp entity, preferring the trimmed file over
        // the original; with it, type and path come from explicit extras.
        if (intent.getIntExtra(EXTRA_ID, -1) == -1) {
            MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;
            MediaEntity mediaEntity = mediaDataRepository.getTempMediaEntity();
            if (mediaEntity == null) {
                finish();
                return;
            }
            rotation = mediaEntity.getRotation();
            mediaType = mediaEntity.getType();
            mediaPath = mediaEntity.getTrimPath() != null ? mediaEntity.getTrimPath() :
                    mediaEntity.getPath();
        } else {
            mediaType = intent.getIntExtra(EXTRA_TYPE, 0);
            mediaPath = intent.getStringExtra(EXTRA_PATH);
        }
        if (mediaType != 1 && mediaType != 2) {
            LogUtils.error(getClass().getSimpleName() + "#getIntentExtras", "mediaType Unsupported");
            finish();
        }
        if (mediaPath == null) {
            finish();
            return;
        }
        // 根据视频重新调整当前竖屏横屏
        if (mediaType == 2 && intent.hasExtra("android.intent.extra.screenOrientation")) {
            int orientation = intent.getIntExtra("android.intent.extra.screenOrientation", -1);
            // The orientation is set only when it differs, since changing the requested
            // orientation can recreate the activity.
            if (orientation != getRequestedOrientation()) {
                setRequestedOrientation(orientation);
            }
        }
        itemPosition = intent.getIntExtra(EXTRA_INDEX, -1);
        selected = intent.getBooleanExtra(EXTRA_SELECTED, false);
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        if (isDestroyed()) {
            return;
        }
        // Themes with a fixed duration hide the edit button; the video branch below makes it
        // visible again so trimming stays available.
        if (ThemeFactory.isDurationFixed(AppConfig.currentTheme)) {
            binding.trimButtons.setVisibility(android.view.View.GONE);
        } else {
            binding.trimButtons.setOnClickListener(this);
            binding.editIcon.setImageResource(R.drawable.vector_main_duration);
            binding.editText.setText(R.string.duration);
        }
        if (mediaType == 0 && savedInstanceState != null) {
            mediaType = savedInstanceState.getInt(EXTRA_TYPE);
        }
        if (ListUtils.isEmpty(mediaPath)) {
            finish();
            return;
        }
        // Video branch: the container takes the spare layout weight, the player layout is inflated
        // into it, and taps on its surface toggle the controller. A position saved under "pos" is
        // handed to the player.
        if (mediaType == 2) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.videoPreview.getLayoutParams();
            layoutParams.weight = 1.0F;
            binding.videoPreview.setLayoutParams(layoutParams);

            binding.editText.setText(R.string.trim);
            binding.trimButtons.setVisibility(android.view.View.VISIBLE);
            binding.trimButtons.setOnClickListener(this);

            View videoPreview = LayoutInflater.from(this).inflate(R.layout.select_single_media_embedded_video_player, binding.videoPreview, true);
            embeddedPlayer = new VideoPlayerHelper(videoPreview, this, mediaPath, true);
            videoPreview.findViewById(androidx.media3.ui.R.id.surface_view).setOnClickListener(this);
            binding.editIcon.setImageResource(R.drawable.vector_trim);
            if (null != savedInstanceState) {
                embeddedPlayer.setSavedPosition(savedInstanceState.getInt("pos"));
            }
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) binding.imagePreview.getLayoutParams();
            layoutParams.weight = 1.0F;
            binding.imagePreview.setLayoutParams(layoutParams);

            MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;
            // Reuses the list entry's in-memory bitmap only when the index is valid and the bitmap
            // exists and is not recycled. In any other case, such as an index of -1, the file is
            // decoded in the background.
            if (itemPosition < 0 || ListUtils.isEmpty(mediaDataRepository.getDataOperate()) || mediaDataRepository
                    .getDataOperate().size() <= itemPosition || mediaDataRepository.getDataOperate()
                    .get(itemPosition).getBitmap() == null || mediaDataRepository.getDataOperate()
                    .get(itemPosition).getBitmap().isRecycled()) {
                ActivityUtils.INSTANCE.launchWithLifecycle(this, ActivityUtils.WorkDispatchers.INSTANCE.background(), this::decodeAndShowImage);
            } else {
                Bitmap b1 = mediaDataRepository.getDataOperate().get(itemPosition).getBitmap();
                Glide.with(this).load(b1).into(binding.imagePreview);
            }


            binding.editIcon.setImageResource(R.drawable.vector_main_duration);
            binding.editText.setText(R.string.duration);
        }
        binding.backButton.setOnClickListener(this);
        // startPreview always sets read-only, which hides the toggle; otherwise the selected flag
        // is restored from saved state before the icon is chosen.
        if (getIntent().getBooleanExtra(EXTRA_READ_ONLY, false)) {
            binding.serialNumberToggle.setVisibility(View.GONE);
        } else {
            if (savedInstanceState != null) {
                selected = savedInstanceState.getBoolean(EXTRA_SELECTED);
            }
            if (selected) {
                binding.serialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_selected);
            }
            binding.serialNumberToggle.setOnClickListener(this);
        }

    }

    @NonNull
    @Override
    public ActivitySelectSingleMediaItemBinding createBinding() {
        return ActivitySelectSingleMediaItemBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8 is the EditClipTrimActivity launch from onClick. On result code 0
        // (RESULT_CANCELED) the path is reloaded from the temp entity, preferring the trim path.
        // The trim is then copied onto the list entry for a valid index, and the player is pointed
        // at the file.
        if (requestCode == 8 && resultCode == 0) {
            // Trim
            MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;

            MediaEntity mediaEntity = mediaDataRepository.getTempMediaEntity();
            mediaPath = mediaEntity.getTrimPath() != null ? mediaEntity.getTrimPath() : mediaEntity.getPath();
            if (itemPosition >= 0 && itemPosition < mediaDataRepository.getDataOperate().size()) {
                mediaEntity.setVideoTrimCuttedToMediaItem(mediaDataRepository.getDataOperate().get(itemPosition));
            }

            embeddedPlayer.setVideoPath(mediaPath);
        }

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Every back press, including the back button, returns the possibly toggled selection as
        // RESULT_OK.
        intent.putExtra(EXTRA_SELECTED, selected);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.media_item_serial_number_toggle) {
            selected = !selected;
            if (selected) {
                binding.serialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_selected);
            } else {
                binding.serialNumberToggle.setImageResource(R.drawable.vector_drawable_item_fragment_media_select);
            }
        } else if (id == R.id.trim_buttons) {
            if (mediaType == 2) {

                // Videos with an original duration under 1000 ms get a duration_too_short toast
                // instead of the trim screen; for example, 800 ms is refused.
                if (MediaDataRepository.INSTANCE.getTempMediaEntity().getOriginDuration() < 1000) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.duration_too_short));
                    return;
                }
                startActivityForResult(new Intent(PreviewSingleMediaItemActivity.this, EditClipTrimActivity.class), 8);
            } else {
                MediaDataRepository mediaDataRepository = MediaDataRepository.INSTANCE;
                // Starts from the temp entity's duration in milliseconds and uses the list entry's
                // value instead when the index is valid, so the popup opens on the per-item
                // duration.
                int duration = (int) mediaDataRepository.getTempMediaEntity().getDuration();
                if (itemPosition != -1 && itemPosition < mediaDataRepository.getDataOperate().size()) {
                    duration = (int) mediaDataRepository.getDataOperate().get(itemPosition).getDuration();
                }
                DurationPopup durationPopup = new DurationPopup();
                durationPopup.setOptions(false, duration, new kotlin.jvm.functions.Function2<Boolean, Float, Unit>() {
                    @Override
                    public Unit invoke(Boolean aBoolean, Float aFloat) {
                        applyDuration(aBoolean, aFloat);
                        return Unit.INSTANCE;
                    }
                });
                durationPopup.show(getSupportFragmentManager(), null);
            }
        } else if (id == androidx.media3.ui.R.id.surface_view) {
            if (embeddedPlayer.getMediaController().isHidden()) {
                embeddedPlayer.getMediaController().show();
            } else {
                embeddedPlayer.getMediaController().hide();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bitmap decoded here is recycled; a bitmap shown from the repository list is
        // left untouched.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (embeddedPlayer == null) {
            return;
        }
        embeddedPlayer.getMediaController().hide();
    }

    @Override
    public void onPause() {
        // For video, the player saves its position before the base pause and the controller is
        // then hidden; onResume restores the position and clears the hidden flag before calling
        // super.
        if (mediaType == 2) {
            embeddedPlayer.saveState();
            super.onPause();
            embeddedPlayer.getMediaController().setHidden(true);
            embeddedPlayer.getMediaController().hide();
        } else {
            super.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mediaType == 2) {
            embeddedPlayer.restoreState();
            embeddedPlayer.getMediaController().setHidden(false);
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_SELECTED, selected);
        outState.putInt(EXTRA_TYPE, mediaType);
        // Written under "pos", the key initView reads back; it is stored only for videos because
        // only they create a player.
        if (mediaType == 2) {
            outState.putInt("pos", embeddedPlayer.getSavedPosition());
        }
    }
}
