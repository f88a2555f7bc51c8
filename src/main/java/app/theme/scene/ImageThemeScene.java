/*
 * Image theme that places orientation-dependent background widgets and fourteen photo widgets on
 * the 9065 ms timeline of BaseThemeScene. loadBitmaps splits its input: entries 0–7 are photos,
 * and entries from 8 on go into bitmaps as two background sets of three, picked by width and
 * height. Each background widget gets a SizeChangeListener that reselects its bitmap when the
 * surface changes shape. setupWidgets then anchors the photo actions.
 */
package app.theme.scene;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.FilterUtils;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.ArrayList;
import java.util.List;

public final class ImageThemeScene extends BaseThemeScene {

    /**
     * Indices 0–2 hold the first background set and 3–5 the second, each ordered square, portrait,
     * landscape; loadBitmaps needs list entries 8 to 13 to fill them.
     */
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>(6);

    @Override
    protected Void createMaterial(int index) {
        return null;
    }

    @Override
    protected boolean loadBitmaps(List<Bitmap> list) {

        // A null or empty list adds no widgets but still reports success.
        if (null != list && !list.isEmpty()) {
            bitmaps.addAll(list.subList(8, list.size()));
            TimeRange range;
            {
                // Backgrounds are added first, with listener indices 0 to 7 in order, so each
                // listener index matches the action index it later reads.
                range = new TimeRange(0, 1333, 0, 0, 1333);

                int index;
                // Portrait (width < height) picks 1, landscape picks 2 and square picks 0. The
                // first set covers the even segments 0–1333, 2666–3999, 5332–6665 and 7465–8265.
                if (width < height) {
                    index = 1;
                } else if (width > height) {
                    index = 2;
                } else {
                    index = 0;
                }
                range.setBitmap(bitmaps.get(index));
                addWidget(range).setOnSizeChangedListener(new SizeChangeListener(0));
                {
                    // 2666 is two 1333 segments, which skips the odd segment that the second set
                    // fills.
                    range = range.shift(2666);
                    addWidget(range).setOnSizeChangedListener(new SizeChangeListener(1));
                    addWidget(range.shift(2666)).setOnSizeChangedListener(new SizeChangeListener(2));
                }

                // This line still uses the first-set index. The reassignment below must stay after
                // it, or this widget would switch to the second set.
                range = new TimeRange(0, 800, 0, 7465, 8265);
                range.setBitmap(bitmaps.get(index));
                addWidget(range).setOnSizeChangedListener(new SizeChangeListener(3));

                if (width < height) {
                    index = 4;
                } else if (width > height) {
                    index = 5;
                } else {
                    index = 3;
                }
                // The second set is shown on the odd segments 1333–2666, 3999–5332, 6665–7465 and
                // 8265–9065.
                range = new TimeRange(0, 1333, 0, 1333, 2666);
                range.setBitmap(bitmaps.get(index));
                addWidget(range).setOnSizeChangedListener(new SizeChangeListener(4));
                {
                    range = range.shift(2666);
                    addWidget(range).setOnSizeChangedListener(new SizeChangeListener(5));
                }

                range = new TimeRange(0, 800, 0, 6665, 7465);
                range.setBitmap(bitmaps.get(index));
                addWidget(range).setOnSizeChangedListener(new SizeChangeListener(6));
                // 1600 is two 800 segments, so 6665–7465 moves to 8265–9065.
                range = range.shift(1600);
                addWidget(range).setOnSizeChangedListener(new SizeChangeListener(7));
            }

            {
                // The photo widgets come after the eight backgrounds, so they occupy actions 8 to
                // 21. Most segments hold a pair built with duplicate(). Photos 1, 2, 3, 4, 6 and 7
                // appear twice, while 0 and 5 appear once.
                range = new TimeRange(0, 1333, 0, 0, 1333);
                range.setBitmap(list.get(0));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(1));
                addWidget(range);

                range = new TimeRange(0, 1333, 0, 1333, 2666);
                range.setBitmap(list.get(2));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(7));
                addWidget(range);

                range = new TimeRange(0, 1333, 0, 2666, 3999);
                range.setBitmap(list.get(3));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(4));
                addWidget(range);

