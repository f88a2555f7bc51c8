/*
 * Shows a dialog telling the user their feedback was sent. onCreateView inflates the layout and
 * styles the OK button from the accent color. Clicking OK closes both the dialog and the host
 * activity. The BDialog base calls createBackground and getDialogWidth to give the dialog a
 * rounded background drawable and a width that is 0.7 of the screen width.
 */
package com.prisario.videoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;

import media.moviestudio.video.maker.R;

import util.RippleUtils;
import util.DeviceUtils;
import android.content.res.Configuration;
import util.DrawableUtils;

public class DialogFeedbackCompleted extends BDialog<BaseActivity> {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_feedback_completed, null);
        View btn_ok = contentView.findViewById(R.id.dialog_button_ok);
        btn_ok.setOnClickListener(this::onOkClicked);
        int colorAccent = activity.getColor(R.color.colorAccent);
        // The button background is a ripple over two drawables: the accent color with a 0x33ffffff
        // overlay, and a round rect in the accent color at alpha 128, about half of 255. Both use
        // a corner radius of 1000 so the ends are fully rounded on any normal button height.
        btn_ok.setBackground(RippleUtils.createRippleBackground(DrawableUtils.createOverlay(colorAccent, 0x33ffffff, 1000f), DrawableUtils.createRoundRect(1000f, ColorUtils.setAlphaComponent(colorAccent, 128))));
        ((TextView) btn_ok).setTextColor(RippleUtils.createEnabledTextColor(Color.WHITE, 0x80ffffff));
        return contentView;
    }

    /**
     * Dismisses first, then finishes the activity, so OK both closes the dialog and leaves the
     * screen that opened it.
     */
    private void onOkClicked(View view) {
        this.dismiss();
        activity.finish();
    }

    public static DialogFeedbackCompleted newInstance() {
        return new DialogFeedbackCompleted();
    }

    @Override
    protected Drawable createBackground() {
        // Passing a null theme resolves the drawable without applying any theme attributes.
        Drawable drawable = getResources().getDrawable(R.drawable.round_background_12, null);
        return drawable;
    }

    @Override
    protected int getDialogWidth(@NonNull Configuration config) {
        // Dialog width is 0.7 of the screen width, for example 700 px when that width is 1000.
        return DeviceUtils.getWidthByRatio(activity, config, 0.7f);
    }
}
