/*
 * Subscription management screen with three title rows. Tapping a title flips its selected state
 * and shows or hides the description beneath it. The subscribe and vip buttons both open
 * RemoveAdsActivity. Only the first description starts expanded. On each resume,
 * BillingHelper.showAds decides which one button is visible: subscribe while it is true, vip
 * otherwise.
 */
package com.prisario.videoeditor.activity;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.view.CustomToolbarLayout;

import java.util.Arrays;

import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.view.ViewUtils;

public class SubscriptionManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView1;
    private TextView titleView2;
    private TextView titleView3;
    private TextView describeView1;
    private TextView describeView2;
    private TextView describeView3;
    private View subscribeButton;
    private View vipButton;

    /**
     * Wraps content in a ripple whose touch mask is a rounded rectangle. RoundRectShape takes
     * eight values as x and y radius pairs for the four corners, so filling all eight with one
     * radius gives even corners, and the null inset draws no inner cutout.
     */
    public static Drawable createRippleBackground(Drawable content, int rippleColor, float radius) {
        float[] radii = new float[8];
        Arrays.fill(radii, radius);
        RoundRectShape r = new RoundRectShape(radii, null, null);
        ShapeDrawable mask = new ShapeDrawable(r);
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, mask);
    }

    /**
     * Passes the inverse of the title's selected state to ViewUtils.setGone, so the description
     * follows each toggle of its title.
     */
    private void updateDescribeVisibility(TextView titleView, TextView describeView) {
        ViewUtils.setGone(describeView, !titleView.isSelected());
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        CustomToolbarLayout toolbar = contentView.findViewById(R.id.custom_toolbar_layout);
        toolbar.setTitleRes(this, R.string.manage_subscription);
        subscribeButton = contentView.findViewById(R.id.subscribe);
        // The 4dp corner radius is converted to pixels for the current screen density before the
        // mask is built.
        Drawable bg = createRippleBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.subscription_button_bg, null), 0x26FFFFFF, DensityUtils.dpToPx(this, 4.0F));
        ViewUtils.setBackground(subscribeButton, bg);
        subscribeButton.setOnClickListener(this);
        vipButton = contentView.findViewById(R.id.vip);
        vipButton.setOnClickListener(this);
        titleView1 = contentView.findViewById(R.id.title_1);
        titleView2 = contentView.findViewById(R.id.title_2);
        titleView3 = contentView.findViewById(R.id.title_3);
        describeView1 = contentView.findViewById(R.id.describe_1);
        describeView2 = contentView.findViewById(R.id.describe_2);
        describeView3 = contentView.findViewById(R.id.describe_3);

        // The string is parsed as HTML, and LinkMovementMethod is set so links inside it respond
        // to taps.
        describeView2.setText(Html.fromHtml(getResources().getString(R.string.manage_subscription_describe_2)));
        describeView2.setMovementMethod(LinkMovementMethod.getInstance());

        describeView3.setText(getString(R.string.manage_subscription_describe_3, "support@apps.example"));

        // Only the first title starts selected, so the three calls below leave describe_1 showing
        // and the other two descriptions gone.
        titleView1.setSelected(true);
        updateDescribeVisibility(titleView1, describeView1);
        updateDescribeVisibility(titleView2, describeView2);
        updateDescribeVisibility(titleView3, describeView3);

        titleView1.setOnClickListener(this);
        titleView2.setOnClickListener(this);
        titleView3.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_manager;
    }

    @Override
    public void onClick(View v) {
        // Each title flips independently, so several descriptions can be open at the same time.
        if (v == titleView1) {
            titleView1.setSelected(!titleView1.isSelected());
            updateDescribeVisibility(titleView1, describeView1);
        } else if (v == titleView2) {
            titleView2.setSelected(!titleView2.isSelected());
            updateDescribeVisibility(titleView2, describeView2);
        } else if (v == titleView3) {
            titleView3.setSelected(!titleView3.isSelected());
            updateDescribeVisibility(titleView3, describeView3);
        } else if (v == subscribeButton || v == vipButton) {
            RemoveAdsActivity.start(this);
        }
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, so a change to BillingHelper.showAds made while another
        // screen was in front shows up on return.
        if (BillingHelper.showAds) {
            vipButton.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            vipButton.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        }
    }
}
