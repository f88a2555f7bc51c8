/*
 * Builds a title bar by inflating a layout into this ConstraintLayout, with an optional left icon,
 * right icon and title text, each styled from TitleLayout attributes. The constructor reads every
 * attribute into locals, recycles the array, inflates, and looks up the three children. Each child
 * is then either removed or given its resource, tint and padding or text settings. Both icons
 * register this view as their click listener.
 */
package com.welmerix.common.view.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import lp.CommonIds;
import resources.ids.LayoutIds;
import resources.ids.StringIds;
import media.moviestudio.video.maker.R;

import com.prisario.videoeditor.utils.DensityUtils;

import tp.TitleClickListener;

public class TitleLayout extends ConstraintLayout implements View.OnClickListener {
    /**
     * Looked up after inflation; a part turned off by its show flag is removed from the layout,
     * but its field still holds the view.
     */
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final TextView titleText;

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean showLeftIcon;
        int leftIconRes;
        int leftIconColor;
        float leftIconPadding;

        boolean showRightIcon;
        int rightIconRes;
        int rightIconColor;
        float rightIconPadding;

        boolean showTitle;
        int titleTextRes;
        int titleTextColor;
        float titleTextSize;

        // Every read below has its own fallback, so a layout that sets none of these attributes
        // still gets white icons and text, 7 dp icon padding and 20 sp text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);

        showLeftIcon = a.getBoolean(R.styleable.TitleLayout_showLeftIcon, true);
        leftIconRes = a.getResourceId(R.styleable.TitleLayout_leftIconRes, CommonIds.defaultResId);
        leftIconColor = a.getColor(R.styleable.TitleLayout_leftIconColor, Color.WHITE);
        // getDimension returns pixels, so the default is the dp value converted to pixels.
        leftIconPadding = a.getDimension(R.styleable.TitleLayout_leftIconPadding, DensityUtils.dp2px(context, 7f));

        showRightIcon = a.getBoolean(R.styleable.TitleLayout_showRightIcon, true);
        rightIconRes = a.getResourceId(R.styleable.TitleLayout_rightIconRes, CommonIds.defaultResId);
        rightIconColor = a.getColor(R.styleable.TitleLayout_rightIconColor, Color.WHITE);
        rightIconPadding = a.getDimension(R.styleable.TitleLayout_rightIconPadding, DensityUtils.dp2px(context, 7f));

        showTitle = a.getBoolean(R.styleable.TitleLayout_showTitle, true);
        titleTextRes = a.getResourceId(R.styleable.TitleLayout_titleTextRes, StringIds.defaultTitle);
        titleTextColor = a.getColor(R.styleable.TitleLayout_titleTextColor, Color.WHITE);
        titleTextSize = a.getDimension(R.styleable.TitleLayout_titleTextSize, DensityUtils.sp2px(context, 20f));

        // Recycled before inflation; the values wait in locals until the views exist.
        a.recycle();

        // Inflating with this view as root adds the layout's views here, which findViewById below
        // needs to find them.
        LayoutInflater.from(context).inflate(LayoutIds.titleLayout, this);
        leftIcon = findViewById(R.id.left_icon_view);
        rightIcon = findViewById(R.id.right_icon_view);
        titleText = findViewById(R.id.title_text_view);

        if (!showLeftIcon) {
            // Removed rather than hidden, so the icon takes no space in the layout.
            removeView(leftIcon);
        } else {
            leftIcon.setOnClickListener(this);
            leftIcon.setImageResource(leftIconRes);
            leftIcon.setColorFilter(leftIconColor);
            // The pixel padding is truncated and used on all four sides; for example, 14.7 px
            // becomes 14.
            int padding = (int) leftIconPadding;
            leftIcon.setPadding(padding, padding, padding, padding);
        }

        if (!showRightIcon) {
            removeView(rightIcon);
        } else {
            rightIcon.setOnClickListener(this);
            rightIcon.setImageResource(rightIconRes);
            rightIcon.setColorFilter(rightIconColor);
            int padding = (int) rightIconPadding;
            rightIcon.setPadding(padding, padding, padding, padding);
        }

        if (!showTitle) {
            removeView(titleText);
        } else {
            titleText.setText(titleTextRes);
            titleText.setTextColor(titleTextColor);
            // setTextSize(float) takes sp, so the pixel size from the attribute is converted back
            // with px2sp first.
            titleText.setTextSize(DensityUtils.px2sp(context, titleTextSize));
        }
    }

    @Override
    public void onClick(View v) {

    }

    public void setTitleLayoutClickListener(TitleClickListener clickListener) {

    }
}