                // This segment and the final 8265–9065 one each carry a single photo.
                range = new TimeRange(0, 1333, 0, 3999, 5332);
                range.setBitmap(list.get(5));
                addWidget(range);

                range = new TimeRange(0, 1333, 0, 5332, 6665);
                range.setBitmap(list.get(6));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(1));
                addWidget(range);

                range = new TimeRange(0, 800, 0, 6665, 7465);
                range.setBitmap(list.get(2));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(7));
                addWidget(range);

                range = new TimeRange(0, 800, 0, 7465, 8265);
                range.setBitmap(list.get(3));
                addWidget(range);

                range = range.duplicate();
                range.setBitmap(list.get(4));
                addWidget(range);

                range = new TimeRange(0, 800, 0, 8265, 9065);
                range.setBitmap(list.get(6));
                addWidget(range);
            }
        }

        return true;
    }

    @Override
    public void setupWidgets(int t1, int t2, int handDrawPicRes, int wid, int hei, int flag) {
        // Anchors are set after super.setupWidgets. Indices 8 to 21 are the fourteen photo
        // widgets, in the order loadBitmaps added them.
        super.setupWidgets(t1, t2, handDrawPicRes, wid, hei, flag);
        actions.get(8).setAnchor(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1.25f);
        actions.get(9).setAnchor(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        actions.get(10).setAnchor(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1.25f);
        actions.get(11).setAnchor(AnimateInfo.ORIENTATION.RIGHT_TOP, 0, 2f);
        actions.get(12).setAnchor(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1.25f);
        actions.get(13).setAnchor(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        actions.get(14).setAnchor(AnimateInfo.ORIENTATION.BOTTOM, 0, 2f);
        actions.get(15).setAnchor(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.25f);
        actions.get(16).setAnchor(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        actions.get(17).setAnchor(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1.25f);
        actions.get(18).setAnchor(AnimateInfo.ORIENTATION.RIGHT_TOP, 0, 2f);
        actions.get(19).setAnchor(AnimateInfo.ORIENTATION.LEFT_BOTTOM, 0, 1.25f);
        actions.get(20).setAnchor(AnimateInfo.ORIENTATION.TOP, 0, 1f);
        actions.get(21).setAnchor(AnimateInfo.ORIENTATION.RIGHT_BOTTOM, 0, 1.25f);
    }

    public final ArrayList<Bitmap> getBitmaps() {
        // Returns the live list, not a copy; SizeChangeListener reads it on every size change.
        return bitmaps;
    }

    public final class SizeChangeListener implements FilterUtils.OnSizeChangedListener {

        /**
         * Position of the background widget this listener serves, 0 to 7; values above 3 select
         * the second bitmap set.
         */
        private final int index;

        public SizeChangeListener(int index) {
            this.index = index;
        }

        @Override
        public void onSizeChanged(int w, int h) {
            // square/portrait/landscape background, second set starts at 3 for widgets above 3
            int index;
            if (w < h) {
                // Example: listener 5 on a 1080 × 1920 surface gives 1 + 3 = 4, the portrait
                // bitmap of the second set.
                index = 1 + (this.index > 3 ? 3 : 0);
            } else if (w > h) {
                index = 2 + (this.index > 3 ? 3 : 0);
            } else {
                index = 0 + (this.index > 3 ? 3 : 0);
            }
            // After the bitmap is swapped, the texture is reset and the vertices are recomputed,
            // in that order.
            actions.get(this.index).getMaterial().setBitmap(getBitmaps().get(index));
            actions.get(this.index).resetTexture();
            actions.get(this.index).updateVertex();
        }

    }

}
