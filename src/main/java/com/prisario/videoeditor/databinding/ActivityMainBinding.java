/*
 * Holds typed references to the child views of the main screen layout and builds them all in one
 * pass. The two inflate overloads turn the activity_main layout into a view tree and pass its root
 * to bind. Bind looks up each required id beneath that root in a fixed order and either returns a
 * fully populated instance or throws, naming the first id it could not find. The result cannot be
 * changed: the root and 70 child fields are final and set once by the private constructor. Callers
 * read views straight from the public fields once inflate or bind has returned.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.prisario.adv.BannerAdsContainer;
import com.welmerix.common.view.translucent.TranslucentBarLinearLayout;

import media.moviestudio.video.maker.R;

/**
 * Implements the ViewBinding contract, whose only demand is getRoot. Everything else here is plain
 * final fields, so one instance belongs to exactly one inflated tree and must be rebuilt if the
 * layout is inflated again.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Private and typed as the translucent-bar linear layout rather than a plain View, because
     * bind casts the root to that class. A layout whose top element is another type therefore
     * fails in bind with a ClassCastException instead of producing an instance.
     */
    @NonNull
    private final TranslucentBarLinearLayout rootView;

    /**
     * The fields run in plain character order of their names, so action10 through action12 with
     * their icons and texts come before action1Icon. The constructor parameters, its assignments,
     * the lookups in bind and the constructor call all use this same order. Keep it when adding a
     * view, so the four lists can be checked against each other line by line.
     */
    @NonNull
    public final View action1;

    /**
     * Each of the twelve action slots has three parts: a container typed only as View, an
     * AppCompatImageView ending in Icon and an AppCompatTextView ending in Text. Their layout ids
     * use the same stem with _icon and _text suffixes.
     */
    @NonNull
    public final View action10;

    @NonNull
    public final AppCompatImageView action10Icon;

    @NonNull
    public final AppCompatTextView action10Text;

    @NonNull
    public final View action11;

    @NonNull
    public final AppCompatImageView action11Icon;

    @NonNull
    public final AppCompatTextView action11Text;

    @NonNull
    public final View action12;

    @NonNull
    public final AppCompatImageView action12Icon;

    @NonNull
    public final AppCompatTextView action12Text;

    /**
     * action1Icon and action1Text sit here, after the action12 group, only because of the name
     * ordering. Their ids are still action1_icon and action1_text, looked up right after
     * action12_text in bind.
     */
    @NonNull
    public final AppCompatImageView action1Icon;

    @NonNull
    public final AppCompatTextView action1Text;

    @NonNull
    public final View action2;

    @NonNull
    public final AppCompatImageView action2Icon;

    @NonNull
    public final AppCompatTextView action2Text;

    @NonNull
    public final View action3;

    @NonNull
    public final AppCompatImageView action3Icon;

    @NonNull
    public final AppCompatTextView action3Text;

    @NonNull
    public final View action4;

    @NonNull
    public final AppCompatImageView action4Icon;

    @NonNull
    public final AppCompatTextView action4Text;

    @NonNull
    public final View action5;

    @NonNull
    public final AppCompatImageView action5Icon;

    @NonNull
    public final AppCompatTextView action5Text;

    @NonNull
    public final View action6;

    @NonNull
    public final AppCompatImageView action6Icon;

    @NonNull
    public final AppCompatTextView action6Text;

    @NonNull
    public final View action7;

    @NonNull
    public final AppCompatImageView action7Icon;

    @NonNull
    public final AppCompatTextView action7Text;

    @NonNull
    public final View action8;

    @NonNull
    public final AppCompatImageView action8Icon;

    @NonNull
    public final AppCompatTextView action8Text;

    @NonNull
    public final View action9;

    @NonNull
    public final AppCompatImageView action9Icon;

    @NonNull
    public final AppCompatTextView action9Text;

    /**
     * Typed as the framework ImageView, not the AppCompat variant the other image fields use. If
     * the layout's ad_label element changes class, this field type and the lookup in bind must
     * follow it, or the assignment cast fails at runtime.
     */
    @NonNull
    public final ImageView adLabel;

    /**
     * Bound from R.id.drafts. This class only keeps the reference and sets no adapter or layout
     * manager on it or on the other three RecyclerView fields, so the screen code must supply both
     * before anything is listed.
     */
    @NonNull
    public final RecyclerView drafts;

    /**
     * Guideline is a ConstraintLayout helper view with no visible content. It is kept here only
     * because its id is required: if guideline_1 or guideline_2 is removed from the layout, bind
     * throws even though nothing reads these fields in this class.
     */
    @NonNull
    public final Guideline guideline1;

    @NonNull
    public final Guideline guideline2;

    /**
     * Bound from iv_create. Despite the iv prefix, which elsewhere marks image views, the lookup
     * expects a ConstraintLayout, and a view of any other class at that id fails when it is
     * assigned.
     */
    @NonNull
    public final ConstraintLayout ivCreate;

    @NonNull
    public final AppCompatImageView ivEdit;

    @NonNull
    public final AppCompatImageView ivEditIcon;

    @NonNull
    public final AppCompatTextView ivEditLabel;

    /**
     * The only field typed as the Material ShapeableImageView. Changing the element in the layout
     * to a plain image view would break the assignment in bind, not just the styling.
     */
    @NonNull
    public final ShapeableImageView ivMusic;

    @NonNull
    public final AppCompatImageView ivSetting;

    @NonNull
    public final AppCompatImageView ivThemeIcon;

    @NonNull
    public final AppCompatTextView ivThemeLabel;

    /**
     * The banner container is looked up like any other view from main_adv_banner_layout. Nothing
     * in this class loads or configures it; it only has to exist under the root for binding to
     * succeed.
     */
    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;

    @NonNull
    public final RecyclerView mainEffect;

    @NonNull
    public final RecyclerView mainFrame;

    @NonNull
    public final RecyclerView recyclerTheme;

    /**
     * Bound through the id constant in androidx.media's R class, not the app's own R, unlike every
     * other lookup. The type expected at that id is AppCompatImageView.
     */
    @NonNull
    public final AppCompatImageView title;

    /**
     * The appcompat Toolbar from toolbar. Binding does not install it as the activity's action
     * bar; any such call is left to the code that uses this instance.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView tvEffect;

    @NonNull
    public final AppCompatTextView tvFrame;

    @NonNull
    public final AppCompatTextView tvMusic;

    @NonNull
    public final AppCompatTextView tvMusicDescribe;

    /**
     * One of four see-all text views. This one, from tv_see_all, has no section suffix, while the
     * other three carry the effect, frame and theme suffixes in both field name and id.
     */
    @NonNull
    public final AppCompatTextView tvSeeAll;

    @NonNull
    public final AppCompatTextView tvSeeAllEffect;

    @NonNull
    public final AppCompatTextView tvSeeAllFrame;

    @NonNull
    public final AppCompatTextView tvSeeAllTheme;

    @NonNull
    public final AppCompatTextView tvStudio;

    @NonNull
    public final AppCompatTextView tvThemeType;

    @NonNull
    public final AppCompatImageView vCurrentTheme;

    /**
     * vEffect, vFrame, vMyDraft and vTheme are typed only as View. Any view class at those ids
     * binds successfully, and callers get no type-specific methods without their own cast.
     */
    @NonNull
    public final View vEffect;

    @NonNull
    public final View vFrame;

    @NonNull
    public final View vMyDraft;

    @NonNull
    public final View vTheme;

    /**
     * Last field in the ordering, because the lowercase i sorts after the capital letters of
     * vCurrentTheme through vTheme. It is also the final lookup in bind.
     */
    @NonNull
    public final AppCompatImageView vipButton;

    /**
     * Private, so instances come only from bind, which guarantees that every argument is non-null.
     * Many parameters share the types View, AppCompatImageView or AppCompatTextView, so two
     * swapped arguments in the call would still compile and silently bind the wrong views;
     * argument order is the only thing that matches a view to its field.
     */
    private ActivityMainBinding(@NonNull TranslucentBarLinearLayout rootView, @NonNull View action1,
                                @NonNull View action10, @NonNull AppCompatImageView action10Icon,
                                @NonNull AppCompatTextView action10Text, @NonNull View action11,
                                @NonNull AppCompatImageView action11Icon, @NonNull AppCompatTextView action11Text,
                                @NonNull View action12, @NonNull AppCompatImageView action12Icon,
                                @NonNull AppCompatTextView action12Text, @NonNull AppCompatImageView action1Icon,
                                @NonNull AppCompatTextView action1Text, @NonNull View action2,
                                @NonNull AppCompatImageView action2Icon, @NonNull AppCompatTextView action2Text,
                                @NonNull View action3, @NonNull AppCompatImageView action3Icon,
                                @NonNull AppCompatTextView action3Text, @NonNull View action4,
                                @NonNull AppCompatImageView action4Icon, @NonNull AppCompatTextView action4Text,
                                @NonNull View action5, @NonNull AppCompatImageView action5Icon,
                                @NonNull AppCompatTextView action5Text, @NonNull View action6,
                                @NonNull AppCompatImageView action6Icon, @NonNull AppCompatTextView action6Text,
                                @NonNull View action7, @NonNull AppCompatImageView action7Icon,
                                @NonNull AppCompatTextView action7Text, @NonNull View action8,
                                @NonNull AppCompatImageView action8Icon, @NonNull AppCompatTextView action8Text,
                                @NonNull View action9, @NonNull AppCompatImageView action9Icon,
                                @NonNull AppCompatTextView action9Text, @NonNull ImageView adLabel,
                                @NonNull RecyclerView drafts, @NonNull Guideline guideline1,
                                @NonNull Guideline guideline2, @NonNull ConstraintLayout ivCreate,
                                @NonNull AppCompatImageView ivEdit, @NonNull AppCompatImageView ivEditIcon,
                                @NonNull AppCompatTextView ivEditLabel, @NonNull ShapeableImageView ivMusic,
                                @NonNull AppCompatImageView ivSetting, @NonNull AppCompatImageView ivThemeIcon,
                                @NonNull AppCompatTextView ivThemeLabel,
                                @NonNull BannerAdsContainer mainAdvBannerLayout,
                                @NonNull RecyclerView mainEffect, @NonNull RecyclerView mainFrame,
                                @NonNull RecyclerView recyclerTheme, @NonNull AppCompatImageView title,
                                @NonNull Toolbar toolbar, @NonNull AppCompatTextView tvEffect,
                                @NonNull AppCompatTextView tvFrame, @NonNull AppCompatTextView tvMusic,
                                @NonNull AppCompatTextView tvMusicDescribe, @NonNull AppCompatTextView tvSeeAll,
                                @NonNull AppCompatTextView tvSeeAllEffect,
                                @NonNull AppCompatTextView tvSeeAllFrame,
                                @NonNull AppCompatTextView tvSeeAllTheme, @NonNull AppCompatTextView tvStudio,
                                @NonNull AppCompatTextView tvThemeType,
                                @NonNull AppCompatImageView vCurrentTheme, @NonNull View vEffect,
                                @NonNull View vFrame, @NonNull View vMyDraft, @NonNull View vTheme,
                                @NonNull AppCompatImageView vipButton) {
        // Plain assignments with no checks or side effects. The @NonNull promises on the fields
        // hold only because bind returns before reaching the constructor call if any lookup yields
        // null.
        this.rootView = rootView;
        this.action1 = action1;
        this.action10 = action10;
        this.action10Icon = action10Icon;
        this.action10Text = action10Text;
        this.action11 = action11;
        this.action11Icon = action11Icon;
        this.action11Text = action11Text;
        this.action12 = action12;
        this.action12Icon = action12Icon;
        this.action12Text = action12Text;
        this.action1Icon = action1Icon;
        this.action1Text = action1Text;
        this.action2 = action2;
        this.action2Icon = action2Icon;
        this.action2Text = action2Text;
        this.action3 = action3;
        this.action3Icon = action3Icon;
        this.action3Text = action3Text;
        this.action4 = action4;
        this.action4Icon = action4Icon;
        this.action4Text = action4Text;
        this.action5 = action5;
        this.action5Icon = action5Icon;
        this.action5Text = action5Text;
        this.action6 = action6;
        this.action6Icon = action6Icon;
        this.action6Text = action6Text;
        this.action7 = action7;
        this.action7Icon = action7Icon;
        this.action7Text = action7Text;
        this.action8 = action8;
        this.action8Icon = action8Icon;
        this.action8Text = action8Text;
        this.action9 = action9;
        this.action9Icon = action9Icon;
        this.action9Text = action9Text;
        // From here the assignments leave the twelve action groups and follow the remaining fields
        // in name order, matching the parameter list position by position.
        this.adLabel = adLabel;
        this.drafts = drafts;
        this.guideline1 = guideline1;
        this.guideline2 = guideline2;
        this.ivCreate = ivCreate;
        this.ivEdit = ivEdit;
        this.ivEditIcon = ivEditIcon;
        this.ivEditLabel = ivEditLabel;
        this.ivMusic = ivMusic;
        this.ivSetting = ivSetting;
        this.ivThemeIcon = ivThemeIcon;
        this.ivThemeLabel = ivThemeLabel;
        // The banner container is stored like the rest. Its lifetime is tied to the root view this
        // binding was created from, not to the binding object.
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.mainEffect = mainEffect;
        this.mainFrame = mainFrame;
        this.recyclerTheme = recyclerTheme;
        this.title = title;
        this.toolbar = toolbar;
        this.tvEffect = tvEffect;
        this.tvFrame = tvFrame;
        this.tvMusic = tvMusic;
        this.tvMusicDescribe = tvMusicDescribe;
        this.tvSeeAll = tvSeeAll;
        this.tvSeeAllEffect = tvSeeAllEffect;
        this.tvSeeAllFrame = tvSeeAllFrame;
        this.tvSeeAllTheme = tvSeeAllTheme;
        this.tvStudio = tvStudio;
        this.tvThemeType = tvThemeType;
        this.vCurrentTheme = vCurrentTheme;
        this.vEffect = vEffect;
        this.vFrame = vFrame;
        this.vMyDraft = vMyDraft;
        this.vTheme = vTheme;
        // After the final assignment every field is set exactly once. No setter exists, so the
        // references cannot be changed later.
        this.vipButton = vipButton;
    }

    /**
     * Required by ViewBinding. The return type is narrowed from View to the concrete root class so
     * callers can use its own methods without a cast.
     */
    @Override
    @NonNull
    public TranslucentBarLinearLayout getRoot() {
        // Returns the same instance on every call; it is the view that inflate produced or that
        // was passed to bind.
        return rootView;
    }

    /**
     * Convenience overload for building a whole screen, for example before handing the root to
     * setContentView.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no container to build layout parameters from. The
        // root element's own layout_width and layout_height attributes are therefore not applied
        // until the root is attached somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false. When attachToParent is true, the
     * parent is dereferenced without a check, so a null parent throws a NullPointerException.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Always inflates with attachToRoot set to false, even when the caller asked to attach.
        // Given a non-null parent, LayoutInflater still uses it to build layout parameters for the
        // root. It also returns the inflated root itself rather than the parent, which is the view
        // bind needs.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // Attaching by hand after inflation keeps the returned root pointing at the new tree
        // whichever way the flag is set.
        if (attachToParent) {
            // The view is added at the end of the parent's children with the layout parameters
            // made during inflation.
            parent.addView(root);
        }
        // Both inflate overloads end in bind, so a layout missing any required id fails here with
        // the same exception a direct bind call would raise.
        return bind(root);
    }

    /**
     * Accepts any view, not only one made by inflate, such as a tree inflated elsewhere from the
     * same layout. The root must be the translucent-bar linear layout and must contain every
     * required id among its descendants.
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id first so that a missing view can be named in the exception.
        int id;
        // Labeled block used as a single exit: each failed lookup breaks out of it with id still
        // holding the id that failed. Only a run in which all 70 lookups succeed reaches the
        // return inside the block.
        missingId: {
            // ViewBindings.findChildViewById searches the views below rootView and skips rootView
            // itself. The result is cast to the type of the variable it is assigned to, so a view
            // with the right id but the wrong class throws ClassCastException here instead of
            // leaving null.
            id = R.id.action1;
            View action1 = ViewBindings.findChildViewById(rootView, id);
            if (action1 == null) {
                // Breaking out at the first missing view means no later lookups run and the views
                // found so far are thrown away. The exception reports only this first gap even if
                // several ids are absent.
                break missingId;
            }

            // The order of lookups only decides which missing id is reported first. For example,
            // if action1 and action10 are found but action10_icon is not, id holds
            // R.id.action10_icon at the break and the message names that resource, even if
            // action11 is missing too.
            id = R.id.action10;
            View action10 = ViewBindings.findChildViewById(rootView, id);
            if (action10 == null) {
                break missingId;
            }

            // Icon and text lookups expect the AppCompat widget classes. An element declared with
            // a framework ImageView or TextView tag fails the cast unless the layout inflater
            // substitutes the AppCompat class when inflating.
            id = R.id.action10_icon;
            AppCompatImageView action10Icon = ViewBindings.findChildViewById(rootView, id);
            if (action10Icon == null) {
                break missingId;
            }

            id = R.id.action10_text;
            AppCompatTextView action10Text = ViewBindings.findChildViewById(rootView, id);
            if (action10Text == null) {
                break missingId;
            }

            id = R.id.action11;
            View action11 = ViewBindings.findChildViewById(rootView, id);
            if (action11 == null) {
                break missingId;
            }

            id = R.id.action11_icon;
            AppCompatImageView action11Icon = ViewBindings.findChildViewById(rootView, id);
            if (action11Icon == null) {
                break missingId;
            }

            id = R.id.action11_text;
            AppCompatTextView action11Text = ViewBindings.findChildViewById(rootView, id);
            if (action11Text == null) {
                break missingId;
            }

            id = R.id.action12;
            View action12 = ViewBindings.findChildViewById(rootView, id);
            if (action12 == null) {
                break missingId;
            }

            id = R.id.action12_icon;
            AppCompatImageView action12Icon = ViewBindings.findChildViewById(rootView, id);
            if (action12Icon == null) {
                break missingId;
            }

            id = R.id.action12_text;
            AppCompatTextView action12Text = ViewBindings.findChildViewById(rootView, id);
            if (action12Text == null) {
                break missingId;
            }

            // Looked up after the action12 group, following the same name ordering as the fields.
            // Moving it beside action1 would only change which id is reported when several are
            // missing.
            id = R.id.action1_icon;
            AppCompatImageView action1Icon = ViewBindings.findChildViewById(rootView, id);
            if (action1Icon == null) {
                break missingId;
            }

            id = R.id.action1_text;
            AppCompatTextView action1Text = ViewBindings.findChildViewById(rootView, id);
            if (action1Text == null) {
                break missingId;
            }

            id = R.id.action2;
            View action2 = ViewBindings.findChildViewById(rootView, id);
            if (action2 == null) {
                break missingId;
            }

            id = R.id.action2_icon;
            AppCompatImageView action2Icon = ViewBindings.findChildViewById(rootView, id);
            if (action2Icon == null) {
                break missingId;
            }

            id = R.id.action2_text;
            AppCompatTextView action2Text = ViewBindings.findChildViewById(rootView, id);
            if (action2Text == null) {
                break missingId;
            }

            id = R.id.action3;
            View action3 = ViewBindings.findChildViewById(rootView, id);
            if (action3 == null) {
                break missingId;
            }

            id = R.id.action3_icon;
            AppCompatImageView action3Icon = ViewBindings.findChildViewById(rootView, id);
            if (action3Icon == null) {
                break missingId;
            }

            id = R.id.action3_text;
            AppCompatTextView action3Text = ViewBindings.findChildViewById(rootView, id);
            if (action3Text == null) {
                break missingId;
            }

            id = R.id.action4;
            View action4 = ViewBindings.findChildViewById(rootView, id);
            if (action4 == null) {
                break missingId;
            }

            id = R.id.action4_icon;
            AppCompatImageView action4Icon = ViewBindings.findChildViewById(rootView, id);
            if (action4Icon == null) {
                break missingId;
            }

            id = R.id.action4_text;
            AppCompatTextView action4Text = ViewBindings.findChildViewById(rootView, id);
            if (action4Text == null) {
                break missingId;
            }

            id = R.id.action5;
            View action5 = ViewBindings.findChildViewById(rootView, id);
            if (action5 == null) {
                break missingId;
            }

            id = R.id.action5_icon;
            AppCompatImageView action5Icon = ViewBindings.findChildViewById(rootView, id);
            if (action5Icon == null) {
                break missingId;
            }

            id = R.id.action5_text;
            AppCompatTextView action5Text = ViewBindings.findChildViewById(rootView, id);
            if (action5Text == null) {
                break missingId;
            }

            id = R.id.action6;
            View action6 = ViewBindings.findChildViewById(rootView, id);
            if (action6 == null) {
                break missingId;
            }

            id = R.id.action6_icon;
            AppCompatImageView action6Icon = ViewBindings.findChildViewById(rootView, id);
            if (action6Icon == null) {
                break missingId;
            }

            id = R.id.action6_text;
            AppCompatTextView action6Text = ViewBindings.findChildViewById(rootView, id);
            if (action6Text == null) {
                break missingId;
            }

            id = R.id.action7;
            View action7 = ViewBindings.findChildViewById(rootView, id);
            if (action7 == null) {
                break missingId;
            }

            id = R.id.action7_icon;
            AppCompatImageView action7Icon = ViewBindings.findChildViewById(rootView, id);
            if (action7Icon == null) {
                break missingId;
            }

            id = R.id.action7_text;
            AppCompatTextView action7Text = ViewBindings.findChildViewById(rootView, id);
            if (action7Text == null) {
                break missingId;
            }

            id = R.id.action8;
            View action8 = ViewBindings.findChildViewById(rootView, id);
            if (action8 == null) {
                break missingId;
            }

            id = R.id.action8_icon;
            AppCompatImageView action8Icon = ViewBindings.findChildViewById(rootView, id);
            if (action8Icon == null) {
                break missingId;
            }

            id = R.id.action8_text;
            AppCompatTextView action8Text = ViewBindings.findChildViewById(rootView, id);
            if (action8Text == null) {
                break missingId;
            }

            id = R.id.action9;
            View action9 = ViewBindings.findChildViewById(rootView, id);
            if (action9 == null) {
                break missingId;
            }

            id = R.id.action9_icon;
            AppCompatImageView action9Icon = ViewBindings.findChildViewById(rootView, id);
            if (action9Icon == null) {
                break missingId;
            }

            id = R.id.action9_text;
            AppCompatTextView action9Text = ViewBindings.findChildViewById(rootView, id);
            if (action9Text == null) {
                break missingId;
            }

            // Expects the framework ImageView type. A subclass placed at this id, including the
            // AppCompat one, still passes the cast.
            id = R.id.ad_label;
            ImageView adLabel = ViewBindings.findChildViewById(rootView, id);
            if (adLabel == null) {
                break missingId;
            }

            id = R.id.drafts;
            RecyclerView drafts = ViewBindings.findChildViewById(rootView, id);
            if (drafts == null) {
                break missingId;
            }

            // Both guidelines are required even though they have no content. A layout that drops
            // them cannot be bound.
            id = R.id.guideline_1;
            Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
            if (guideline1 == null) {
                break missingId;
            }

            id = R.id.guideline_2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            // Expects a ConstraintLayout at iv_create. Its own children that carry ids, such as
            // the edit icon and label if they sit inside it, are still reachable, because the
            // lookup searches every level beneath the root.
            id = R.id.iv_create;
            ConstraintLayout ivCreate = ViewBindings.findChildViewById(rootView, id);
            if (ivCreate == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            AppCompatImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_edit_icon;
            AppCompatImageView ivEditIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEditIcon == null) {
                break missingId;
            }

            id = R.id.iv_edit_label;
            AppCompatTextView ivEditLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivEditLabel == null) {
                break missingId;
            }

            id = R.id.iv_music;
            ShapeableImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
            if (ivMusic == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            AppCompatImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_theme_icon;
            AppCompatImageView ivThemeIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivThemeIcon == null) {
                break missingId;
            }

            id = R.id.iv_theme_label;
            AppCompatTextView ivThemeLabel = ViewBindings.findChildViewById(rootView, id);
            if (ivThemeLabel == null) {
                break missingId;
            }

            // The banner container must be present at bind time. Adding it later in code does not
            // help, since binding has already failed by then.
            id = R.id.main_adv_banner_layout;
            BannerAdsContainer mainAdvBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainAdvBannerLayout == null) {
                break missingId;
            }

            id = R.id.main_effect;
            RecyclerView mainEffect = ViewBindings.findChildViewById(rootView, id);
            if (mainEffect == null) {
                break missingId;
            }

            id = R.id.main_frame;
            RecyclerView mainFrame = ViewBindings.findChildViewById(rootView, id);
            if (mainFrame == null) {
                break missingId;
            }

            id = R.id.recycler_theme;
            RecyclerView recyclerTheme = ViewBindings.findChildViewById(rootView, id);
            if (recyclerTheme == null) {
                break missingId;
            }

            // Uses the id constant from androidx.media's R class. The lookup matches whichever
            // view carries that integer id.
            id = androidx.media.R.id.title;
            AppCompatImageView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The Toolbar has to be the appcompat class, not the framework android.widget.Toolbar,
            // for the cast to succeed.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_effect;
            AppCompatTextView tvEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvEffect == null) {
                break missingId;
            }

            id = R.id.tv_frame;
            AppCompatTextView tvFrame = ViewBindings.findChildViewById(rootView, id);
            if (tvFrame == null) {
                break missingId;
            }

            id = R.id.tv_music;
            AppCompatTextView tvMusic = ViewBindings.findChildViewById(rootView, id);
            if (tvMusic == null) {
                break missingId;
            }

            id = R.id.tv_music_describe;
            AppCompatTextView tvMusicDescribe = ViewBindings.findChildViewById(rootView, id);
            if (tvMusicDescribe == null) {
                break missingId;
            }

            id = R.id.tv_see_all;
            AppCompatTextView tvSeeAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSeeAll == null) {
                break missingId;
            }

            id = R.id.tv_see_all_effect;
            AppCompatTextView tvSeeAllEffect = ViewBindings.findChildViewById(rootView, id);
            if (tvSeeAllEffect == null) {
                break missingId;
            }

            id = R.id.tv_see_all_frame;
            AppCompatTextView tvSeeAllFrame = ViewBindings.findChildViewById(rootView, id);
            if (tvSeeAllFrame == null) {
                break missingId;
            }

            id = R.id.tv_see_all_theme;
            AppCompatTextView tvSeeAllTheme = ViewBindings.findChildViewById(rootView, id);
            if (tvSeeAllTheme == null) {
                break missingId;
            }

            id = R.id.tv_studio;
            AppCompatTextView tvStudio = ViewBindings.findChildViewById(rootView, id);
            if (tvStudio == null) {
                break missingId;
            }

            id = R.id.tv_theme_type;
            AppCompatTextView tvThemeType = ViewBindings.findChildViewById(rootView, id);
            if (tvThemeType == null) {
                break missingId;
            }

            id = R.id.v_current_theme;
            AppCompatImageView vCurrentTheme = ViewBindings.findChildViewById(rootView, id);
            if (vCurrentTheme == null) {
                break missingId;
            }

            id = R.id.v_effect;
            View vEffect = ViewBindings.findChildViewById(rootView, id);
            if (vEffect == null) {
                break missingId;
            }

            id = R.id.v_frame;
            View vFrame = ViewBindings.findChildViewById(rootView, id);
            if (vFrame == null) {
                break missingId;
            }

            id = R.id.v_my_draft;
            View vMyDraft = ViewBindings.findChildViewById(rootView, id);
            if (vMyDraft == null) {
                break missingId;
            }

            id = R.id.v_theme;
            View vTheme = ViewBindings.findChildViewById(rootView, id);
            if (vTheme == null) {
                break missingId;
            }

            // Last lookup. Reaching the next statement means all 70 local variables are non-null.
            id = R.id.vip_button;
            AppCompatImageView vipButton = ViewBindings.findChildViewById(rootView, id);
            if (vipButton == null) {
                break missingId;
            }

            // The root cast happens only here, after every lookup has succeeded. So a root of the
            // wrong class is reported only when no id is missing; otherwise the missing-id
            // exception comes first.
            return new ActivityMainBinding((TranslucentBarLinearLayout) rootView, action1, action10,
                    action10Icon, action10Text, action11, action11Icon, action11Text, action12,
                    action12Icon, action12Text, action1Icon, action1Text, action2, action2Icon,
                    action2Text, action3, action3Icon, action3Text, action4, action4Icon, action4Text,
                    action5, action5Icon, action5Text, action6, action6Icon, action6Text, action7,
                    action7Icon, action7Text, action8, action8Icon, action8Text, action9, action9Icon,
                    action9Text, adLabel, drafts, guideline1, guideline2, ivCreate, ivEdit, ivEditIcon,
                    ivEditLabel, ivMusic, ivSetting, ivThemeIcon, ivThemeLabel, mainAdvBannerLayout,
                    mainEffect, mainFrame, recyclerTheme, title, toolbar, tvEffect, tvFrame, tvMusic,
                    tvMusicDescribe, tvSeeAll, tvSeeAllEffect, tvSeeAllFrame, tvSeeAllTheme, tvStudio,
                    tvThemeType, vCurrentTheme, vEffect, vFrame, vMyDraft, vTheme, vipButton);
        }
        // Reached only through a break, with id holding the failed constant. getResourceName turns
        // it into its full package:type/entry name so the message shows the layout id and not a
        // bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than a checked exception, so callers of bind and
        // inflate need no throws clause. A failure usually means the layout file and this class
        // have fallen out of step.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
