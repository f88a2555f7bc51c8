/*
 * Dialog that lets the user type an exact crop width and height for a CropView, keeps the two
 * fields in proportion when the view has a nonzero crop ratio, and reports the accepted size
 * through OnSizeConfirmedListener. The constructor reads the image and crop sizes from the view
 * once. onCreateView fills the fields with the crop size and links them with two text watchers
 * that share the widthEditing and heightEditing flags. On confirm, onClick parses both fields and
 * checks each against the view's minimum crop size and the image size; only then does it call the
 * listener and dismiss.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;
import com.welmerix.crop.CropView;

import util.DrawableUtils;
import helper.FloatUtil;

import com.prisario.videoeditor.utils.DensityUtils;
import util.KeyboardUtils;
import toast.ToastUtils;

import app.resources.ResourceIds;
import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;

public class DialogCropSize extends BDialog<BaseActivity> implements View.OnClickListener {

    /**
     * Receives the width and height only after both have passed the range checks in onClick.
     */
    public interface OnSizeConfirmedListener {
        void onSizeConfirmed(int width, int height);
    }

    private CropView cropView;
    private AppCompatEditText widthEdit;
    private AppCompatEditText heightEdit;

    private OnSizeConfirmedListener sizeListener;
    /**
     * Read once at construction, so later changes in the CropView are not seen; the image size is
     * the upper bound checked on confirm.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Also read once at construction; these only fill the two fields when the view is created.
     */
    private int cropWidth;
    private int cropHeight;

    // Guard flags so that the two fields do not keep updating each other
    private boolean widthEditing;
    private boolean heightEditing;

    public DialogCropSize(CropView cropView) {
        this.cropView = cropView;
        imageWidth = cropView.getImageWidth();
        imageHeight = cropView.getImageHeight();
        cropWidth = cropView.getCropWidth();
        cropHeight = cropView.getCropHeight();
    }

    /**
     * Used by the system when it recreates the dialog. The crop view is not restored then, so
     * onCreate closes the dialog.
     */
    public DialogCropSize() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the no-argument constructor leaves cropView null, and the watchers and the confirm
        // path all use it, so the dialog closes at once.
        if (cropView == null) {
            dismiss();
        }
    }

    public void setOnSizeConfirmedListener(OnSizeConfirmedListener sizeListener) {
        this.sizeListener = sizeListener;
    }

    @Override
    protected Drawable createBackground() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the window closes, so it does not stay open after the
        // dialog is gone.
        KeyboardUtils.hideSoftInput(widthEdit, activity);
        super.dismiss();
    }

    @Override
    protected int getSoftInputMode() {
        // Resizes the window when the keyboard opens, so the fields and buttons stay in view.
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.dialog_corp_size_width) {
            // Tapping a field moves the cursor to the end of its text and opens the keyboard for
            // it.
            widthEdit.setSelection(widthEdit.getText().length());
            KeyboardUtils.showSoftInput(widthEdit, activity);
        } else if (id == ViewIds.dialog_corp_size_height) {
            heightEdit.setSelection(heightEdit.getText().length());
            KeyboardUtils.showSoftInput(heightEdit, activity);
        } else if (id == ViewIds.dialog_corp_size_cancel) {
            dismiss();
        } else if (id == ViewIds.dialog_corp_size_confirm) {
            // Both start at 0, so a field that fails to parse, such as an empty one, is judged as
            // 0 by the range checks; if the width fails, the height is not parsed at all.
            int width = 0;
            int height = 0;
            try {
                width = Integer.parseInt(widthEdit.getText().toString());
                height = Integer.parseInt(heightEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Index 0 is the minimum width and index 1 the minimum height. Both bounds are
            // inclusive: with a minimum of 50 and an image 1000 wide, 50 and 1000 pass, while 49
            // or 1001 show a toast with "50~1000" and keep the dialog open.
            int[] minSizes = cropView.getMinCropSize();
            if (width > imageWidth || width < minSizes[0]) {
                ToastUtils.showToast(activity, activity.getString(ResourceIds.crop_width_range, minSizes[0] + "~" + imageWidth));
                return;
            }
            if (height > imageHeight || height < minSizes[1]) {
                ToastUtils.showToast(activity, activity.getString(ResourceIds.crop_height_range, minSizes[1] + "~" + imageHeight));
                return;
            }
            // The listener is optional; after a valid size the dialog closes either way.
            if (sizeListener != null) {
                sizeListener.onSizeConfirmed(width, height);
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_crop_size, null);
        widthEdit = view.findViewById(ViewIds.dialog_corp_size_width);
        heightEdit = view.findViewById(ViewIds.dialog_corp_size_height);
        // The starting text is set before the watchers are attached, so filling the fields does
        // not make them recompute each other from the ratio.
        widthEdit.setText(String.valueOf(cropWidth));
        heightEdit.setText(String.valueOf(cropHeight));
        widthEdit.setOnClickListener(this);
        heightEdit.setOnClickListener(this);
        widthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While this flag is set, the setText below fires the height watcher right away,
                // which sees widthEditing and does not write back into this field.
                widthEditing = true;
                String widthStr = s.toString().trim();
                // An emptied field counts as 0, so clearing the width sets the height to 0 when a
                // ratio is in force.
                if (widthStr.length() == 0) {
                    widthStr = "0";
                }
                // A ratio of 0 leaves the fields independent. The ratio is width over height,
                // rounded half up: with ratio 1.5, a width of 300 gives 300 / 1.5 + 0.5 = 200.5,
                // stored as 200.
                if (!FloatUtil.isEqual(cropView.getCropRatio(), 0f) && !heightEditing) {
                    try {
                        heightEdit.setText(String.valueOf((int) (Integer.parseInt(widthStr) / cropView.getCropRatio() + 0.5f)));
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
                // Same guard as the width watcher, the other way round: the width update below
                // does not echo back into this field.
                heightEditing = true;
                String heightStr = s.toString().trim();
                if (heightStr.length() == 0) {
                    heightStr = "0";
                }
                if (!FloatUtil.isEqual(cropView.getCropRatio(), 0f) && !widthEditing) {
                    try {
                        // Multiplies by the ratio with the same rounding: with ratio 1.5, a height
                        // of 201 gives 301.5 + 0.5 = 302.
                        widthEdit.setText(String.valueOf((int) (Integer.parseInt(heightStr) * cropView.getCropRatio() + 0.5f)));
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
        view.findViewById(ViewIds.dialog_corp_size_cancel).setOnClickListener(this);
        view.findViewById(ViewIds.dialog_corp_size_confirm).setOnClickListener(this);
        // After 300 ms the width field gets the cursor at its end and the keyboard opens, so
        // typing can start without a tap.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                widthEdit.setSelection(widthEdit.getText().length());
                KeyboardUtils.showSoftInput(widthEdit, activity);
            }
        }, 300L);
        return view;
    }
}
