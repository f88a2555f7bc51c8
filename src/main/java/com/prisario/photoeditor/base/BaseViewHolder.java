/*
 * Base RecyclerView holder that keeps the hosting activity, with one hook for a full bind and one
 * for a partial refresh.
 */
package com.prisario.photoeditor.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends  RecyclerView.ViewHolder{

	protected  AppCompatActivity activity;

	public BaseViewHolder(@NonNull View itemView,AppCompatActivity activity) {
		super(itemView);
		this.activity=activity;
	}

	public abstract void bindData(int index, Object obj);

	/**
	 * BaseAdapter calls this instead of a full bind when an update arrives with payloads.
	 */
	public abstract void refreshItem(int index);

}
