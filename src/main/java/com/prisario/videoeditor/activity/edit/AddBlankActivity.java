/*
 * Lets the user pick a colour, renders it into a blank image, and hands that image back to the
 * calling screen as a new media entity. The current project is read from the shared
 * MediaDataRepository during setup and later supplies the output folder. Colour-picker callbacks
 * keep the colour swatch and the BlankView preview in step. Pressing OK enforces an image limit
 * and then asks BlankView to write its bitmap. The file comes back through the save listener,
 * which builds the entity, sets the result and finishes the screen.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddBlankLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.AppLog;
import com.prisario.videoeditor.utils.PathManager;
import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import java.io.File;
import java.util.List;

import media.moviestudio.video.maker.R;

import toast.ToastUtils;

import config.ImageDurationConfig;
import config.AppConfig;

public class AddBlankActivity extends ViewBindingActivity<ActivityAddBlankLayoutBinding> implements View.OnClickListener {

    /**
     * The project that was current when the screen opened; its id picks the folder the blank image
     * is saved into.
     */
    private Project project;

    @Override
    protected void initData(Intent intent) {
        this.project = MediaDataRepository.INSTANCE.getCurrentProject();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        binding.okButton.setOnClickListener(this);
        binding.toolbarLayout.setBackToolbar(this, getResources().getString(R.string.add_blank));
        // Fires once the picker has a colour, so the swatch and the preview match it before the
        // user drags at all.
        binding.colorPickerView.setReadyListener(new ColorPickerView.ReadyListener() {
            @Override
            public void onReady(ColorPickerView colorPickerView, boolean b, int i) {
                binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
                binding.blankView.setDrawColor(binding.colorPickerView.getColor());
            }
        });
        binding.colorPickerView.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStartTracking(ColorPickerView colorPickerView) {

            }

            @Override
            public void onColorChanged(ColorPickerView colorPickerView, int color, int curX) {
                binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
                // While dragging, the preview uses the colour passed to the callback, but the
                // swatch reads it back from the picker; on stop, both are set again from the
                // picker.
                binding.blankView.setDrawColor(color);
            }

            @Override
            public void onStopTracking(ColorPickerView colorPickerView) {
                binding.colorCircleLayout.setColor(binding.colorPickerView.getColor());
                binding.blankView.setDrawColor(binding.colorPickerView.getColor());
            }
        });
        // Runs after saveToFile in onClick has written the bitmap, and turns that file into an
        // image entity whose size comes from the bitmap, not from the view.
        binding.blankView.setSaveListener(new BlankView.SaveListener() {
            @Override
            public void onSaved(File file) {

                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.type = 1;
                mediaEntity.path = file.getPath();
                // A blank gets the default still-image duration, the same as an added photo.
                mediaEntity.duration = ImageDurationConfig.defaultDuration;
                mediaEntity.mimeType = "image/jpg";
                mediaEntity.size = "0";
                mediaEntity.title = file.getName();
                mediaEntity.dateAdd = System.currentTimeMillis();
                // The id joins the date's last six digits with a counter: on 2024-05-07,
                // "20240507" becomes 240507, times 1000 plus the blank index 12 gives 240507012.
                mediaEntity.id = Integer.parseInt(TimeUtils.formatDate(mediaEntity.dateAdd, "yyyyMMdd").substring(2)) * 1000 + SqliteDataFetchHelper.getBlankIndex();
                mediaEntity.setWidth(binding.blankView.getBitmapWidth());
                mediaEntity.setHeight(binding.blankView.getBitmapHeight());
                AppLog.logDebug("details", "mediaItem===" + mediaEntity.toString());

                Intent intent = new Intent();
                intent.putExtra("add_blank_item", mediaEntity);
                // The caller receives result code 0 with the entity under "add_blank_item";
                // pressing back instead returns -1 with no data.
                setResult(0, intent);
                finish();

            }
        });
        binding.blankView.getLayoutParams().width = AppConfig.previewWidth;
        binding.blankView.getLayoutParams().height = AppConfig.previewHeight;
    }

    @NonNull
    @Override
    public ActivityAddBlankLayoutBinding createBinding() {
        return ActivityAddBlankLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onBackPressed() {
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_ok) {
            // Images are only counted when the operation list holds more than 200 items, so with
            // 200 or fewer OK always saves. After that only image items count: 250 items with 199
            // images still save, while 200 images block the save with a toast.
            if (MediaDataRepository.INSTANCE.getDataOperate().size() > 200) {
                int count = 0;
                List<MediaItem> list = MediaDataRepository.INSTANCE.getDataOperate();
                for (MediaItem item : list) {
                    if (item.isImage()) {
                        count++;
                    }
                }
                if (count >= 200) {
                    ToastUtils.show(this, getResources().getString(R.string.not_add_more_photo));
                    return;
                }
            }
            // The file goes under the project's blank-image path, and the entity is built in the
            // save listener set in initViews rather than returned here.
            File outFile = FileUtils.getFile(PathManager.blankPath(project.getProjectId()));
            binding.blankView.saveToFile(outFile);
        }
    }

}
