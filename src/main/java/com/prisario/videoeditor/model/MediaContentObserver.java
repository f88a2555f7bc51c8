/*
 * Logs each content change with its uri and passes the uri to an optional listener. The Handler
 * goes to ContentObserver to choose the thread callbacks arrive on. The context is not kept.
 */
package com.prisario.videoeditor.model;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.prisario.videoeditor.utils.AppLog;

public class MediaContentObserver extends ContentObserver {

    public interface ChangeListener {
        void onChanged(Uri uri);
    }


    private ChangeListener listener;

    public MediaContentObserver(Context context, Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        AppLog.logInfo( "onChanged", "onChanged==" + uri);
        // Until setListener is called, changes are only logged.
        if (listener != null) {
            listener.onChanged(uri);
        }
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
