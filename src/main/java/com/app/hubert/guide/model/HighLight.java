/*
 * Describes one highlighted area: a rectangle computed from a given view, plus padding, corner
 * radius, one of four shapes and a tip that may be null.
 */
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface HighLight {
     RectF getHighlightRect(View view);

     int getPadding();

     @Nullable
     TipInfo getTipInfo();


     float getRadius();

     Shape getShape();

     enum Shape {
         CIRCLE,         // 圆形
         RECTANGLE, // 矩形
         OVAL, // 椭圆
         ROUND_RECTANGLE //圆角矩形
    }
}
