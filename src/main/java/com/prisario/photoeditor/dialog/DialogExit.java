/*
 * Bottom sheet with two tappable views: tapping the bottomsheet_exit_head view calls onUnsupported
 * on the listener from setOnExitListener, and tapping either view closes the sheet.
 * BaseBottomSheetDialog builds it from the layout, colors and window-fitting choice returned by
 * the overridden hooks.
 */
package com.prisario.photoeditor.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.photoeditor.base.BaseBottomSheetDialog;

import app.resources.ResourceIdsFirst;
import app.resources.ViewIds;

import app.dialog.PlaceholderBase;

public class DialogExit extends BaseBottomSheetDialog implements View.OnClickListener {
	private boolean saveEnabled, shareEnabled ;
	private PlaceholderBase exitListener;

	
	/**
	 * The shorter constructors pass false for each flag they leave out.
	 */
	public DialogExit(@NonNull Context context) {
		this(context, false, false);
	}
	
	public DialogExit(@NonNull Context context, boolean shareEnabled) {
		this(context, false, shareEnabled);
	}

	public DialogExit(@NonNull Context context, boolean saveEnabled, boolean shareEnabled) {
		super(context);
		this.saveEnabled = saveEnabled;
		this.shareEnabled = shareEnabled;
	}
	
	@Override
	protected void initView(View view) {
		view.findViewById(ViewIds.dialog_corp_size_cancel).setOnClickListener(this);
		view.findViewById(ViewIds.bottomsheet_exit_head).setOnClickListener(this);
	}

	@Override
	protected int getBackgroundColor() {
		// The same value as the status bar color below, so the sheet and the bar match.
		return 0xff272727;
	}

	
	@Override
	protected int getLayoutId() {
		return ResourceIdsFirst.dialog_bottom_exit;
	}

	@Override
	protected boolean shouldFitWindow() {
		return false;
	}

	@Override
	protected int getStatusBarColor() {
		return 0xff272727;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// Only the head view triggers the listener; a tap on the cancel view skips it and falls
		// through to the dismiss below.
		if (i != ViewIds.dialog_corp_size_cancel && i == ViewIds.bottomsheet_exit_head) {
			if (exitListener != null) {
				exitListener.onUnsupported();
			}
		}
		// Every click closes the sheet, after the listener has run for the head view.
		dismiss();
	}
	
	public void setOnExitListener(PlaceholderBase onExitListener) {
		this.exitListener = onExitListener;
	}

 
}
