/*
 * Wraps the fragment_draft_or_work layout, holding its FrameLayout root and five required
 * children: an ImageView, a RecyclerView, two TextViews and a LinearLayout. Only the
 * three-argument inflate exists; it builds the tree unattached, attaches it when asked, and passes
 * it to bind. bind looks the children up by id in a fixed order and throws NullPointerException
 * naming the first one it cannot find.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

public final class FragmentDraftOrWorkBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Filled from the id img_no_data, whose name differs from this field's.
     */
    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView rlCreateNow;

    /**
     * Filled from the id rl_no_data and bound as a LinearLayout; a view of another type under that
     * id makes the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final TextView txtNoData;

    private FragmentDraftOrWorkBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView noDataImage, @NonNull RecyclerView recycler,
            @NonNull TextView rlCreateNow, @NonNull LinearLayout noDataLayout,
            @NonNull TextView txtNoData) {
        this.rootView = rootView;
        this.noDataImage = noDataImage;
        this.recycler = recycler;
        this.rlCreateNow = rlCreateNow;
        this.noDataLayout = noDataLayout;
        this.txtNoData = txtNoData;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * There is no single-argument overload, so callers must pass a parent or null and the attach
     * flag.
     */
    @NonNull
    public static FragmentDraftOrWorkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_draft_or_work, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDraftOrWorkBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one breaks out with its id.
        int id;
        // Only the return or a break ends this block, so the code after it always reports a failed
        // lookup.
        missingId: {
            id = R.id.img_no_data;
            ImageView noDataImage = ViewBindings.findChildViewById(rootView, id);
            if (noDataImage == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.rl_create_now;
            TextView rlCreateNow = ViewBindings.findChildViewById(rootView, id);
            if (rlCreateNow == null) {
                break missingId;
            }

            id = R.id.rl_no_data;
            LinearLayout noDataLayout = ViewBindings.findChildViewById(rootView, id);
            if (noDataLayout == null) {
                break missingId;
            }

            id = R.id.txt_no_data;
            TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
            if (txtNoData == null) {
                break missingId;
            }

            // rootView is cast to FrameLayout only after all five children are found.
            return new FragmentDraftOrWorkBinding((FrameLayout) rootView, noDataImage, recycler,
                    rlCreateNow, noDataLayout, txtNoData);
        }
        // An absent recycler, for example, gives a resource name ending in id/recycler in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
