/*
 * Builds a five-window slideshow theme that lasts 6350 ms, with each window showing one bitmap
 * picked to match the current aspect ratio. setupLayers fills the layers once from a bitmap list
 * arranged in groups of three. onSizeChanged later re-picks the bitmaps from that same list when
 * the orientation changes. applyLayerMatrix places the PAG animation of each layer, sizing and
 * shifting it by orientation, and gives the filter a flipped identity matrix. The single
 * MoveAction made by createActions is advanced one step each time onActionStep is called.
 */
package app.effect.pag;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.theme.ThemeBase;

import com.prisario.mediasdk.common.utils.MatrixUtils;
import com.prisario.mediasdk.module.entity.TimeRange;
import com.prisario.mediasdk.module.opengl.filter.MatrixFilter;
import com.prisario.mediasdk.module.opengl.particle.PAGNoBgParticle;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeAction;
import com.prisario.mediasdk.module.opengl.theme.action.WidgetTimeline;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.q_2;

import org.libpag.PAGFile;

/**
 * Keeps its own copy of the input bitmaps so that onSizeChanged can pick them again after
 * setupLayers has run.
 */
public final class FourteenTransition extends ThemeBase<Void> {
    private boolean finished;
    private final ArrayList<Bitmap> bitmaps = new ArrayList<>();

    @Override
    protected int getDuration() {
        return 6350;
    }

    @Override
    protected int getLayerCount() {
        return 14;
    }

    @Override
    protected ArrayList<ThemeAction> createActions(int widgetId, long duration) {
        ArrayList<ThemeAction> actions = new ArrayList<>();
        // Builds a single move action that spans the whole duration passed in and uses the current
        // width and height.
        actions.add(new MoveAction((int) duration, width, height, true).build());
        return actions;
    }

    @Override
    protected List<TimeRange> getTimeSlots() {
        // Two timed slots, 700–1450 ms and 4250–6350 ms; the second one matches the time window of
        // the last layer added in setupLayers.
        return q_2.n(new TimeRange[]{new TimeRange(700L, 1450L), new TimeRange(4250L, 6350L)});
    }


    @Override
    protected boolean setupLayers(List<Bitmap> bitmaps) {
        // A null list adds nothing, so the get calls below then throw unless bitmaps were stored
        // earlier. The list needs at least 15 entries, because the highest index used is 2 + 12 =
        // 14.
        if (bitmaps != null) {
            this.bitmaps.addAll(bitmaps);
        }
        // Bitmaps come in groups of three: square, landscape, portrait
        int index = width == height ? 0 : width < height ? 2 : 1;
        // The last two arguments give the time window in ms, and the third equals their
        // difference. The five windows 0–3200, 3200–3550, 3550–3900, 3900–4250 and 4250–6350
        // follow each other with no gap and end at getDuration.
        TimeRange stayAction = new TimeRange(0, 0, 3200, 0L, 3200L);
        stayAction.setBitmap(this.bitmaps.get(index));
        addLayer(stayAction);

        TimeRange stayAction1 = new TimeRange(0, 0, 350, 3200L, 3550L);
        // Each later layer moves forward one group of three, so a portrait canvas (index 2) uses
        // bitmaps 2, 5, 8, 11 and 14.
        stayAction1.setBitmap(this.bitmaps.get(index + 3));
        addLayer(stayAction1);

        TimeRange stayAction2 = new TimeRange(0, 0, 350, 3550L, 3900L);
        stayAction2.setBitmap(this.bitmaps.get(index + 6));
        addLayer(stayAction2);

        TimeRange stayAction3 = new TimeRange(0, 0, 350, 3900L, 4250L);
        stayAction3.setBitmap(this.bitmaps.get(index + 9));
        addLayer(stayAction3);

        TimeRange stayAction4 = new TimeRange(0, 0, 2100, 4250L, 6350L);
        stayAction4.setBitmap(this.bitmaps.get(index + 12));
        addLayer(stayAction4);

        return true;
    }

