package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.appwall.GiftEntity;

import app.appwall.AppWallManager;
import c4.AdListener2;

/**
 * Shows one gift full screen where an interstitial ad found none: its poster (or icon), title and
 * description, a button that opens it, and a close button. The listener hears it open and close
 * as it would an ad.
 */
public class GiftDisplayActivity extends AppCompatActivity {
    private static GiftEntity pendingGift;
    private static AdListener2 pendingListener;

    private GiftEntity gift;
    private AdListener2 listener;

    public static void start(Activity activity, GiftEntity gift, AdListener2 listener) {
        pendingGift = gift;
        pendingListener = listener;
        activity.startActivity(new Intent(activity, GiftDisplayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gift = pendingGift;
        listener = pendingListener;
        pendingGift = null;
        pendingListener = null;
        if (gift == null) {
            finish();
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        ImageView image = new ImageView(this);
        String picture = gift.hasPoster() ? gift.getPosterPath() : gift.getIconPath();
        if (picture != null) {
            image.setImageBitmap(BitmapFactory.decodeFile(picture));
        }
        root.addView(image);
        TextView title = new TextView(this);
        title.setText(gift.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);
        TextView description = new TextView(this);
        description.setText(gift.getDescription());
        description.setTextColor(Color.DKGRAY);
        root.addView(description);
        Button open = new Button(this);
        open.setText(android.R.string.ok);
        open.setOnClickListener(v -> {
            AppWallManager.getInstance().openGift(gift);
            finish();
        });
        root.addView(open);
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        root.addView(close);
        setContentView(root);

        // A recreated instance (rotation) shows the same gift again; the listener heard it open.
        if (listener != null && savedInstanceState == null) {
            listener.onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && listener != null) {
            listener.onAdClosed();
            listener = null;
        } else if (!isFinishing()) {
            // Destroyed to be recreated: the new instance takes the gift and the listener over.
            pendingGift = gift;
            pendingListener = listener;
        }
    }
}
