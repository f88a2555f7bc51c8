/*
 * Receives a saved crop's file path and hands it, with the clip position and audio flag captured
 * at construction, to the activity's applyCropResult, passing null for its fourth argument.
 */
package com.prisario.videoeditor.activity.edit;

import com.prisario.videoeditor.view.photoview.PhotoView;

public final class ClipResultCallback implements PhotoView.OnCropSavedListener {
    public final EditClipActivity activity;
    public final int position;
    public final boolean withAudio;

    public ClipResultCallback(EditClipActivity activity, int position, boolean withAudio, EditClipActivity.OnSuccessCallback callback) {
        this.activity = activity;
        this.position = position;
        this.withAudio = withAudio;
    }

    @Override
    public final void onCropSaved(String file) {
        activity.applyCropResult(activity, position, withAudio, null, file);
    }
}
