/*
 * Base RecyclerView adapter in which subclasses give a layout id and a holder for each view type.
 * Partial updates sent with payloads go to the holder's refreshItem instead of a full bind.
 */
package com.prisario.photoeditor.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	protected AppCompatActivity activity;

	public BaseAdapter(AppCompatActivity activity) {
		this.activity = activity;
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return createViewHolder(LayoutInflater.from(activity).inflate(getLayoutId(viewType), parent, false), viewType);
	}

	/**
	 * An empty payload list goes to RecyclerView's default, which calls the two-argument
	 * onBindViewHolder that subclasses provide. A non-empty list calls only refreshItem for the
	 * position; the payload objects themselves are ignored.
	 */
	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
		if (payloads.isEmpty()) {
			super.onBindViewHolder(holder, position, payloads);
		} else {
			holder.refreshItem(position);
		}
	}

	public abstract int getLayoutId(int viewType);

	/**
	 * Receives the view already inflated from getLayoutId(viewType) with the parent's layout
	 * params.
	 */
	public abstract BaseViewHolder createViewHolder(View view, int viewType);

}
