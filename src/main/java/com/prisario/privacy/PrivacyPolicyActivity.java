/*
 * Shows a policy document on a page built in code, with a title over a scrolling text body. start
 * stores the config in a static field before launching, and onCreate reads it back. When nothing
 * was stored, onCreate uses a default PrivacyConfig. policyText picks the body: it reads the asset
 * the config names as UTF-8 and renders it as HTML with clickable links. When the name is null or
 * the asset cannot be opened, the body is the agreement address string, or empty if that is null
 * too.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import privacy.PrivacyConfig;

/**
 * Shows a policy document (privacy policy, terms of use): the HTML asset the config names for the
 * current language, under the config's title and colours. When the asset is missing, the web
 * address of the document is shown instead.
 */
public class PrivacyPolicyActivity extends AppCompatActivity {
    /**
     * The config holds a Drawable, so it is handed over here rather than through the intent.
     */
    private static PrivacyConfig pendingConfig;

    public static void start(Context context, PrivacyConfig config) {
        // Set before startActivity because onCreate reads it. A later start call overwrites it for
        // any screen not yet created.
        pendingConfig = config;
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // A context that is not an activity, such as the application context, has no task of its
        // own, so the new activity has to start in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PrivacyConfig config = pendingConfig != null ? pendingConfig : new PrivacyConfig();
        // Full screen wins. The status bar colour is applied only when the page is not full
        // screen, and a colour of 0 leaves the window's own colour.
        if (config.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (config.getStatusBarColor() != 0) {
            getWindow().setStatusBarColor(config.getStatusBarColor());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (config.getBackground() != null) {
            root.setBackground(config.getBackground());
        } else {
            root.setBackgroundColor(Color.WHITE);
        }
        int padding = dp(16);

        TextView title = new TextView(this);
        title.setText(config.getTitle());
        title.setTextColor(config.getTitleColor());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(this);
        TextView body = new TextView(this);
        body.setTextColor(config.getTextColor());
        body.setPadding(padding, 0, padding, padding);
        body.setText(policyText(config));
        body.setMovementMethod(LinkMovementMethod.getInstance());
        scroll.addView(body);
        // Height 0 with weight 1 gives the scroll view all the height left under the title.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }

    private CharSequence policyText(PrivacyConfig config) {
        String assetName = config.getPolicyUrl();
        if (assetName != null) {
            try (InputStream in = getAssets().open(assetName)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the asset in 8 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return Html.fromHtml(new String(out.toByteArray(), StandardCharsets.UTF_8), Html.FROM_HTML_MODE_LEGACY);
            } catch (IOException ignored) {
                // No such asset: the web address below stands for the document.
            }
        }
        String url = config.getAgreementUrl();
        return url != null ? url : "";
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
