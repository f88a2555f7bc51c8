/*
 * Launch activity that makes the navigation bar transparent with light icons, then continues the
 * base launch sequence. It finishes at once instead when a launcher MAIN intent starts it in a
 * task where it is not the root. It asks for no splash but does ask for an ad.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import media.moviestudio.video.maker.R;

/**
 * 引导页
 */

public class WelcomeActivity extends BaseWelcomeActivity {
    @Override
    protected void onLaunch(Bundle saveInstance) {
        setupSystemBars();
        // A launcher MAIN intent arriving in a task that already has activities under this one
        // would add a second entry screen, so finishing leaves the existing task in front.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        continueLaunch();
    }


    @Override
    protected boolean shouldShowSplash() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome_layout;
    }

    @Override
    public boolean shouldShowAd() {
        return true;
    }

    public void setupSystemBars() {
        Window window = getWindow();
// 移除原来的半透明标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
// 设置导航栏图标颜色（根据需要）
        int flags = window.getDecorView().getSystemUiVisibility();
        // OR-ed into the current flags so the other system UI flags already set are kept.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
