/*
 * One shared instance builds templates on demand, and each call returns a new Template.
 */
package com.prisario.photoeditor.view.freestyle.template;

/**
 * Makes the collage layouts. The default one for n photos is a grid of as many columns as the
 * square root of n rounded up, filled row by row, each photo inset by a twentieth of its cell so
 * the photos stand apart.
 */
public class TemplateHelper {
    private static final TemplateHelper INSTANCE = new TemplateHelper();
    private static final float INSET = 0.05f;

    public static TemplateHelper get() {
        return INSTANCE;
    }

    public Template getDefaultTemplate(int count) {
        Template template = new Template();
        // A zero or negative count gives an empty template, which places no photos.
        if (count <= 0) {
            return template;
        }
        // For 5 photos: 3 columns and 2 rows, with cells 1/3 wide and 1/2 high. Photo 4 sits at
        // column 1, row 1, so its place runs from about 0.35 to 0.65 across and 0.525 to 0.975
        // down.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (float) columns);
        float cellWidth = 1f / columns;
        float cellHeight = 1f / rows;
        for (int i = 0; i < count; i++) {
            float left = (i % columns) * cellWidth;
            float top = (i / columns) * cellHeight;
            template.getCells().add(new float[]{left + cellWidth * INSET, top + cellHeight * INSET,
                    left + cellWidth * (1 - INSET), top + cellHeight * (1 - INSET)});
        }
        return template;
    }
}
