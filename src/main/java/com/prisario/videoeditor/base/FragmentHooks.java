/*
 * Base fragment that gives subclasses a set of overridable lifecycle hooks, all empty by default
 * except the ones that hand on to another hook. The three-argument onViewReady is the single entry
 * point. It drives the others in a fixed order, so a subclass that overrides an entry hook without
 * calling super cuts off everything that hook would have called.
 */
package com.prisario.videoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The hooks the app's fragments override, under every name and form they use. Declared in Java
 * without nullness, so a Kotlin fragment may override them with nullable or non-null parameters
 * alike. BaseFragment calls onViewReady(view, inflater, bundle) once the view exists; that hands on
 * to onViewReady(view, bundle), then onBindView, then onViewCreated(view, inflater, bundle).
 */
public abstract class FragmentHooks extends Fragment {

    /** The screen showing this fragment. */
    public BaseActivity getBaseActivity() {
        // requireActivity throws IllegalStateException when the fragment is not attached. The cast
        // throws ClassCastException if the host is not a BaseActivity.
        return (BaseActivity) requireActivity();
    }

    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    /**
     * initViews runs between the two-argument onViewReady and onBindView. It is the one hook not
     * named in the class comment.
     */
    protected void onViewReady(View view, LayoutInflater inflater, Bundle bundle) {
        onViewReady(view, bundle);
        initViews(view, inflater, bundle);
        onBindView(view, inflater, bundle);
        onViewCreated(view, inflater, bundle);
    }

    protected void onViewReady(View view, Bundle bundle) {
    }

    /**
     * If a subclass overrides this form without calling super, the two-argument onBindView is
     * never reached.
     */
    protected void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        onBindView(view, bundle);
    }

    protected void onBindView(View view, Bundle bundle) {
    }

    protected void onViewCreated(View view, LayoutInflater inflater, Bundle bundle) {
    }

    protected void initViews(View view, LayoutInflater inflater, Bundle bundle) {
    }

    /** Takes this fragment off the screen: the back stack entry that showed it is popped. */
    protected void closeFragment() {
        // The pop is queued, not done at once, and it removes whatever entry is on top of the
        // parent's stack. That entry is not this fragment's if another transaction was pushed
        // later.
        getParentFragmentManager().popBackStack();
    }
}
