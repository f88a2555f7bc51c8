/*
 * Base theme renderer that holds the current ThemeAction2, a list of MatrixFilters built from
 * theme PAG files and a list of AnimatedFilter overlays, and forwards GL lifecycle calls to them.
 * prepare first replaces the action through applyMediaItem, then prepareItem builds overlays and
 * filters lazily, only when none exist yet. Filter sizes follow onSurfaceChanged, while their
 * matrices are set later by tasks posted to TaskQueue after creation and after each resize.
 * Subclasses shape behaviour through hooks such as createAction, createItems, onPrepareOverlays,
 * applyMatrix, isFilterHidden and shouldSkipDraw, most of which do nothing or return null or false
 * here.
 */
package app.theme;

import com.prisario.mediasdk.common.utils.ListUtils;
import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.BGInfo;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.GlRenderer;
import com.prisario.mediasdk.module.opengl.filter.AnimatedFilter;
import com.prisario.mediasdk.module.opengl.filter.DefaultFilter;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.theme.action.BaseTransition;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction2;

import java.util.ArrayList;
import java.util.List;

import org.libpag.PAGFile;

public class ThemeRenderer implements ThemeManager {
    public static float offsetZ = -3.0F;
    public static float stepZ = -0.1F;
    /**
     * Opaque white in RGBA order.
     */
    protected float[] clearColor = {1, 1, 1, 1};
    public int viewWidth;
    public int viewHeight;
    /**
     * Null until the first prepared item with theme PAGs; onDestroy clears the list instead of
     * nulling it.
     */
    protected List<MatrixFilter> filters;
    /**
     * Null means no overlays; releaseOverlays and onDestroy reset it to null so prepareItem can
     * create them again.
     */
    protected List<AnimatedFilter> overlays = null;
    protected DefaultFilter baseFilter = new DefaultFilter();
    protected BGInfo bgInfo;
    protected ThemeAction2 currentAction;
    /**
     * Index of the item last bound through onActionBound or prepared through prepareItem.
     */
    protected int currentIndex;

    public ThemeRenderer() {
        init();
    }

    public void setBackground(BGInfo bgInfo) {
        this.bgInfo = bgInfo;
        // Only transition actions are told about the background.
        if (currentAction instanceof BaseTransition) {
            currentAction.setIsPureColor(bgInfo);
        }
    }

    @Override
    public void drawFrame() {
        currentAction.drawFrame();
    }

    // draw frame
    @Override
    public void drawVideoFrame(int index) {
        if (currentAction != null) currentAction.drawVideoFrame(index);
    }

