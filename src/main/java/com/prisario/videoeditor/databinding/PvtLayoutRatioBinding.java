/*
 * Wraps a horizontally scrolling row of 27 identical button layouts, exposing each one as its own
 * PvtLayoutRatioBtnBinding so callers can reach every button's icon and name without searching the
 * view tree. The static bind method is the only way to get an instance. It looks up each button id
 * beneath the given root and binds the found view through PvtLayoutRatioBtnBinding.bind. Only
 * after all 27 succeed does it hand them, with the root cast to HorizontalScrollView, to the
 * private constructor. No inflate method is declared here, so bind must be given a view tree that
 * has already been inflated.
 */
package com.prisario.videoeditor.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import media.moviestudio.video.maker.R;

/**
 * Holds only final references captured once in bind, so a binding does not follow later changes to
 * the view tree; a fresh bind call is needed to pick up replaced views.
 */
public final class PvtLayoutRatioBinding implements ViewBinding {

    /**
     * The view that bind was called with, cast to HorizontalScrollView; getRoot returns this same
     * object.
     */
    @NonNull
    private final HorizontalScrollView rootView;

    /**
     * Binding for the child with id R.id.btn_ratio_0; it comes from the first lookup in bind, is
     * held in the local viewBinding and is passed as the constructor's second argument.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio0;

    /**
     * Second in every ordering here; bind holds it in viewBinding1, the only place besides
     * btnRatio0 where the local suffix and the field suffix agree.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio1;

    /**
     * Fields run in text order of the suffix rather than numeric order, so btnRatio10 through
     * btnRatio19 sit between btnRatio1 and btnRatio2. The constructor's parameters follow the same
     * order, and swapping two of these same-typed arguments would still compile but would store
     * the wrong button in a field.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio10;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio11;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio12;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio13;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio14;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio15;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio16;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio17;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio18;

    /**
     * Twelfth in declaration order and the last of the ids that begin with 1; bind holds it in
     * viewBinding11.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio19;

    /**
     * Thirteenth in declaration order; bind stores it in the local viewBinding12, because local
     * suffixes count lookups (0, 1, 2, ...) rather than copying the button number.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio2;

    /**
     * Fourteenth binding, held in viewBinding13; it follows btnRatio2 because of the text
     * ordering.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio20;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio21;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio22;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio23;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio24;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio25;

    /**
     * Highest suffix; bind looks it up twentieth and holds it in viewBinding19 before moving on to
     * btnRatio3.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio26;

    /**
     * Bound from the twenty-first lookup, held in viewBinding20; from here to btnRatio9 the order
     * is plain numeric.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio3;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio4;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio5;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio6;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio7;

    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio8;

    /**
     * Last in every ordering here: the final field, the final constructor parameter and the final
     * lookup, held in viewBinding26 just before the instance is built.
     */
    @NonNull
    public final com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio9;

    /**
     * Private, so instances come only from bind; it stores each argument as given and does no null
     * checks of its own, relying on bind having rejected every missing view first.
     */
    private PvtLayoutRatioBinding(@NonNull HorizontalScrollView rootView,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio0,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio1,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio10,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio11,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio12,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio13,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio14,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio15,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio16,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio17,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio18,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio19,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio2,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio20,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio21,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio22,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio23,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio24,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio25,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio26,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio3,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio4,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio5,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio6,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio7,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio8,
            @NonNull com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding btnRatio9) {
        this.rootView = rootView;
        // Each assignment pairs a parameter with the field of the same name, so the argument order
        // in bind's final constructor call decides which button ends up in which field.
        this.btnRatio0 = btnRatio0;
        this.btnRatio1 = btnRatio1;
        this.btnRatio10 = btnRatio10;
        this.btnRatio11 = btnRatio11;
        this.btnRatio12 = btnRatio12;
        this.btnRatio13 = btnRatio13;
        this.btnRatio14 = btnRatio14;
        this.btnRatio15 = btnRatio15;
        this.btnRatio16 = btnRatio16;
        this.btnRatio17 = btnRatio17;
        this.btnRatio18 = btnRatio18;
        this.btnRatio19 = btnRatio19;
        this.btnRatio2 = btnRatio2;
        this.btnRatio20 = btnRatio20;
        this.btnRatio21 = btnRatio21;
        this.btnRatio22 = btnRatio22;
        this.btnRatio23 = btnRatio23;
        this.btnRatio24 = btnRatio24;
        this.btnRatio25 = btnRatio25;
        this.btnRatio26 = btnRatio26;
        this.btnRatio3 = btnRatio3;
        this.btnRatio4 = btnRatio4;
        this.btnRatio5 = btnRatio5;
        this.btnRatio6 = btnRatio6;
        this.btnRatio7 = btnRatio7;
        this.btnRatio8 = btnRatio8;
        this.btnRatio9 = btnRatio9;
    }

