/*
 * Dialog for entering a custom aspect ratio as two numbers. It starts from the width and height of
 * a RatioEntity passed to newInstance. The entity travels in the fragment arguments and is read
 * back in onCreateView, which fills both fields and hides the warning. On confirm, onClick parses
 * both values and passes them to isRatioValid, which either accepts them or shows the warning.
 * Only accepted values reach OnRatioConfirmedListener, after which the dialog closes.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.RatioEntity;

import util.DrawableUtils;

import com.prisario.videoeditor.utils.DensityUtils;
import util.KeyboardUtils;

import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;

public class DialogCustomRatio extends BDialog<BaseActivity> implements View.OnClickListener {

    public interface OnRatioConfirmedListener {
        void onRatioConfirmed(float widthRatio, float heightRatio);
    }

    /**
     * Puts the entity into the arguments under the key that onCreateView reads; onCreateView needs
     * it to fill the fields.
     */
    public static DialogCustomRatio newInstance(RatioEntity ratio) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_ratio_entity", ratio);
        DialogCustomRatio dialogCustomRatio = new DialogCustomRatio();
        dialogCustomRatio.setArguments(bundle);
        return dialogCustomRatio;
    }

    private RatioEntity ratioEntity;
    private AppCompatEditText widthEdit;
    private AppCompatEditText heightEdit;
    private AppCompatTextView warningText;

    private OnRatioConfirmedListener ratioListener;

    /**
     * A listener must be set before the user confirms a valid ratio, since onClick calls it
     * directly.
     */
    public void setOnRatioConfirmedListener(OnRatioConfirmedListener sizeListener) {
        this.ratioListener = sizeListener;
    }

    @Override
    protected Drawable createBackground() {
        return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
    }

    @Override
    public void dismiss() {
        KeyboardUtils.hideSoftInput(widthEdit, activity);
        super.dismiss();
    }

    @Override
    protected int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    /**
     * Each value must lie in 0.5 to 2.0 inclusive: 1.5 and 0.5 pass, while 3 and 1 fail because 3
     * exceeds 2.0. A failure shows the warning; a pass does not hide it again.
     */
    private boolean isRatioValid(float widthRatio, float heightRatio) {
        if ((widthRatio > 2.0f || widthRatio < 0.5f) || (heightRatio > 2.0f || heightRatio < 0.5f)) {
            warningText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.dialog_corp_size_cancel) {
            dismiss();
        } else if (id == ViewIds.dialog_corp_size_confirm) {
            // A value that fails to parse stays 0, which is below 0.5 and so shows the warning; if
            // the width fails, the height is not parsed.
            float widthRatio = 0;
            float heightRatio = 0;
            try {
                widthRatio = Float.parseFloat(widthEdit.getText().toString());
                heightRatio = Float.parseFloat(heightEdit.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (isRatioValid(widthRatio, heightRatio)) {
                ratioListener.onRatioConfirmed(widthRatio, heightRatio);
                dismiss();
            }
        } else if (id == ViewIds.dialog_corp_size_width) {
            widthEdit.setSelection(widthEdit.getText().length());
            KeyboardUtils.showSoftInput(widthEdit, activity);
        } else if (id == ViewIds.dialog_corp_size_height) {
            heightEdit.setSelection(heightEdit.getText().length());
            KeyboardUtils.showSoftInput(heightEdit, activity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments ratioEntity stays null, and the setText calls below need it, so the
        // dialog has to be created through newInstance.
        if (getArguments() != null) {
            ratioEntity = getArguments().getParcelable("key_ratio_entity");
        }
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_custom_ratio, null);
        view.findViewById(ViewIds.dialog_corp_size_cancel).setOnClickListener(this);
        view.findViewById(ViewIds.dialog_corp_size_confirm).setOnClickListener(this);
        widthEdit = view.findViewById(ViewIds.dialog_corp_size_width);
        heightEdit = view.findViewById(ViewIds.dialog_corp_size_height);
        widthEdit.setOnClickListener(this);
        heightEdit.setOnClickListener(this);
        warningText = view.findViewById(ViewIds.dialog_custom_ratio_warning);
        widthEdit.setText(String.valueOf(ratioEntity.getWidth()));
        heightEdit.setText(String.valueOf(ratioEntity.getHeight()));
        // The warning starts hidden, and only isRatioValid makes it visible.
        warningText.setVisibility(View.GONE);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 300 ms the width field gets the cursor at its end and the keyboard opens.
                widthEdit.setSelection(widthEdit.getText().length());
                KeyboardUtils.showSoftInput(widthEdit, activity);
            }
        }, 300L);
        return view;
    }

    @Override
    protected void applyLayoutParams(@NonNull WindowManager.LayoutParams params) {
        super.applyLayoutParams(params);
        // Sets the window's y position to minus 32 dp after the base class has applied its
        // parameters.
        params.y = -DensityUtils.dp2px(activity, 32f);
    }
}