    @Override
    protected void applyLayerMatrix(int index, MatrixFilter filter) {
        super.applyLayerMatrix(index, filter);
        // Layer 0 scales its PAG file down before placing it, while the other layers place theirs
        // at natural size.
        if (index == 0) {
            float scale, transY;
            if (width < height) {
                scale = 0.75f;
                transY = 0.25f;
            } else if (width > height) {
                scale = 0.5f;
                transY = 0.17f;
            } else {
                scale = 0.75f;
                transY = 0.2f;
            }

            if (filter != null) {
                PAGNoBgParticle particle = filter.getParticle();
                if (particle != null) {
                    PAGFile pagFile = particle.getPagFile();
                    if (pagFile != null) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        // Centers the scaled PAG file horizontally and pushes it down by height *
                        // transY. Example: a 1080x1920 canvas with a 1000x1000 PAG gives scale
                        // 0.75, x = (1080 - 750) / 2 = 165 and y = 480 + (1920 - 750) / 2 = 1065.
                        matrix.postTranslate((width - pagFile.width() * scale) / 2, height * transY + (height - pagFile.height() * scale) / 2);
                        pagFile.setMatrix(matrix);
                    }
                }
            }

            if (filter != null) {
                // Runs whether or not a PAG file is present, so the filter matrix is reset on
                // every call.
                filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
            }
        } else {
            if (filter != null) {
                PAGNoBgParticle particle = filter.getParticle();
                if (particle != null) {
                    PAGFile pagFile = particle.getPagFile();
                    if (pagFile != null) {
                        Matrix matrix = new Matrix();
                        if (width < height) {
                            // Portrait: centered, then shifted down by 30% of the height.
                            matrix.postTranslate(((float) width - pagFile.width()) / 2, height * 0.3f + ((float) height - pagFile.height()) / 2);
                        } else if (width > height) {
                            // Landscape: centered horizontally and aligned to the bottom edge.
                            matrix.postTranslate(((float) width - pagFile.width()) / 2, (float) height - pagFile.height());
                        } else {
                            // Square: centered, then shifted down by 20% of the height.
                            matrix.postTranslate(((float) width - pagFile.width()) / 2, height * 0.2f + ((float) height - pagFile.height()) / 2);
                        }
                        pagFile.setMatrix(matrix);
                    }
                }
            }
            if (filter != null) {
                filter.setMatrix(MatrixUtils.flip(MatrixUtils.getOriginalMatrix(), false, true));
            }
        }
    }

    @Override
    protected void onActionStep(int widgetId, WidgetTimeline action) {
        if (action != null) {
            action.step();
        }
    }

    @Override
    public void onSizeChanged(int x, int y, int left, int top, int right, int bottom) {
        // The third and fourth arguments (left, top) are taken as the new width and height, not as
        // x and y.
        width = left;
        height = top;
        // Uses the same group-of-three rule as setupLayers. It assumes setupLayers has already
        // added at least five layers and stored at least 15 bitmaps.
        int realIndex = width == height ? 0 : width < height ? 2 : 1;
        layers.get(0).getTimeRange().setBitmap(bitmaps.get(realIndex));
        layers.get(1).getTimeRange().setBitmap(bitmaps.get(realIndex + 3));
        layers.get(2).getTimeRange().setBitmap(bitmaps.get(realIndex + 6));
        layers.get(3).getTimeRange().setBitmap(bitmaps.get(realIndex + 9));
        layers.get(4).getTimeRange().setBitmap(bitmaps.get(realIndex + 12));
        // Calls super only after the width, height and layer bitmaps have been updated.
        super.onSizeChanged(x, y, left, top, right, bottom);
    }

    @Override
    protected Void createEmptyFrame(int widgetId) {
        return null;
    }

    @Override
    public void finish() {
        finished = true;
    }
}
