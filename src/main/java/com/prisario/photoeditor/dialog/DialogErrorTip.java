/*
 * Error tip dialog on a white rounded background whose two buttons, the cancel view and the
 * main_purchase_submit view, both just close it.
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

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;

import com.prisario.videoeditor.utils.DensityUtils;
import util.DrawableUtils;

import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;

public class DialogErrorTip extends BDialog<BaseActivity> implements View.OnClickListener {

	@Override
	protected Drawable createBackground() {
		// White fill with a 14 dp corner radius, the same background the other centered dialogs
		// here use.
		return DrawableUtils.createRoundRect(DensityUtils.dp2px(activity, 14f), Color.WHITE);
	}

	/**
	 * Both buttons share this handler, which dismisses the dialog without telling the caller which
	 * one was tapped.
	 */
	@Override
	public void onClick(View v) {
		v.getId();
		dismiss();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(ResourceIdsFirst.dialog_error_tip, null);
		view.findViewById(ViewIds.dialog_corp_size_cancel).setOnClickListener(this);
		view.findViewById(ViewIds.main_purchase_submit).setOnClickListener(this);
		return view;
	}

	@Override
	protected void applyLayoutParams(@NonNull WindowManager.LayoutParams params) {
		super.applyLayoutParams(params);
		// Sets the window's y position to minus 32 dp on top of the base class layout.
		params.y = -DensityUtils.dp2px(activity, 32f);
	}
}
