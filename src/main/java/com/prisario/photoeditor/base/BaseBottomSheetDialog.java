/*
 * Base bottom sheet that builds its content in the constructor from hooks a subclass may override:
 * layout, size, background colour, corner radius and status bar. It opens fully expanded.
 */
package com.prisario.photoeditor.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import common.WindowUtils;

import app.resources.ExtraResourceIds;

import util.DrawableUtils;

public abstract class BaseBottomSheetDialog extends BottomSheetDialog {

	protected AppCompatActivity activity;

	/**
	 * The hooks run inside this constructor, before a subclass's own field initialisers, so
	 * overrides must not depend on subclass fields. The context must be an AppCompatActivity or
	 * the cast throws.
	 */
	public BaseBottomSheetDialog(@NonNull Context context) {
		super(context, ExtraResourceIds.bottomSheetTheme);
		activity = (AppCompatActivity) context;
		setupWindow();
		// Inflated with no parent, so the size comes only from the layout params set next, which
		// default to full width and content height.
		View dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null);
		dialogView.setLayoutParams(new ViewGroup.LayoutParams(getWidth(), getHeight()));
		dialogView.setBackground(createBackground());
		initView(dialogView);
		setContentView(dialogView);
	}

	protected abstract void initView(View dialogView);

	protected abstract int getLayoutId();

	protected Drawable createBackground() {
		float radius = getCornerRadius();
		// Puts the radius in the first four entries and zero in the last four; with the default
		// radius of 0 every corner is square.
		float[] array = { radius, radius, radius, radius, 0, 0, 0, 0 };
		return DrawableUtils.createRoundRect(getBackgroundColor(), array);
	}

	protected int getBackgroundColor() {
		return Color.WHITE;
	}

	protected int getCornerRadius() {
		return 0;
	}

	protected int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	protected int getHeight() {
		return ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	protected boolean shouldFitWindow() {
		return true;
	}

	protected int getStatusBarColor() {
		return Color.WHITE;
	}

	/**
	 * Skipping the collapsed state means a sheet being closed is hidden outright instead of
	 * stopping at its peek height.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
		getBehavior().setSkipCollapsed(true);
	}

	protected void setupWindow() {
		WindowUtils.setupStatusBar(getWindow(), getStatusBarColor(), shouldFitWindow());
	}

}