    /**
     * Narrows the ViewBinding return type to HorizontalScrollView, so callers get the scroll
     * container without casting.
     */
    @Override
    @NonNull
    public HorizontalScrollView getRoot() {
        return rootView;
    }

    /**
     * Walks the 27 button ids in a fixed order, each nested one level deeper than the last, so the
     * constructor call at the innermost level runs only when every lookup returned a view. Each
     * found view is bound through PvtLayoutRatioBtnBinding.bind before the next id is tried. As a
     * result, a button lacking its own icon or name fails there with that child's missing id, even
     * if later buttons are also absent.
     */
    @NonNull
    public static PvtLayoutRatioBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; when a lookup returns null, control falls out of
        // the nesting with id still set to that missing view, and the code after the block reports
        // it.
        int id;
        {
            id = R.id.btn_ratio_0;
            // findChildViewById searches the views under rootView and returns null when nothing
            // carries the id.
            View btnRatio0 = ViewBindings.findChildViewById(rootView, id);
            // A null result skips the rest of the nesting, so nothing after this point is looked
            // up and only the first missing id is ever reported.
            if (btnRatio0 != null) {
                // Binding the child immediately checks its icon and name; if either is absent,
                // that call throws and this method never reaches the next id.
                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio0);
                id = R.id.btn_ratio_1;
                View btnRatio1 = ViewBindings.findChildViewById(rootView, id);
                if (btnRatio1 != null) {
                    // The local suffix counts lookups, not button numbers: viewBinding1 wraps
                    // btnRatio1, but from the next step on they diverge, for example viewBinding2
                    // wraps btnRatio10.
                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding1 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio1);
                    // btn_ratio_10 comes next, not btn_ratio_2, because the lookups follow the
                    // same text ordering as the fields. For example, with btn_ratio_0 and
                    // btn_ratio_1 present but btn_ratio_10 absent, id is left at btn_ratio_10 and
                    // the exception names it, whether or not btn_ratio_2 exists.
                    id = R.id.btn_ratio_10;
                    View btnRatio10 = ViewBindings.findChildViewById(rootView, id);
                    if (btnRatio10 != null) {
                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding2 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio10);
                        id = R.id.btn_ratio_11;
                        View btnRatio11 = ViewBindings.findChildViewById(rootView, id);
                        if (btnRatio11 != null) {
                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding3 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio11);
                            id = R.id.btn_ratio_12;
                            View btnRatio12 = ViewBindings.findChildViewById(rootView, id);
                            if (btnRatio12 != null) {
                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding4 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio12);
                                id = R.id.btn_ratio_13;
                                View btnRatio13 = ViewBindings.findChildViewById(rootView, id);
                                if (btnRatio13 != null) {
                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding5 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio13);
                                    id = R.id.btn_ratio_14;
                                    View btnRatio14 = ViewBindings.findChildViewById(rootView, id);
                                    if (btnRatio14 != null) {
                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding6 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio14);
                                        id = R.id.btn_ratio_15;
                                        View btnRatio15 = ViewBindings.findChildViewById(rootView, id);
                                        if (btnRatio15 != null) {
                                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding7 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio15);
                                            id = R.id.btn_ratio_16;
                                            View btnRatio16 = ViewBindings.findChildViewById(rootView, id);
                                            if (btnRatio16 != null) {
                                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding8 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio16);
                                                id = R.id.btn_ratio_17;
                                                View btnRatio17 = ViewBindings.findChildViewById(rootView, id);
                                                if (btnRatio17 != null) {
                                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding9 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio17);
                                                    id = R.id.btn_ratio_18;
                                                    View btnRatio18 = ViewBindings.findChildViewById(rootView, id);
                                                    if (btnRatio18 != null) {
                                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding10 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio18);
                                                        // Last of the ids beginning with 1; a miss here
                                                        // still reports btn_ratio_19 even though btn_ratio_2
                                                        // through btn_ratio_9 have not been checked yet.
                                                        id = R.id.btn_ratio_19;
                                                        View btnRatio19 = ViewBindings.findChildViewById(rootView, id);
                                                        if (btnRatio19 != null) {
                                                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding11 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio19);
                                                            // btn_ratio_2 is the thirteenth lookup; its binding
                                                            // lands in viewBinding12 and from there in the field
                                                            // btnRatio2.
                                                            id = R.id.btn_ratio_2;
                                                            View btnRatio2 = ViewBindings.findChildViewById(rootView, id);
                                                            if (btnRatio2 != null) {
                                                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding12 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio2);
                                                                id = R.id.btn_ratio_20;
                                                                View btnRatio20 = ViewBindings.findChildViewById(rootView, id);
                                                                if (btnRatio20 != null) {
                                                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding13 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio20);
                                                                    id = R.id.btn_ratio_21;
                                                                    View btnRatio21 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (btnRatio21 != null) {
                                                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding14 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio21);
                                                                        id = R.id.btn_ratio_22;
                                                                        View btnRatio22 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (btnRatio22 != null) {
                                                                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding15 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio22);
                                                                            id = R.id.btn_ratio_23;
                                                                            View btnRatio23 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (btnRatio23 != null) {
                                                                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding16 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio23);
                                                                                id = R.id.btn_ratio_24;
                                                                                View btnRatio24 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (btnRatio24 != null) {
                                                                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding17 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio24);
                                                                                    id = R.id.btn_ratio_25;
                                                                                    View btnRatio25 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (btnRatio25 != null) {
                                                                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding18 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio25);
                                                                                        // btn_ratio_26 is the highest-numbered id and the
                                                                                        // twentieth lookup; the single-digit ids 3 through 9
                                                                                        // still follow it.
                                                                                        id = R.id.btn_ratio_26;
                                                                                        View btnRatio26 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (btnRatio26 != null) {
                                                                                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding19 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio26);
                                                                                            // The remaining seven lookups, btn_ratio_3 to
                                                                                            // btn_ratio_9, run in plain numeric order.
                                                                                            id = R.id.btn_ratio_3;
                                                                                            View btnRatio3 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (btnRatio3 != null) {
                                                                                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding20 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio3);
                                                                                                id = R.id.btn_ratio_4;
                                                                                                View btnRatio4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (btnRatio4 != null) {
                                                                                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding21 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio4);
                                                                                                    id = R.id.btn_ratio_5;
                                                                                                    View btnRatio5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (btnRatio5 != null) {
                                                                                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding22 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio5);
                                                                                                        id = R.id.btn_ratio_6;
                                                                                                        View btnRatio6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (btnRatio6 != null) {
                                                                                                            com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding23 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio6);
                                                                                                            id = R.id.btn_ratio_7;
                                                                                                            View btnRatio7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (btnRatio7 != null) {
                                                                                                                com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding24 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio7);
                                                                                                                id = R.id.btn_ratio_8;
                                                                                                                View btnRatio8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (btnRatio8 != null) {
                                                                                                                    com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding25 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio8);
                                                                                                                    // Final lookup; only when this view is also found
                                                                                                                    // does control reach the constructor call below.
                                                                                                                    id = R.id.btn_ratio_9;
                                                                                                                    View btnRatio9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (btnRatio9 != null) {
                                                                                                                        com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding viewBinding26 = com.prisario.videoeditor.databinding.PvtLayoutRatioBtnBinding.bind(btnRatio9);
                                                                                                                        // Arguments are passed in lookup order, which
                                                                                                                        // matches the constructor's parameter order, so
                                                                                                                        // viewBindingN lands in the field at position N of
                                                                                                                        // that order. The cast happens here, after all
                                                                                                                        // lookups, and throws ClassCastException if rootView
                                                                                                                        // is not a HorizontalScrollView.
                                                                                                                        return new PvtLayoutRatioBinding((HorizontalScrollView) rootView, viewBinding, viewBinding1, viewBinding2, viewBinding3, viewBinding4, viewBinding5, viewBinding6, viewBinding7, viewBinding8, viewBinding9, viewBinding10, viewBinding11, viewBinding12, viewBinding13, viewBinding14, viewBinding15, viewBinding16, viewBinding17, viewBinding18, viewBinding19, viewBinding20, viewBinding21, viewBinding22, viewBinding23, viewBinding24, viewBinding25, viewBinding26);
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only by falling out of the nesting; id still names the first view whose lookup
        // returned null, and getResourceName turns it into the full resource name used in the
        // message.
        String missingId1 = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException rather than by returning null, so
        // callers of bind never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
