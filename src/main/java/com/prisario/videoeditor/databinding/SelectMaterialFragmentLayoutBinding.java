/*
 * Inflates or binds a LinearLayout holding a ToastDisableTabLayout and a ViewPager2, found by
 * R.id.tablayout and R.id.view_pager. Both inflate overloads end in bind, which checks the tab
 * layout before the pager and throws NullPointerException naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.videoeditor.view.ToastDisableTabLayout;

import media.moviestudio.video.maker.R;

public final class SelectMaterialFragmentLayoutBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToastDisableTabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    private SelectMaterialFragmentLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull ToastDisableTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectMaterialFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout attributes that need a
        // parent to build layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectMaterialFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching, so inflate returns the new root
        // rather than parent, while passing parent still lets the root's layout params be built
        // for it. Calling with attachToParent true and a null parent throws NullPointerException
        // at addView.
        View root = inflater.inflate(R.layout.select_material_fragment_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectMaterialFragmentLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tablayout;
            ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new SelectMaterialFragmentLayoutBinding((LinearLayout) rootView, tabLayout,
                    viewPager);
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
