/*
 * Dialog where the user types a crop width and height, which are checked against the crop view's
 * minimum result size and the given maxima before being passed to a listener. When the crop view
 * keeps a fixed aspect ratio, editing one field rewrites the other from that ratio, and the two
 * changing flags stop the text watchers from updating each other back and forth. Clicking a field
 * opens the keyboard for it, and dismiss hides the keyboard before closing.
 */
package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.videoeditor.view.crop.CropImageView;

import media.moviestudio.video.maker.R;

import util.KeyboardUtils;
import toast.ToastUtils;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {
    private CropImageView cropView;
    private int maxWidth, maxHeight;
    private int initialWidth, initialHeight;
    private AppCompatEditText widthEdit, heightEdit;
    private OnCropSizeSelectedListener cropSizeListener;
    /**
     * Each flag is set while its watcher runs; the other watcher reads it and skips its own
     * update, so a setText made in code does not bounce back.
     */
    private boolean widthChanging, heightChanging;

    /**
     * The values are only stored here; onBindView reads them when the dialog is created.
     */
    public CropSizeDialog(@NonNull Activity activity, int maxWidth, int maxHeight, int initialWidth, int initialHeight, CropImageView cropView) {
        super(activity);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        this.cropView = cropView;
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideKeyboard(widthEdit, activity);
        super.dismiss();
    }

    @Override
    protected void onBindView(View view) {
        widthEdit = view.findViewById(R.id.et_width);
        heightEdit = view.findViewById(R.id.et_height);
        widthEdit.setText(String.valueOf(initialWidth));
        heightEdit.setText(String.valueOf(initialHeight));
        widthEdit.setOnClickListener(this);
        heightEdit.setOnClickListener(this);
        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                widthChanging = true;
                String width = s.toString().trim();
                // Empty input counts as 0, so clearing the width sets the linked height to 0.
                width = width.length() == 0 ? "0" : width;
                if (cropView.isFixAspectRatio()) {
                    if (!heightChanging) {
                        Pair<Integer, Integer> aspectRatio = cropView.getAspectRatio();
                        // The height is the width divided by the ratio, rounded half up: with 16:9
                        // and width 1920, 1920 / 1.7778 + 0.5 gives 1080.5, which truncates to
                        // 1080.
                        float ratio = aspectRatio.first * 1.0f / aspectRatio.second;
                        // This setText fires the height watcher at once; widthChanging is still
                        // true, so that watcher does not write back into the width field.
                        heightEdit.setText(String.valueOf((int) (Integer.parseInt(width) / ratio + 0.5f)));
                    }
                }
                widthChanging = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        heightEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                heightChanging = true;
                String height = s.toString().trim();
                height = height.length() == 0 ? "0" : height;
                if (cropView.isFixAspectRatio()) {
                    if (!widthChanging) {
                        Pair<Integer, Integer> aspectRatio = cropView.getAspectRatio();
                        float ratio = aspectRatio.first * 1.0f / aspectRatio.second;
                        // The width is the height times the ratio, rounded the same way: 1080 at
                        // 16:9 gives 1920.5, which truncates to 1920.
                        widthEdit.setText(String.valueOf((int) (Integer.parseInt(height) * ratio + 0.5f)));
                    }
                }
                heightChanging = false;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_crop_size;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_width) {
            KeyboardUtils.showKeyboard(widthEdit, activity);
        } else if (id == R.id.et_height) {
            KeyboardUtils.showKeyboard(heightEdit, activity);
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // If parsing fails, any value not yet parsed stays 0 and goes through the same range
            // checks below.
            int width = 0, height = 0;
            try {
                width = Integer.parseInt(widthEdit.getText().toString());
                height = Integer.parseInt(heightEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The width is checked before the height, so each click shows at most one error toast,
            // and the dialog stays open after it.
            if (width > maxWidth || width < cropView.getMinCropResultWidth()) {
                ToastUtils.showToast(activity, activity.getString(R.string.crop_set_width_failed, cropView.getMinCropResultWidth() + "*" + maxWidth));
                return;
            }
            if (height > maxHeight || height < cropView.getMinCropResultHeight()) {
                ToastUtils.showToast(activity, activity.getString(R.string.crop_set_height_failed, cropView.getMinCropResultHeight() + "*" + maxHeight));
                return;
            }
            // The listener is optional; without it the dialog still closes.
            if (cropSizeListener != null)
                cropSizeListener.onCropSizeSet(width, height);
            dismiss();
        }
    }

    public void setCropSizeListener(OnCropSizeSelectedListener cropSizeListener) {
        this.cropSizeListener = cropSizeListener;
    }

    public interface OnCropSizeSelectedListener {
        void onCropSizeSet(int width, int height);
    }
}
