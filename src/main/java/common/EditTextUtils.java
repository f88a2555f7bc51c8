package common;

import android.widget.EditText;

import androidx.core.graphics.ColorUtils;

/**
 * Text and colours of input fields.
 */
public final class EditTextUtils {

    private EditTextUtils() {
    }

    public static String getText(EditText editText, boolean trim) {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return trim ? text.trim() : text;
    }

    /** Text in textColor, the hint in a faded textColor, selected text highlighted in the accent. */
    public static void applyColors(EditText editText, int textColor, int accentColor) {
        editText.setTextColor(textColor);
        editText.setHintTextColor(ColorUtils.setAlphaComponent(textColor, 0x66));
        editText.setHighlightColor(ColorUtils.setAlphaComponent(accentColor, 0x66));
    }
}
