/*
 * Reads an EditText's text and colours its text, hint, underline and selection.
 */
package common;

import android.content.res.ColorStateList;
import android.widget.EditText;

/** EditText helpers. */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    /** The typed text, trimmed when asked. */
    public static String getText(EditText editText, boolean trim) {
        // A null Editable reads as an empty string.
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }

    /** Text in textColor; the hint in a faded textColor; the underline and cursor handles in accentColor. */
    public static void applyColors(EditText editText, int textColor, int accentColor) {
        editText.setTextColor(textColor);
        // The mask keeps the red, green and blue of textColor and swaps in a fixed, lower alpha.
        editText.setHintTextColor((textColor & 0x00FFFFFF) | 0x61000000);
        editText.setBackgroundTintList(ColorStateList.valueOf(accentColor));
        // The selection highlight uses accentColor's hue with a fixed, lower alpha, built with the
        // same mask as the hint.
        editText.setHighlightColor((accentColor & 0x00FFFFFF) | 0x40000000);
    }
}
