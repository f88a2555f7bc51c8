/*
 * A single app-wide EventBus that always delivers posts on the main thread and can tie
 * registration to a LifecycleOwner. A post from any other thread is queued on a main-looper
 * Handler and re-posted from there. bindAtCreated and bind attach an observer that registers the
 * owner on ON_CREATE or ON_RESUME and unregisters it on ON_DESTROY or ON_PAUSE. register ignores
 * EventBusException, so an owner without @Subscribe methods can still bind without a crash.
 */
package com.prisario.videoeditor.Event;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class AppBus extends org.greenrobot.eventbus.EventBus {
    /**
     * volatile makes the double-checked locking in getInstance safe: other threads never see a
     * half-built bus.
     */
    private static volatile AppBus instance;
    private Handler mainHandler;

    // 跟随LifecycleOwner的生命周期自动注册和解注册
    private AppBus() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AppBus getInstance() {
        if (instance == null) {
            synchronized (AppBus.class) {
                if (instance == null) {
                    instance = new AppBus();
                }
            }
        }
        return instance;
    }

    //在ON_CREATE时注册，在ON_DESTROY时解注册
    public static void bindAtCreated(LifecycleOwner subscriber) {
        // A newly added lifecycle observer is replayed the events it missed, so binding an owner
        // that is already resumed still delivers ON_CREATE and registers it.
        subscriber.getLifecycle().addObserver(new LifecycleAtCreatedAppBusObserver(subscriber));
    }

    //在ON_RESUME时注册，在ON_PAUSE时解注册
    public static void bind(LifecycleOwner subscriber) {
        // The owner is registered only while resumed, so plain posts sent while it is paused never
        // reach it.
        subscriber.getLifecycle().addObserver(new LifecycleAppBusObserver(subscriber));
    }

    @Override
    public void post(@NonNull final Object event) {
        // A thread with no looper returns null here, which also differs from the main looper, so
        // its posts are re-queued as well.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The re-post runs on the main thread, so this call takes the else branch and
                    // reaches EventBus.
                    getInstance().post(event);
                }
            });
        } else {
            super.post(event);
        }

    }

    @Override
    @Deprecated
    public void register(Object subscriber) {
        // Every BaseFragment registers; EventBus refuses a class without @Subscribe methods, which
        // the app's bus took as having nothing to receive.
        try {
            super.register(subscriber);
        } catch (org.greenrobot.eventbus.EventBusException e) {
        }
    }

    /**
     * Registers the stored owner, not the source argument; the two are the same object because the
     * observer is added to that owner's own lifecycle.
     */
    static class LifecycleAtCreatedAppBusObserver implements LifecycleEventObserver {
        private final LifecycleOwner owner;

        public LifecycleAtCreatedAppBusObserver(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_CREATE) {
                try {
                    AppBus.getInstance().register(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                try {
                    AppBus.getInstance().unregister(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static class LifecycleAppBusObserver implements LifecycleEventObserver {
        private final LifecycleOwner owner;

        public LifecycleAppBusObserver(LifecycleOwner owner) {
            this.owner = owner;
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                try {
                    AppBus.getInstance().register(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                try {
                    AppBus.getInstance().unregister(owner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
