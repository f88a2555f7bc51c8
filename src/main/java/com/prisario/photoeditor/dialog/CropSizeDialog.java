/*
 * Lets the user type an exact crop width and height, starting from the given initial values. When
 * the crop view has a fixed aspect ratio, each field's text watcher recomputes the other field
 * from that ratio. Two flags stop the watchers from re-triggering each other. On OK the values
 * must lie between the crop view's minimum result size and the given maximum; otherwise a toast
 * names the range and the dialog stays open. Valid sizes go to the SizeListener before the dialog
 * closes, and the keyboard opens on a field tap and closes on any dismiss.
 */
package com.prisario.photoeditor.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseDialog;
import com.prisario.videoeditor.view.crop.CropImageView;

import util.KeyboardUtils;
import toast.ToastUtils;

import resources.ids.LayoutIds;
import media.moviestudio.video.maker.R;
import resources.ids.StringIds;

public class CropSizeDialog extends BaseDialog implements View.OnClickListener {

    private CropImageView cropImageView;
    /**
     * Upper bounds checked on OK; the lower bounds are read from cropImageView at check time.
     */
    private int maxWidth, maxHeight;
    private int initialWidth, initialHeight;
    /**
     * Each is true only while its own watcher runs, so the setText it makes on the other field
     * does not write back.
     */
    private boolean widthEditing, heightEditing;
    private AppCompatEditText widthEdit, heightEdit;
    private SizeListener listener;

    public CropSizeDialog(@NonNull BaseActivity activity, int maxWidth, int maxHeight, int initialWidth,
                          int initialHeight, CropImageView cropImageView) {
        super(activity);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.initialWidth = initialWidth;
        this.initialHeight = initialHeight;
        this.cropImageView = cropImageView;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.DIALOG_CROP_SIZE;
    }

    @Override
    protected void initViews(View contentView) {
        widthEdit = contentView.findViewById(R.id.width_edit);
        heightEdit = contentView.findViewById(R.id.height_edit);
        // Text is set before the watchers are added, so the initial values are shown as given and
        // not ratio-adjusted.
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
                widthEditing = true;
                String width = s.toString().trim();
                // An empty field counts as 0, so clearing the width sets the height to 0 under a
                // fixed ratio.
                if (width.length() == 0) {
                    width = "0";
                }
                if (cropImageView.isFixAspectRatio() && !heightEditing) {
                    Pair<Integer, Integer> aspectRatio = cropImageView.getAspectRatio();
                    // Width over height as a float, e.g. a 16:9 ratio gives about 1.7778.
                    float ratio = aspectRatio.first * 1f / aspectRatio.second;
                    try {
                        // Adds 0.5 and truncates to round: width 100 at 16:9 gives 56.25 + 0.5 =
                        // 56.75, so 56. Input too large for an int fails to parse and leaves the
                        // height as it was.
                        heightEdit.setText(String.valueOf((int) (Integer.parseInt(width) / ratio + 0.5f)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                widthEditing = false;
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
                heightEditing = true;
                String height = s.toString().trim();
                if (height.length() == 0) {
                    height = "0";
                }
                if (cropImageView.isFixAspectRatio() && !widthEditing) {
                    Pair<Integer, Integer> aspectRatio = cropImageView.getAspectRatio();
                    float ratio = aspectRatio.first * 1f / aspectRatio.second;
                    try {
                        // Same rounding the other way: height 1080 at 16:9 gives 1920.0 + 0.5, so
                        // 1920.
                        widthEdit.setText(String.valueOf((int) (Integer.parseInt(height) * ratio + 0.5f)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                heightEditing = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contentView.findViewById(R.id.cancel_button).setOnClickListener(this);
        contentView.findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AppCompatEditText editText = null;
        if (id == R.id.width_edit) {
            // Puts the cursor at the end of the text before the keyboard is shown at the bottom of
            // this method.
            widthEdit.setSelection(widthEdit.getText().length());
            editText = widthEdit;
        } else if (id == R.id.height_edit) {
            heightEdit.setSelection(heightEdit.getText().length());
            editText = heightEdit;
        } else if (id == R.id.cancel_button) {
            dismiss();
        } else if (id == R.id.ok_button) {
            // A field that fails to parse stays 0. If the width fails, the height is never parsed,
            // and 0 then goes through the range checks.
            int width = 0, height = 0;
            try {
                width = Integer.parseInt(widthEdit.getText().toString());
                height = Integer.parseInt(heightEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Width is checked first, so only one toast shows even when both values are out of
            // range. The range text is "min*max", e.g. "40*1920" for a minimum of 40 and a maximum
            // of 1920.
            if (width > maxWidth || width < cropImageView.getMinCropResultWidth()) {
                ToastUtils.showText(activity, activity.getString(StringIds.CROP_WIDTH_RANGE,
                        cropImageView.getMinCropResultWidth() + "*" + maxWidth));
                return;
            } else if (height > maxHeight || height < cropImageView.getMinCropResultHeight()) {
                ToastUtils.showText(activity, activity.getString(StringIds.CROP_HEIGHT_RANGE,
                        cropImageView.getMinCropResultHeight() + "*" + maxHeight));
                return;
            }
            // The listener is optional; a valid size closes the dialog even when no listener is
            // set.
            if (listener != null) {
                listener.onSizeChosen(width, height);
            }
            dismiss();
        }
        // Only the two field branches set editText, so the keyboard opens only for them.
        if (editText != null) {
            KeyboardUtils.show(editText, activity);
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss() call, from Cancel or OK, hides the keyboard first, using widthEdit as
        // the anchor.
        KeyboardUtils.hide(widthEdit, activity);
        super.dismiss();
    }

    public void setSizeListener(SizeListener listener) {
        this.listener = listener;
    }

    public interface SizeListener {
        void onSizeChosen(int width, int height);
    }
}
