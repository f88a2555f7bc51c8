/*
 * Builds its screen in code from the ShareParams extra. The image decoded from the saved path
 * fills the space above a line that names that path, and a missing extra or path closes the screen
 * at once.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.manager.params.ShareParams;

import media.moviestudio.video.maker.R;

/**
 * Shown after a photo editor saves: the saved picture and where it is kept.
 */
public class ShareActivity extends AppCompatActivity {

    public static void start(Activity activity, ShareParams params) {
        activity.startActivity(new Intent(activity, ShareActivity.class).putExtra(ShareParams.EXTRA_PARAMS, params));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareParams params = getIntent().getParcelableExtra(ShareParams.EXTRA_PARAMS);
        if (params == null || params.getPath() == null) {
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null for a missing or unreadable file, which leaves the image view
        // empty while the path text still shows.
        image.setImageBitmap(BitmapFactory.decodeFile(params.getPath()));
        TextView path = new TextView(this);
        path.setId(R.id.photo_share_path);
        // These padding values are raw pixels, not dp.
        path.setPadding(24, 24, 24, 24);
        path.setText(getString(R.string.photo_saved_to, params.getPath()));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the picture all the space the path line leaves.
        root.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(path, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }
}
