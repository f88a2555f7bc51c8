/*
 * State, progress and the VIP flag are the only inputs. setState and setProgress both refresh the
 * child TextView's text and colour through showWord. onDraw paints a rounded background, the
 * progress fill in state 1 and the corner mark, and the text child is drawn over them. setProgress
 * also picks the state itself, so it overrides an earlier setState.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import media.moviestudio.video.maker.R;

/**
 * The download button of a resource pack, as its screens use it: "Download" (state 0), the
 * percentage filling the button while downloading (1, set by setProgress), and "Use" once it is on
 * the device (2, or progress 100; 3 is also shown as "Use"). A VIP pack
 * carries a small crown-coloured corner mark. The word is a child the screens find as tv_progress.
 */
public class ButtonProgressView extends FrameLayout {

    private int state;
    private float progress;
    private boolean vip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final TextView word;

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout does not call onDraw by default. Without this line the background, the
        // fill and the mark would not be painted.
        setWillNotDraw(false);
        word = new TextView(context);
        word.setId(R.id.tv_progress);
        word.setGravity(Gravity.CENTER);
        word.setTextSize(14);
        addView(word, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // state starts at 0, so a new button reads "Download".
        showWord();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        showWord();
        invalidate();
    }

    /** Percent, 0..100. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        // Example: setProgress(120) clamps to 100 and sets state 2 ("Use"), while setProgress(-5)
        // clamps to 0 and sets state 1 ("0%"). This method never sets state 0 or 3.
        this.state = this.progress >= 100f ? 2 : 1;
        showWord();
        invalidate();
    }

    public void setVip(boolean vip) {
        this.vip = vip;
        invalidate();
    }

    private String label() {
        switch (state) {
            case 1:
                // The percentage is truncated, so 42.9 shows "42%".
                return (int) progress + "%";
            case 2:
            case 3:
                return "Use";
            default:
                return "Download";
        }
    }

    private void showWord() {
        word.setText(label());
        // The text turns black only above 50 in state 1: 60 gives black, and 50 stays white.
        word.setTextColor(state == 1 && progress > 50 ? Color.BLACK : Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius gives round ends, and the fill reuses it.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // States 2 and up get one background colour; states 0 and 1 get another.
        paint.setColor(state >= 2 ? Color.parseColor("#FF2E7D32") : Color.parseColor("#FF3A3A3A"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (state == 1) {
            // The fill width is proportional: a 200 px button at progress 30 fills 60 px from the
            // left.
            rect.set(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(Color.parseColor("#FFFFC107"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (vip) {
            paint.setColor(Color.parseColor("#FFFFD54F"));
            // Example for a 40 px tall button: the radius is 20, so the mark is centred 10 px from
            // the right and top edges, with a radius of about 6.7 px.
            canvas.drawCircle(getWidth() - radius / 2, radius / 2, radius / 3, paint);
        }
    }
}
