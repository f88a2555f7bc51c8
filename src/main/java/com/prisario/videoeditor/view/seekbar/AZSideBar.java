/*
 * A vertical letter index. onDraw splits the height into equal cells, one for each character of
 * letters, and onTouchEvent maps a touch's y back to the same cell. Each touch first passes the
 * raw event to the listener. On a press, or whenever the finger enters a new cell, the letter is
 * stored as selectedLetter, shown in the dialog text and reported. Lifting or cancelling only
 * hides the dialog text. setSelectedLetter called from outside moves the highlight without
 * reporting anything.
 */
package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letter index beside a list sorted by name: A to Z and #, reversed for a descending sort.
 * Touching a letter shows it in the dialog text and reports it; the list's first visible letter is
 * highlighted.
 */
public class AZSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(char letter);

        /** Every touch on the bar, before it is read as a letter. */
        default void onTouch(View view, MotionEvent event) {
        }
    }

    private static final String ASCENDING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private String letters = ASCENDING;
    /**
     * A space matches none of the index characters, so nothing is highlighted until a letter is
     * set or touched.
     */
    private char selectedLetter = ' ';
    private TextView dialogText;
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AZSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 sp: the scaled density follows the user's font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Ascending shows A..Z then #; descending the same letters reversed. */
    public void setIndexText(boolean ascending) {
        // Reversing puts # first, so a descending index reads # and then Z down to A.
        letters = ascending ? ASCENDING : new StringBuilder(ASCENDING).reverse().toString();
        invalidate();
    }

    public void setSelectedLetter(char letter) {
        selectedLetter = letter;
        invalidate();
    }

    public void setTextView(TextView dialogText) {
        this.dialogText = dialogText;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal share of the height, and its baseline sits three quarters of
        // the way down its cell. With 27 letters on a 540 px view, a cell is 20 px and A's
        // baseline is at 15.
        float cell = getHeight() / (float) letters.length();
        for (int i = 0; i < letters.length(); i++) {
            char letter = letters.charAt(i);
            paint.setColor(letter == selectedLetter ? Color.parseColor("#FFFFC107") : Color.WHITE);
            canvas.drawText(String.valueOf(letter), getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(this, event);
        }
        // Uses the same cells as onDraw. With 27 letters on a 540 px view, y 250 gives 250 / 540 *
        // 27 = 12.5, which truncates to 12, the letter M in ascending order.
        int index = (int) (event.getY() / getHeight() * letters.length());
        // A drag above or below the view gives an index outside the string; clamping holds it on
        // the first or last letter.
        index = Math.max(0, Math.min(letters.length() - 1, index));
        char letter = letters.charAt(index);
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // The letter stays highlighted after the finger lifts; only the dialog text is hidden.
            if (dialogText != null) {
                dialogText.setVisibility(View.INVISIBLE);
            }
            return true;
        }
        // Moves within one cell report nothing. A fresh press reports even the letter already
        // selected, so tapping the same letter again is reported again.
        if (letter != selectedLetter || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setSelectedLetter(letter);
            if (dialogText != null) {
                dialogText.setText(String.valueOf(letter));
                dialogText.setVisibility(View.VISIBLE);
            }
            if (listener != null) {
                listener.onTouchingLetterChanged(letter);
            }
        }
        return true;
    }
}
