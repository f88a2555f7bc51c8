/*
 * Fills seventeen fields of the target activity with required views found under an inflated
 * layout, and nulls them all again in unbind. Each lookup is given a root view, an id, a field
 * description for the error message and the expected class, so a missing id or a view of another
 * type stops binding with an exception. unbind may run at most once.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;

import media.moviestudio.video.maker.R;

public class EditorActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity whose fields were filled; unbind sets it to null, and a null value is how
     * a repeated call is detected.
     */
    private EditorActivity target;
    @UiThread
    public EditorActivity_ViewBinding(EditorActivity editorActivity, View view) {
        this.target = editorActivity;
        // Lookups run in this order and the first failure throws, so fields above it stay assigned
        // and those below stay unset.
        editorActivity.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        editorActivity.mFlVideo = Utils.findRequiredViewAsType(view, R.id.fl_video, "field 'mFlVideo'", RelativeLayout.class);
        // The preview view must be a MediaPreviewView, just as the seek bar below must be a
        // MySeekbar; the cast in each lookup checks this.
        editorActivity.mediaPreviewView = Utils.findRequiredViewAsType(view, R.id.media_preview, "field 'mediaPreviewView'", MediaPreviewView.class);
        editorActivity.mRlContent = Utils.findRequiredViewAsType(view, R.id.rl_content, "field 'mRlContent'", LinearLayout.class);
        editorActivity.ivSeekBack = Utils.findRequiredViewAsType(view, R.id.iv_seek_back, "field 'ivSeekBack'", AppCompatImageView.class);
        editorActivity.ivSeekForward = Utils.findRequiredViewAsType(view, R.id.iv_seek_forward, "field 'ivSeekForward'", AppCompatImageView.class);
        editorActivity.mPreviewPlay = Utils.findRequiredViewAsType(view, R.id.preview_play, "field 'mPreviewPlay'", AppCompatImageView.class);
        editorActivity.mPreviewScreen = Utils.findRequiredViewAsType(view, R.id.preview_screen, "field 'mPreviewScreen'", AppCompatImageView.class);
        editorActivity.llPlayerEdit = Utils.findRequiredViewAsType(view, R.id.ll_playedit, "field 'llPlayerEdit'", LinearLayout.class);
        editorActivity.mMySeekbar = Utils.findRequiredViewAsType(view, R.id.my_seekbar, "field 'mMySeekbar'", MySeekbar.class);
        // The view at rl_exprot must be a Button; a different widget there fails the cast.
        editorActivity.mRlExprot = Utils.findRequiredViewAsType(view, R.id.rl_exprot, "field 'mRlExprot'", Button.class);
        editorActivity.flMediapreview = Utils.findRequiredViewAsType(view, R.id.fl_mediaview, "field 'flMediapreview'", FrameLayout.class);
        editorActivity.editRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_edit, "field 'editRecyclerView'", RecyclerView.class);
        // The banner container is required like every other view, so a layout lacking
        // main_adv_banner_layout cannot be bound at all.
        editorActivity.bannerAdsContainer = Utils.findRequiredViewAsType(view, R.id.main_adv_banner_layout, "field 'bannerAdsContainer'", BannerAdsContainer.class);
        editorActivity.llRatio = Utils.findRequiredViewAsType(view, R.id.ll_menu_ratio, "field 'llRatio'", LinearLayoutCompat.class);
        editorActivity.tvRatio = Utils.findRequiredViewAsType(view, R.id.tv_menu_ratio, "field 'tvRatio'", TextView.class);
        editorActivity.ivRatio = Utils.findRequiredViewAsType(view, R.id.iv_ratio_arrow, "field 'ivRatio'", AppCompatImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the check and the field clearing work on one reference.
        EditorActivity editorActivity = this.target;
        if (editorActivity != null) {
            // Cleared before the fields, which makes any later call fall through to the exception
            // below.
            this.target = null;
            editorActivity.mCustomToolbarLayout = null;
            editorActivity.mFlVideo = null;
            editorActivity.mediaPreviewView = null;
            editorActivity.mRlContent = null;
            editorActivity.ivSeekBack = null;
            editorActivity.ivSeekForward = null;
            editorActivity.mPreviewPlay = null;
            editorActivity.mPreviewScreen = null;
            editorActivity.llPlayerEdit = null;
            editorActivity.mMySeekbar = null;
            editorActivity.mRlExprot = null;
            editorActivity.flMediapreview = null;
            editorActivity.editRecyclerView = null;
            editorActivity.bannerAdsContainer = null;
            editorActivity.llRatio = null;
            editorActivity.tvRatio = null;
            editorActivity.ivRatio = null;
            return;
        }
        // Reached on every call after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
