/*
 * Base fragment for the gift pages: it keeps the host activity, inflates the subclass layout,
 * hands the view to initView, and tracks whether that view is alive. Subclasses check
 * isViewDestroyed before touching views from late or asynchronous callbacks.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentGiftBase extends Fragment {
    protected FragmentActivity activity;
    protected View contentView;
    /**
     * Starts true, so the view counts as destroyed until onCreateView runs for the first time.
     */
    private boolean viewDestroyed = true;

    protected View createView(LayoutInflater inflater) {
        // Inflates with a null parent, so layout parameters on the root element are not applied.
        return inflater.inflate(getLayoutId(), null);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, LayoutInflater inflater, Bundle savedInstanceState);

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns the cached activity instead of the framework context, and is null before
        // attachment.
        return activity;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = (FragmentActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            // Fallback for when the activity was not captured in onAttach.
            activity = getActivity();
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = getActivity();
        }
        contentView = createView(inflater);
        // Cleared before initView runs, so callbacks registered during initView already see a live
        // view.
        viewDestroyed = false;
        initView(contentView, inflater, savedInstanceState);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Set before the superclass call, so callbacks that arrive during teardown skip view work.
        viewDestroyed = true;
        super.onDestroyView();
    }
}
