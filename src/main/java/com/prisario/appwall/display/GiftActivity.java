/*
 * Hosts a ViewPager built in code with the apps and games fragments. start passes the page index
 * as an extra, and onCreate reads it (0 when absent) to choose the first page shown.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

/**
 * The gift wall: the apps page and the games page of the gifts the app holds, side by side.
 */
public class GiftActivity extends AppCompatActivity {
    private static final String EXTRA_PAGE = "page";

    /**
     * @param page 0 for the apps page, 1 for the games page
     */
    public static void start(Context context, int page) {
        Intent intent = new Intent(context, GiftActivity.class).putExtra(EXTRA_PAGE, page);
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        // A pager built in code has no id of its own, and the fragment pages are attached to their
        // container by its view id.
        pager.setId(View.generateViewId());
        pager.setAdapter(new GiftPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(new FragmentPageApp(), new FragmentPageGame()), null));
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_PAGE, 0));
        setContentView(pager);
    }
}
