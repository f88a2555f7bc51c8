package doodle;

import android.graphics.Bitmap;

import core.DoodleItem;

/**
 * Stand-in for the Doodle drawing library's view listener (renamed in this tree): the view is
 * laid out and ready, the drawing was saved, the undo and redo counts changed.
 */
public interface DoodleViewListener {
    void onReady(DoodleItem doodle);

    void onSaved(DoodleItem doodle, Bitmap bitmap, Runnable finishCallback);

    void onItemCountChanged();

    void onResumeCountChanged();
}
