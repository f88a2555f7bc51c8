/*
 * Callback contract with five no-argument notifications: show, hide, select, cancel and confirm.
 */
package com.prisario.videoeditor.utils;

public interface PlaybackCallback {
    void onShow();

    void onHide();

    void onSelect();

    void onCancel();

    void onConfirm();
}
