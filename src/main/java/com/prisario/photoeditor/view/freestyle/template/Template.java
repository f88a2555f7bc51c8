/*
 * A mutable list of cells with no checks. Callers add to the list returned by getCells, as
 * TemplateHelper does.
 */
package com.prisario.photoeditor.view.freestyle.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A collage layout: the place of each photo, {left, top, right, bottom} as parts of the canvas.
 */
public class Template {
    private final List<float[]> cells = new ArrayList<>();

    public List<float[]> getCells() {
        return cells;
    }
}
