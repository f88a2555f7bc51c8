/*
 * Gift page that loads gifts with a loader on a background executor and posts the result back to
 * the UI thread to fill two grids. Hidden gifts are skipped, indices below 6 go to the first grid,
 * and the rest go to the second. Its first result, if empty, asks the repository to reload. While
 * its view exists, it listens to the shared manager and reloads in the background when a load
 * finishes or the data changes.
 */
package com.prisario.appwall.display;

import media.moviestudio.video.maker.R;
import app.resources.ResourceIds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.appwall.AppWallManager;

import app.appwall.ui.GiftGridAdapter;

import q4.GiftLoader;

import util.DeviceUtils;

import gift.GiftRepository;

import executor.ExecutorHolder;

public class FragmentPageGame extends FragmentGiftBase implements GiftRepository.Listener, GiftRepository.ClickListener {
    private View gridContainer, firstSection, secondSection, loadingView, emptyView;
    private GridView firstGrid, secondGrid;
    private GiftGridAdapter firstAdapter, secondAdapter;
    /**
     * Set once per fragment instance, so the reload for an empty first result is requested only
     * once.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_page;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        gridContainer = view.findViewById(ResourceIds.gift_content);
        firstSection = view.findViewById(ResourceIds.gift_first_section);
        secondSection = view.findViewById(ResourceIds.gift_second_section);
        loadingView = view.findViewById(ResourceIds.gift_loading);
        emptyView = view.findViewById(ResourceIds.gift_empty);
        int colCell = DeviceUtils.isLandscape(activity) ? 4 : 3;
        firstGrid = gridContainer.findViewById(ResourceIds.gift_first_grid);
        firstGrid.setNumColumns(colCell);
        firstAdapter = new GiftGridAdapter(activity);
        firstGrid.setAdapter(firstAdapter);
        secondGrid = gridContainer.findViewById(ResourceIds.gift_second_grid);
        secondGrid.setNumColumns(colCell);
        secondAdapter = new GiftGridAdapter(activity);
        secondGrid.setAdapter(secondAdapter);
        // When the manager reports gifts ready, only the loading state is shown here and drawing
        // waits for a listener callback; otherwise a background load starts immediately.
        if (AppWallManager.getInstance().isGiftReady()) {
            showState(2);
        } else {
            loadGifts();
        }
        AppWallManager.getInstance().addClickListener(this);
        AppWallManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeClickListener(this);
        AppWallManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void showGifts(List<GiftEntity> list) {
        // 首次加载结果为空时请求重新加载
        if (firstLoad) {
            firstLoad = false;
            if (list.isEmpty()) {
                // Only asks for a reload; this page is redrawn when the repository later reports a
                // finished load.
                AppWallManager.getInstance().getGiftRepository().reload();
            }
        }
        List<GiftEntity> displayedList = new ArrayList<>();
        List<GiftEntity> secondList = new ArrayList<>();
        for (GiftEntity gift : list) {
            // Hidden gifts appear in neither grid and do not count toward the empty state.
            if (!gift.isHidden()) {
                // Indices 0 to 5 fill the first grid, so indices 0, 5 and 6 put two gifts in the
                // first grid and one in the second.
                if (gift.getIndex() < 6) {
                    displayedList.add(gift);
                } else {
                    secondList.add(gift);
                }
            }
        }
        firstAdapter.setGifts(displayedList);
        secondAdapter.setGifts(secondList);
        // The empty view is chosen only when both grids end up empty after hidden gifts are
        // removed.
        showState(displayedList.isEmpty() && secondList.isEmpty() ? 3 : 1);
    }

    private void loadGifts() {
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; the result goes back to the UI thread, because
                // adapters and views may only be changed there.
                final List<GiftEntity> gifts = GiftLoader.getInstance().load(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may have been destroyed while the load ran, so the result is
                        // dropped rather than applied to stale views.
                        if (!isViewDestroyed()) {
                            showGifts(gifts);
                        }
                    }
                });
            }
        });
    }

    // 1 显示内容，2 显示加载中，3 显示空视图
    private void showState(int state) {
        gridContainer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        firstSection.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        secondSection.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isViewDestroyed()) {
            // Each finished repository load triggers a new background load rather than a direct
            // query.
            loadGifts();
        }
    }

    @Override
    public void onDataChanged() {
        loadGifts();
    }

    @Override
    public void onLoadStarted() {
        if (!isViewDestroyed()) {
            // The spinner appears only when both grids are empty, so existing gifts stay visible
            // during a reload.
            showState(firstAdapter.isEmpty() && secondAdapter.isEmpty() ? 2 : 1);
        }
    }
}
