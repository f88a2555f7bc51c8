/*
 * A vertical LinearLayout that inflates a toolbar layout and installs its Toolbar as a
 * BaseActivity's support action bar. Its fields are filled in onFinishInflate, so the setters need
 * this view to come from XML inflation. The set*Toolbar methods all end in setToolbarFull or
 * setDrawableToolbarWithListener, which size the status-bar spacer, set the custom title, install
 * the toolbar and, when an icon is given, attach it with a click handler. The convenience variants
 * use a handler that calls onBackPressed.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.utils.ScreenUtils;

import media.moviestudio.video.maker.R;

public class CustomToolbarLayout extends LinearLayout {
	private TextView titleView;
	private ActionBar actionBar;
	private Space spacer;
	private Toolbar toolbar;

	public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(LinearLayout.VERTICAL);
		View.inflate(getContext(), R.layout.layout_custom_toolbar, this);
	}

	public static void setStatusBarSpacing(View space, boolean show) {
		// The height is the status bar height when show is true; otherwise it is zero and the
		// spacer collapses.
		LayoutParams params = show ? new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(space.getContext())) :
				new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		if (space != null) {
			space.setLayoutParams(params);
		}
	}

	public void setTitleRes(final BaseActivity activity, int resId) {
		// Resolves the string resource, then uses the default back icon.
		setBackToolbar(activity, activity.getString(resId));
	}

	public void setBackToolbar(final BaseActivity activity, String titleRes) {
		setToolbarWithListener(activity, titleRes, R.drawable.vector_back_theme, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void setIconToolbar(final BaseActivity activity, String titleRes, int iconRes) {
		setToolbarWithListener(activity, titleRes, iconRes, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});
	}

	public void setToolbarWithListener(final BaseActivity activity, String titleRes, int resId, OnClickListener listener) {
		// Passes no spacer and no reversed title color.
		setToolbarWithPadding(activity, titleRes, resId, listener, false);
	}

	public void setToolbarWithPadding(final BaseActivity activity, String titleRes, int resId, OnClickListener listener, boolean show) {
		setToolbarFull(activity, titleRes, resId, listener, show, false);
	}

	public void setToolbarFull(final BaseActivity activity, String titleRes, int resId, OnClickListener listener, boolean show, boolean reverseTitle) {
		setStatusBarSpacing(spacer, show);
		titleView.setText(titleRes);

		// Makes this toolbar the activity's support action bar and caches the result for
		// setSubTitle.
		activity.setSupportActionBar(toolbar);
		actionBar = activity.getSupportActionBar();

		// A zero resource means no navigation icon: the listener is not attached and reverseTitle
		// is ignored.
		if (resId != 0) {
			toolbar.setNavigationIcon(resId);
			toolbar.setNavigationOnClickListener(listener);
			if (reverseTitle) {
				titleView.setTextColor(getResources().getColor(R.color.text_color_reverse));
			}
		}

	}

	public void setDrawableToolbar(final BaseActivity activity, String titleRes, Drawable drawable) {
		setDrawableToolbarWithListener(activity, titleRes, drawable, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		}, false);
	}

	public TextView getTitleTextView() {
		return titleView;
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public void setDrawableToolbarWithListener(final BaseActivity activity, String titleRes, Drawable drawable, OnClickListener listener, boolean show) {
		setStatusBarSpacing(spacer, show);
		titleView.setText(titleRes);

		activity.setSupportActionBar(toolbar);
		actionBar = activity.getSupportActionBar();

		// A null drawable leaves the current navigation icon and listener untouched.
		if (drawable != null) {
			toolbar.setNavigationIcon(drawable);
			toolbar.setNavigationOnClickListener(listener);
		}

	}

	public void setReverseTitleRes(final BaseActivity activity, int resId) {
		setReverseToolbar(activity, activity.getString(resId));
	}

	public void setReverseToolbar(final BaseActivity activity, String titleRes) {
		setToolbarFull(activity, titleRes, R.drawable.vector_back_theme_reverse, new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		}, false, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Depends on layout order: child 0 must be a Space and child 1 a Toolbar, or these casts
		// throw ClassCastException.
		spacer = (Space) getChildAt(0);
		toolbar = (Toolbar) getChildAt(1);
		titleView = (TextView) toolbar.findViewById(androidx.media.R.id.title);
		// Clears the toolbar's built-in title, so the text shown comes from titleView.
		toolbar.setTitle("");
	}

	public void setSubTitle(String subTitle) {
		// Falls back to the toolbar itself when no set*Toolbar call has installed it yet.
		if (actionBar != null) {
			actionBar.setSubtitle(subTitle);
		} else {
			toolbar.setSubtitle(subTitle);
		}
	}

	public void setTitle(String title) {
		// Changes only the custom TextView; the action bar's own title is left as set in
		// onFinishInflate.
		titleView.setText(title);
	}
}
