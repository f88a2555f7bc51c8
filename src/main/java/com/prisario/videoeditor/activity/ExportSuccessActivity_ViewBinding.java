/*
 * Wires a layout into its activity: thirty-two required views are stored in activity fields, and
 * eight of them also get debounced click listeners that all call the activity's single onClick.
 * The views fall into two parallel groups, one with plain ids and one whose ids add two, each with
 * a preview image, play icon, texts, a trim control and a home control, followed by the share
 * views. The binding keeps its own references to the eight clickable views so unbind can detach
 * their listeners after clearing the activity's fields; unbind may run only once.
 */
package com.prisario.videoeditor.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prisario.videoeditor.view.CustomToolbarLayout;

import media.moviestudio.video.maker.R;

public class ExportSuccessActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which uses null to reject a second call.
     */
    private ExportSuccessActivity target;
    /**
     * Each of these eight fields holds the same view object as one clickable activity field, kept
     * so unbind can remove its listener even after the activity's fields are nulled.
     */
    private View murgeVideoPreviewView;
    private View videoPlayView;
    private View trimBtnView;
    private View goHomeView;
    private View murgeTwoVideoPreviewView;
    private View videoTwoPlayView;
    private View trimBtnTwoView;
    private View goHomeTwoView;
    @UiThread
    public ExportSuccessActivity_ViewBinding(final ExportSuccessActivity exportSuccessActivity, View view) {
        this.target = exportSuccessActivity;
        exportSuccessActivity.mCustomToolbarLayout = Utils.findRequiredViewAsType(view, R.id.custom_toolbar_layout, "field 'mCustomToolbarLayout'", CustomToolbarLayout.class);
        // Clickable views take two steps: findRequiredView fetches the view untyped, with a
        // description naming both the field and the onClick method for the error message, then
        // castView checks it is an ImageView before assignment.
        View murgeVideoView = Utils.findRequiredView(view, R.id.murge_video_preview, "field 'mMurgeVideoPreview' and method 'onClick'");
        exportSuccessActivity.mMurgeVideoPreview = Utils.castView(murgeVideoView, R.id.murge_video_preview, "field 'mMurgeVideoPreview'", ImageView.class);
        this.murgeVideoPreviewView = murgeVideoView;
        // A tap on any debounced view that arrives before the re-enable posted after the previous
        // handled tap is ignored; the tapped view is passed on so onClick can tell the eight
        // sources apart.
        murgeVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        // The local name shadows the field of the same name, so the this-qualified assignment
        // below is what stores it for unbind.
        View videoPlayView = Utils.findRequiredView(view, R.id.video_play, "field 'mVideoPlay' and method 'onClick'");
        exportSuccessActivity.mVideoPlay = Utils.castView(videoPlayView, R.id.video_play, "field 'mVideoPlay'", AppCompatImageView.class);
        this.videoPlayView = videoPlayView;
        videoPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        // Views without a listener are fetched and cast in a single call.
        exportSuccessActivity.mRlVideo = Utils.findRequiredViewAsType(view, R.id.rl_video, "field 'mRlVideo'", RelativeLayout.class);
        exportSuccessActivity.mVideoSize = Utils.findRequiredViewAsType(view, R.id.video_size, "field 'mVideoSize'", TextView.class);
        exportSuccessActivity.mVideoPath = Utils.findRequiredViewAsType(view, R.id.video_path, "field 'mVideoPath'", TextView.class);
        exportSuccessActivity.mRlVideoInfo = Utils.findRequiredViewAsType(view, R.id.rl_video_info, "field 'mRlVideoInfo'", RelativeLayout.class);
        exportSuccessActivity.mSaveTrim = Utils.findRequiredViewAsType(view, R.id.save_trim, "field 'mSaveTrim'", AppCompatImageView.class);
        exportSuccessActivity.mTrimOrEdit = Utils.findRequiredViewAsType(view, R.id.trimOrEdit, "field 'mTrimOrEdit'", TextView.class);
        // Both the trim and home controls are bound as RelativeLayout containers, so the cast
        // fails if the layout uses another view type at these ids.
        View trimBtnView = Utils.findRequiredView(view, R.id.trim_btn, "field 'mTrimBtn' and method 'onClick'");
        exportSuccessActivity.mTrimBtn = Utils.castView(trimBtnView, R.id.trim_btn, "field 'mTrimBtn'", RelativeLayout.class);
        this.trimBtnView = trimBtnView;
        trimBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        exportSuccessActivity.mSaveHome = Utils.findRequiredViewAsType(view, R.id.save_home, "field 'mSaveHome'", AppCompatImageView.class);
        // The home control is bound the same way as the trim control, with its own listener and
        // stored reference.
        View goHomeView = Utils.findRequiredView(view, R.id.go_home, "field 'mGoHome' and method 'onClick'");
        exportSuccessActivity.mGoHome = Utils.castView(goHomeView, R.id.go_home, "field 'mGoHome'", RelativeLayout.class);
        this.goHomeView = goHomeView;
        goHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        // mLlBtn and mRlOne close the first group; they are plain containers with no click
        // handling here.
        exportSuccessActivity.mLlBtn = Utils.findRequiredViewAsType(view, R.id.ll_btn, "field 'mLlBtn'", LinearLayout.class);
        exportSuccessActivity.mRlOne = Utils.findRequiredViewAsType(view, R.id.rl_one, "field 'mRlOne'", RelativeLayout.class);
        // From here the first group is repeated with the two-suffixed ids; its clickable views go
        // to the same onClick, so any distinction between the groups rests on the view passed in.
        View murgeTwoVideoView = Utils.findRequiredView(view, R.id.murge_two_video_preview, "field 'mMurgeTwoVideoPreview' and method 'onClick'");
        exportSuccessActivity.mMurgeTwoVideoPreview = Utils.castView(murgeTwoVideoView, R.id.murge_two_video_preview, "field 'mMurgeTwoVideoPreview'", ImageView.class);
        this.murgeTwoVideoPreviewView = murgeTwoVideoView;
        murgeTwoVideoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        // Second-group play icon, bound and debounced exactly like the first-group one.
        View videoTwoPlayView = Utils.findRequiredView(view, R.id.video_two_play, "field 'mVideoTwoPlay' and method 'onClick'");
        exportSuccessActivity.mVideoTwoPlay = Utils.castView(videoTwoPlayView, R.id.video_two_play, "field 'mVideoTwoPlay'", AppCompatImageView.class);
        this.videoTwoPlayView = videoTwoPlayView;
        videoTwoPlayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        // The size, path, info and save views of the second group mirror those of the first, with
        // the same view types.
        exportSuccessActivity.mRlTwoVideo = Utils.findRequiredViewAsType(view, R.id.rl_two_video, "field 'mRlTwoVideo'", RelativeLayout.class);
        exportSuccessActivity.mVideoTwoSize = Utils.findRequiredViewAsType(view, R.id.video_two_size, "field 'mVideoTwoSize'", TextView.class);
        exportSuccessActivity.mVideoTwoPath = Utils.findRequiredViewAsType(view, R.id.video_two_path, "field 'mVideoTwoPath'", TextView.class);
        exportSuccessActivity.mRlVideoTwoInfo = Utils.findRequiredViewAsType(view, R.id.rl_video_two_info, "field 'mRlVideoTwoInfo'", RelativeLayout.class);
        exportSuccessActivity.mSaveTrimTwo = Utils.findRequiredViewAsType(view, R.id.save_trim_two, "field 'mSaveTrimTwo'", AppCompatImageView.class);
        exportSuccessActivity.mTrimOrEditTwo = Utils.findRequiredViewAsType(view, R.id.trimOrEdit_two, "field 'mTrimOrEditTwo'", TextView.class);
        // As in the first group, the second trim and home controls must be RelativeLayouts.
        View trimBtnTwoView = Utils.findRequiredView(view, R.id.trim_btn_two, "field 'mTrimBtnTwo' and method 'onClick'");
        exportSuccessActivity.mTrimBtnTwo = Utils.castView(trimBtnTwoView, R.id.trim_btn_two, "field 'mTrimBtnTwo'", RelativeLayout.class);
        this.trimBtnTwoView = trimBtnTwoView;
        trimBtnTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        exportSuccessActivity.mSaveHomeTwo = Utils.findRequiredViewAsType(view, R.id.save_home_two, "field 'mSaveHomeTwo'", AppCompatImageView.class);
        View goHomeTwoView = Utils.findRequiredView(view, R.id.go_home_two, "field 'mGoHomeTwo' and method 'onClick'");
        exportSuccessActivity.mGoHomeTwo = Utils.castView(goHomeTwoView, R.id.go_home_two, "field 'mGoHomeTwo'", RelativeLayout.class);
        this.goHomeTwoView = goHomeTwoView;
        goHomeTwoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                exportSuccessActivity.onClick(view2);
            }
        });
        exportSuccessActivity.mLlBtnTwo = Utils.findRequiredViewAsType(view, R.id.ll_btn_two, "field 'mLlBtnTwo'", LinearLayout.class);
        exportSuccessActivity.mRlTwo = Utils.findRequiredViewAsType(view, R.id.rl_two, "field 'mRlTwo'", RelativeLayout.class);
        // The five share views close the list; none of them gets a listener here.
        exportSuccessActivity.mShareText = Utils.findRequiredViewAsType(view, R.id.share_text, "field 'mShareText'", TextView.class);
        exportSuccessActivity.mRlShare = Utils.findRequiredViewAsType(view, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
        // The share list is a RecyclerView; no adapter is set on it here.
        exportSuccessActivity.mShareRecycler = Utils.findRequiredViewAsType(view, R.id.share_recycler, "field 'mShareRecycler'", RecyclerView.class);
        exportSuccessActivity.mRlShareIcon = Utils.findRequiredViewAsType(view, R.id.rl_share_icon, "field 'mRlShareIcon'", RelativeLayout.class);
        exportSuccessActivity.mRlShareControl = Utils.findRequiredViewAsType(view, R.id.rl_share_control, "field 'mRlShareControl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Fields are cleared in the order they were bound, then each listener is detached before
        // its stored reference is dropped.
        ExportSuccessActivity exportSuccessActivity = this.target;
        if (exportSuccessActivity != null) {
            // Nulling target first makes any later unbind throw, even though the rest of this
            // block runs after it.
            this.target = null;
            exportSuccessActivity.mCustomToolbarLayout = null;
            exportSuccessActivity.mMurgeVideoPreview = null;
            exportSuccessActivity.mVideoPlay = null;
            exportSuccessActivity.mRlVideo = null;
            exportSuccessActivity.mVideoSize = null;
            exportSuccessActivity.mVideoPath = null;
            exportSuccessActivity.mRlVideoInfo = null;
            exportSuccessActivity.mSaveTrim = null;
            exportSuccessActivity.mTrimOrEdit = null;
            exportSuccessActivity.mTrimBtn = null;
            exportSuccessActivity.mSaveHome = null;
            exportSuccessActivity.mGoHome = null;
            exportSuccessActivity.mLlBtn = null;
            exportSuccessActivity.mRlOne = null;
            exportSuccessActivity.mMurgeTwoVideoPreview = null;
            exportSuccessActivity.mVideoTwoPlay = null;
            exportSuccessActivity.mRlTwoVideo = null;
            exportSuccessActivity.mVideoTwoSize = null;
            exportSuccessActivity.mVideoTwoPath = null;
            exportSuccessActivity.mRlVideoTwoInfo = null;
            exportSuccessActivity.mSaveTrimTwo = null;
            exportSuccessActivity.mTrimOrEditTwo = null;
            exportSuccessActivity.mTrimBtnTwo = null;
            exportSuccessActivity.mSaveHomeTwo = null;
            exportSuccessActivity.mGoHomeTwo = null;
            exportSuccessActivity.mLlBtnTwo = null;
            exportSuccessActivity.mRlTwo = null;
            exportSuccessActivity.mShareText = null;
            exportSuccessActivity.mRlShare = null;
            exportSuccessActivity.mShareRecycler = null;
            exportSuccessActivity.mRlShareIcon = null;
            exportSuccessActivity.mRlShareControl = null;
            // Each clickable view's listener captures the activity, so setting it to null breaks
            // the link from the view back to the activity; the binding's own reference is then
            // dropped.
            this.murgeVideoPreviewView.setOnClickListener(null);
            this.murgeVideoPreviewView = null;
            this.videoPlayView.setOnClickListener(null);
            this.videoPlayView = null;
            this.trimBtnView.setOnClickListener(null);
            this.trimBtnView = null;
            this.goHomeView.setOnClickListener(null);
            this.goHomeView = null;
            this.murgeTwoVideoPreviewView.setOnClickListener(null);
            this.murgeTwoVideoPreviewView = null;
            this.videoTwoPlayView.setOnClickListener(null);
            this.videoTwoPlayView = null;
            this.trimBtnTwoView.setOnClickListener(null);
            this.trimBtnTwoView = null;
            this.goHomeTwoView.setOnClickListener(null);
            this.goHomeTwoView = null;
            return;
        }
        // Reached only when target is already null, that is on a repeated unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