    @Override
    public void onAttached() {
        onStartRendering();
    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onActionBound(ThemeAction2 action, int currentIndex) {
        this.currentIndex = currentIndex;
    }

    protected boolean isFilterHidden(int index) {
        return false;
    }

    /**
     * Timelines and PAG files are paired by position, so pags needs at least as many entries as
     * timelines; null timelines are skipped, which makes filters shorter than timelines and shifts
     * the positions of later filters.
     */
    protected void createFilters(List<TimeRange> timelines, List<PAGFile> pags) {
        filters = new ArrayList<>();
        for (int i = 0; i < timelines.size(); i++) {
            TimeRange live = timelines.get(i);
            if (live != null) {
                MatrixFilter filter = new MatrixFilter(timelines.get(i));
                filter.setPagFile(pags.get(i));
                filter.create();
                filters.add(filter);
                // Sizes the new filter with the current view size, which is still 0 by 0 if
                // onSurfaceChanged has not run yet.
                filter.onSizeChanged(viewWidth, viewHeight);
            }
        }
        // Matrices are set later on the task queue; the task reads filters when it runs, so it
        // covers whatever list exists at that point.
        tasks.TaskQueue.INSTANCE.post(this::applyMatricesAfterCreate);
    }

    /**
     * Every filter gets the same matrix here; i is there for overrides that vary the matrix per
     * filter.
     */
    protected void applyMatrix(int i, MatrixFilter filter) {
        if (filter != null) {
            // vertically flipped identity matrix
            float[] matrix = MatrixUtils.getOriginalMatrix();
            matrix = MatrixUtils.flip(matrix, false, true);
            filter.setMatrix(matrix);
        }
    }

    private void applyMatricesAfterCreate() {
        for (int i = 0; i < filters.size(); i++) {
            applyMatrix(i, filters.get(i));
        }
    }

    private void applyMatricesAfterResize() {
        for (int i = 0; i < filters.size(); i++) {
            applyMatrix(i, filters.get(i));
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height, int displayWidth, int displayHeight, int rotation, int surfaceRotation) {
        // The display size, not the surface width and height, becomes the view size used by
        // filters and overlays.
        this.viewWidth = displayWidth;
        this.viewHeight = displayHeight;
        if (filters != null) {
            for (int i = 0; i < filters.size(); i++) {
                filters.get(i).onSizeChanged(viewWidth, viewHeight);
            }
            tasks.TaskQueue.INSTANCE.post(this::applyMatricesAfterResize);
        }
        // Overlays are resized even when no filters exist, with 0 passed as the page.
        resizeOverlays(0, displayWidth, displayHeight);
    }

    @Override
    public void setAction(ThemeAction2 action) {
        // The old action is destroyed before it is replaced, so it must not be used afterwards.
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        this.currentAction = action;
    }

    @Override
    public void drawFilters(int progress) {
        if (filters != null) {
            // One skip check covers every filter for this progress; otherwise all filters draw the
            // same progress value.
            if (shouldSkipDraw(progress)) {
                return;
            }
            for (MatrixFilter filter : filters) {
                filter.drawFrame(progress);
            }
        }
    }

    protected boolean shouldSkipDraw(int index) {
        return false;
    }

    protected List<TimeRange> createItems() {
        return null;
    }

    @Override
    public ThemeAction2 obtainAction(MediaItem mediaItem, int index) {
        return null;
    }

    public void applyMediaItem(MediaItem item, int index) {
        if (currentAction != null) {
            currentAction.onDestroy();
        }
        // createAction returns null in this class, so nothing below runs unless a subclass
        // overrides it.
        currentAction = createAction(item, index);
        if (currentAction != null) {
            // Video dimensions go only to transition actions and only for video items.
            if (currentAction instanceof BaseTransition) {
                BaseTransition vt = currentAction instanceof BaseTransition ? (BaseTransition) currentAction : null;
                if (item.isVideo()) {
                    vt.setVideoWH(item.getWidth(), item.getHeight());
                }
            }
            // The item's filter is set both before and after init, so it is present while init
            // runs and is also the last filter set once init returns.
            if (item.getAfilter() != null) {
                currentAction.setFilter(item.getAfilter());
            }
            currentAction.init(item, viewWidth, viewHeight);
            if (item.getAfilter() != null) {
                currentAction.setFilter(item.getAfilter());
            }
        }
    }

    public ThemeAction2 createAction(MediaItem item, int index) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (!ListUtils.isEmpty(overlays)) {
            for (AnimatedFilter overlayFilter : overlays) {
                overlayFilter.onDestroy();
            }
            overlays = null;
        }
        if (filters != null) {
            for (MatrixFilter filter : filters) {
                filter.onDestroy();
            }
            // Cleared rather than nulled, so prepareItem sees an empty list and can build filters
            // again.
            filters.clear();
        }
        if (baseFilter != null) {
            baseFilter.onDestroy();
        }
    }

    @Override
    public void seekTo(int time) {
        if (currentAction != null) {
            currentAction.seek(time);
        }
    }

    @Override
    public void releaseOverlays() {
        if (overlays != null) {
            for (int i = 0; i < overlays.size(); i++) {
                overlays.get(i).onDestroy();
            }
            overlays = null;
        }
    }

    protected void prepareItem(MediaItem item, int index) {
        currentIndex = index;
        // Overlays are built only when none exist; an item prepared while overlays are present
        // keeps the existing ones.
        boolean hasNativeOverlays = !ListUtils.isEmpty(overlays);
        if (!hasNativeOverlays) {
            // 判断动态贴纸是否存在
            if (!ListUtils.isEmpty(item.getDynamicMitmaps())) {
                // The subclass hook fills overlays; each one is then created and sized, and the
                // result is reported through onItemPrepared.
                onPrepareOverlays(item, index);
                if (!ListUtils.isEmpty(overlays)) {
                    for (AnimatedFilter overlayFilter : overlays) {
                        overlayFilter.onCreate();
                    }
                }
                resizeOverlays(index, viewWidth, viewHeight);
                onItemPrepared(index, viewWidth, viewHeight, item);
            }
        }
        if (!ListUtils.isEmpty(item.getThemePags())) {
            // Filters are built once: the first item carrying theme PAGs creates them from
            // createItems, and later items reuse them until onDestroy clears the list.
            if (ListUtils.isEmpty(filters)) {
                List<TimeRange> items = createItems();
                if (items != null) {
                    createFilters(items, item.getThemePags());
                }
            }
        }
    }

    public void drawOverlays() {
        if (ListUtils.isEmpty(overlays)) {
            return;
        }
        for (int i = 0; i < overlays.size(); i++) {
            // Overlays are hidden by position, so isFilterHidden(i) refers to the overlay at index
            // i.
            if (isFilterHidden(i)) {
                continue;
            }
            AnimatedFilter overlay = overlays.get(i);
            overlay.draw();
        }
    }

    protected void onPrepareOverlays(MediaItem items, int page) {
    }

    protected void resizeOverlays(int pageCount, int viewWidth, int viewHeight) {
        if (overlays != null) {
            for (AnimatedFilter overlayFilter : overlays) {
                overlayFilter.onSizeChanged(viewWidth, viewHeight);
            }
        }
    }

    protected void onItemPrepared(int pageCount, int viewWidth, int viewHeight, MediaItem items) {

    }

    public void onStartRendering() {

    }

    @Override
    public void setItems(List<MediaItem> mediaItems, int currentIndex) {

    }

    @Override
    public void prepare(GlRenderer glRenderer, MediaItem items, int page) {
        // The item's action is created and initialised first, then overlays and filters are
        // prepared and currentIndex is updated.
        applyMediaItem(items, page);
        prepareItem(items, page);

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void release() {
        // Shares onDestroy's teardown of overlays, filters and the base filter; currentAction is
        // not destroyed here.
        onDestroy();
    }

    @Override
    public ThemeAction2 getAction() {
        return currentAction;
    }

    public void init() {

    }
}
