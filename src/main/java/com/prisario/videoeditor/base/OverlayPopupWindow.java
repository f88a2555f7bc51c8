/*
 * PopupWindow base that dims the host activity with a half-transparent black layer while open and
 * sizes itself from its content layout. A subclass names a layout resource, or returns 0 or less
 * and builds the content in createContentView instead. It may also give a screen-width ratio and
 * turn dimming off. The constructor adds the dim layer to the decor view's overlay, and dismiss
 * clears that overlay again.
 */
package com.prisario.videoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class OverlayPopupWindow extends PopupWindow {
	protected ViewGroup contentView;
	protected BaseActivity activity;

	/**
	 * A value of 0 or less makes the constructor use createContentView instead of inflating.
	 */
	protected abstract int getLayoutResId();

	/**
	 * Fraction of the screen width; for example, 0.8 on a 1080 px wide screen gives 864 px. -1
	 * means the content's layout width is used.
	 */
	protected float getWidthRatio() {
		return -1;
	}

	protected ViewGroup createContentView(ViewGroup root) {
		return null;
	}

	protected boolean shouldDimBackground() {
		return true;
	}

	/**
	 * These hooks run during the superclass constructor, before any subclass field initializers,
	 * so overrides must not depend on subclass fields.
	 */
	public OverlayPopupWindow(BaseActivity activity) {
		this.activity = activity;
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView()
				.getRootView();
		Drawable dimDrawable = new ColorDrawable(Color.BLACK);
		// The bounds take the decor view's size at construction time; if it has not been laid out
		// yet, the layer is 0 by 0.
		dimDrawable.setBounds(0, 0, decorView.getWidth(), decorView.getHeight());
		// 255 * 0.5 truncates to an alpha of 127.
		dimDrawable.setAlpha((int) (255 * 0.5f));
		if (shouldDimBackground()) {
			decorView.getOverlay().add(dimDrawable);
		}
		FrameLayout root = new FrameLayout(activity);
		if (getLayoutResId() <= 0) {
			this.contentView = createContentView(root);
		} else {
			// Inflating against a FrameLayout without attaching gives the content FrameLayout
			// layout params, which the width and height below read.
			this.contentView = (ViewGroup) LayoutInflater.from(activity).inflate(getLayoutResId(), root, false);
		}
		ViewGroup.LayoutParams params = contentView.getLayoutParams();
		setContentView(contentView);



          float widthRatio=getWidthRatio();
        if (widthRatio!=-1){
             setWidth((int) (getDisplayMetrics(activity).widthPixels*widthRatio));
        }else {
            setWidth(params.width);
        }
		setHeight(params.height);

		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setClippingEnabled(true);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public static DisplayMetrics getDisplayMetrics(Context context){
		WindowManager manager=(WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		DisplayMetrics outMetrics=new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}

	@Override
	public void dismiss() {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView().getRootView();
		if (shouldDimBackground()) {
			// clear() removes every drawable on the decor overlay, not only the dim layer this
			// window added.
			decorView.getOverlay().clear();
		}
		super.dismiss();
	}
}
