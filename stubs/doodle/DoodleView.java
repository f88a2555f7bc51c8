package doodle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.videoeditor.view.doodle.DoodlePen;

import java.util.ArrayList;
import java.util.List;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;
import core.DoodleItem;
import touch.DoodleTouchDetector;

/**
 * Stand-in for the Doodle drawing library's view (renamed in this tree; no registry here serves
 * the library): shows a picture fitted into the view and draws free-hand strokes on it with the
 * current pen (brush or mosaic in the current colour, eraser back to the picture, material
 * stamping the chosen drawables along the stroke). Strokes can be undone and redone; save hands
 * the picture with its strokes to the listener.
 */
@SuppressLint("ViewConstructor")
public class DoodleView extends View implements DoodleItem {
    private static final float MATERIAL_BASE_DP = 96f;

    private final Bitmap bitmap;
    private final DoodleViewListener listener;
    private final List<Stroke> items = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private DoodleTouchDetector touchDetector;
    private DoodlePen pen = DoodlePen.BRUSH;
    private DoodleColor color = new DoodleColor(Color.WHITE);
    private float size;
    private float materialSize = 0.5f;
    private Drawable[] materialDrawables = new Drawable[0];
    private Stroke current;
    private float scale = 1f;
    private float offsetX;
    private float offsetY;
    private boolean ready;

    /**
     * optimizeDrawing is ignored, unlike in the library's view; each frame redraws the picture and
     * every stroke.
     */
    public DoodleView(Context context, Bitmap bitmap, boolean optimizeDrawing, DoodleViewListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    public void setPen(DoodlePen pen) {
        this.pen = pen;
    }

    /** Only free-hand strokes are drawn. */
    public void setShape(DoodleShape shape) {
    }

    public void setColor(DoodleColor color) {
        this.color = color;
    }

    /** The pen width, in the view's pixels. */
    @Override
    public void setSize(float size) {
        this.size = size;
    }

    /** The material stamps' size, as a part of 96dp. */
    public void setMaterialSize(float materialSize) {
        this.materialSize = materialSize;
    }

    public void setMaterialDrawables(Drawable[] drawables) {
        materialDrawables = drawables;
    }

    public int getItemCount() {
        return items.size();
    }

    /** The strokes undone that redo can bring back. */
    public int getResumeCount() {
        return undone.size();
    }

    public void undo() {
        if (!items.isEmpty()) {
            undone.add(items.remove(items.size() - 1));
            countsChanged();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            items.add(undone.remove(undone.size() - 1));
            countsChanged();
        }
    }

    public void clear() {
        items.clear();
        undone.clear();
        current = null;
        invalidate();
    }

    /** Draws the picture with its strokes at the picture's size and hands it to the listener. */
    public void save() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(result));
        listener.onSaved(this, result, this::invalidate);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The picture is always fitted and centred, with no later zoom or pan: the library's view
        // can be scaled and moved, and this one cannot.
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        offsetX = (w - bitmap.getWidth() * scale) / 2;
        offsetY = (h - bitmap.getHeight() * scale) / 2;
        if (!ready && w > 0 && h > 0) {
            ready = true;
            listener.onReady(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null ? touchDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale);
        drawContent(canvas);
        canvas.restore();
    }

    /** Starts a stroke with the current pen at a point of the view. */
    void startStroke(float x, float y) {
        current = new Stroke(pen, size / scale);
        if (pen == DoodlePen.ERASER) {
            current.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        } else if (pen == DoodlePen.MATERIAL) {
            current.drawables = materialDrawables.clone();
            current.stampSize = MATERIAL_BASE_DP * getResources().getDisplayMetrics().density * materialSize / scale;
        } else {
            color.config(current.paint);
        }
        current.add(toPictureX(x), toPictureY(y));
        invalidate();
    }

    void extendStroke(float x, float y) {
        if (current != null) {
            current.add(toPictureX(x), toPictureY(y));
            invalidate();
        }
    }

    void endStroke() {
        if (current != null) {
            items.add(current);
            current = null;
            undone.clear();
            countsChanged();
        }
    }

    private float toPictureX(float x) {
        return (x - offsetX) / scale;
    }

    private float toPictureY(float y) {
        return (y - offsetY) / scale;
    }

    private void countsChanged() {
        invalidate();
        listener.onItemCountChanged();
        listener.onResumeCountChanged();
    }

    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (Stroke stroke : items) {
            stroke.draw(canvas);
        }
        if (current != null) {
            current.draw(canvas);
        }
    }

    /** One stroke, in the picture's coordinates. */
    private static final class Stroke {
        final DoodlePen pen;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        final Path path = new Path();
        final List<PointF> points = new ArrayList<>();
        Drawable[] drawables;
        float stampSize;

        Stroke(DoodlePen pen, float width) {
            this.pen = pen;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Math.max(1f, width));
        }

        void add(float x, float y) {
            if (points.isEmpty()) {
                path.moveTo(x, y);
                // A tap leaves a dot.
                path.lineTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            points.add(new PointF(x, y));
        }

        void draw(Canvas canvas) {
            if (pen != DoodlePen.MATERIAL) {
                canvas.drawPath(path, paint);
                return;
            }
            if (drawables.length == 0 || stampSize <= 0) {
                return;
            }
            // Stamps one drawable after another, a stamp's size apart along the stroke.
            PointF last = null;
            int index = 0;
            for (PointF point : points) {
                if (last != null && Math.hypot(point.x - last.x, point.y - last.y) < stampSize) {
                    continue;
                }
                Drawable drawable = drawables[index++ % drawables.length];
                int half = Math.round(stampSize / 2);
                drawable.setBounds(Math.round(point.x) - half, Math.round(point.y) - half,
                        Math.round(point.x) + half, Math.round(point.y) + half);
                drawable.draw(canvas);
                last = point;
            }
        }
    }
}
