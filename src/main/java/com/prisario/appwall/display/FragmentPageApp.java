/*
 * Gift page that reads gifts straight from the shared repository and splits them between two grids
 * by index, offset by the start index configured for "wall". It picks one of three states,
 * content, loading or empty, from the repository's loading flag and from the query result. It
 * registers with the shared manager while its view exists and redraws when a load starts or
 * finishes or when the data changes.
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

import util.DeviceUtils;
import toast.ToastUtils;

import gift.GiftRepository;

import app.gift.GiftConfig;

import gift.GiftQuery;

public class FragmentPageApp extends FragmentGiftBase implements GiftRepository.Listener, GiftRepository.ClickListener {
    private View gridContainer, loadingView, emptyView, firstSection, secondSection;
    private GridView firstGrid, secondGrid;
    private GiftGridAdapter firstAdapter, secondAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_page;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        gridContainer = view.findViewById(ResourceIds.gift_content);
        loadingView = view.findViewById(ResourceIds.gift_loading);
        emptyView = view.findViewById(ResourceIds.gift_empty);
        firstSection = view.findViewById(ResourceIds.gift_first_section);
        secondSection = view.findViewById(ResourceIds.gift_second_section);
        // Four columns in landscape, three in portrait, and both grids use the same count.
        int colCell = DeviceUtils.isLandscape(activity) ? 4 : 3;
        firstGrid = gridContainer.findViewById(ResourceIds.gift_first_grid);
        firstGrid.setNumColumns(colCell);
        firstAdapter = new GiftGridAdapter(activity);
        firstGrid.setAdapter(firstAdapter);
        secondGrid = gridContainer.findViewById(ResourceIds.gift_second_grid);
        secondGrid.setNumColumns(colCell);
        secondAdapter = new GiftGridAdapter(activity);
        secondGrid.setAdapter(secondAdapter);
        GiftRepository giftRepository = AppWallManager.getInstance().getGiftRepository();
        List<GiftEntity> gifts = giftRepository.query(new GiftQuery());
        // The loading spinner is shown only while the repository is loading and has nothing yet;
        // otherwise the current gifts are drawn at once, even if the list is empty.
        if (!giftRepository.isLoading() || !gifts.isEmpty()) {
            distributeGifts(gifts);
        } else {
            showState(2);
        }
        // Listeners are added per view and removed in onDestroyView, so a recreated view does not
        // register twice.
        AppWallManager.getInstance().addClickListener(this);
        AppWallManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeClickListener(this);
        AppWallManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void distributeGifts(List<GiftEntity> giftEntities) {
        List<GiftEntity> appsList = new ArrayList<>();
        List<GiftEntity> gamesList = new ArrayList<>();
        // Offset added to the index bounds of the first grid.
        int wallVersion = GiftConfig.startIndexFor("wall");
        for (GiftEntity gift : giftEntities) {
            // With a start index of 2, indices 2 to 7 go to the first grid, 8 and higher go to the
            // second, and indices 0 and 1 are dropped.
            if (gift.getIndex() < 6 + wallVersion) {
                if (gift.getIndex() >= wallVersion) {
                    appsList.add(gift);
                }
                continue;
            }
            gamesList.add(gift);
        }
        firstAdapter.setGifts(appsList);
        secondAdapter.setGifts(gamesList);
        // The empty state depends on the unfiltered list, so gifts that all fall below the start
        // index give the content state with both sections hidden.
        showState(giftEntities.isEmpty() ? 3 : 1);
    }

    // 1 显示内容，2 显示加载中，3 显示空视图
    private void showState(int state) {
        gridContainer.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        // A section appears only in the content state and only when its adapter has items.
        firstSection.setVisibility(state == 1 && !firstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        secondSection.setVisibility(state == 1 && !secondAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        // The previous animation is stopped every time, and the spinner restarts only when the
        // loading view ends up visible.
        loadingView.clearAnimation();
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.loading));
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isViewDestroyed()) {
            List<GiftEntity> gifts = AppWallManager.getInstance().getGiftRepository().query(new GiftQuery());
            distributeGifts(gifts);
            if (gifts.isEmpty()) {
                // After a finished load, the toast is shown only when the query returned nothing.
                ToastUtils.show(activity, R.string.gift_empty_toast);
            }
        }
    }

    @Override
    public void onDataChanged() {
        distributeGifts(AppWallManager.getInstance().getGiftRepository().query(new GiftQuery()));
    }

    @Override
    public void onLoadStarted() {
        if (!isViewDestroyed()) {
            // Gifts that are already drawn stay on screen while a new load runs, and the spinner
            // appears only when both grids are empty.
            showState(firstAdapter.isEmpty() && secondAdapter.isEmpty() ? 2 : 1);
        }
    }
}
