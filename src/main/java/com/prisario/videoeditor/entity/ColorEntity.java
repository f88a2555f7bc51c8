package com.prisario.videoeditor.entity;

/**
 * Fill color for either a single color or a gradient. Equality compares all four fields, even
 * those a solid color leaves unused.
 */
public class ColorEntity {
    private int type;//0：单色， 1：渐变
    private int orientation;//渐变方向
    private int color0;//单色或渐变开始颜色
    private int color1;//渐变结束颜色

    public ColorEntity() {
    }

    /**
     * Orientation and color1 stay 0, so two solid colors built this way are equal only if type and
     * color0 match.
     */
    public ColorEntity(int type, int color0) {
        this.type = type;
        this.color0 = color0;
    }

    /**
     * equals is overridden without hashCode, so equal instances can still land in different hash
     * buckets.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        ColorEntity colorEntity = (ColorEntity) obj;
        if (colorEntity.type == type
                && colorEntity.orientation == orientation && colorEntity.color0 == color0
                && colorEntity.color1 == color1) {
            return true;
        }
        return false;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The solid color, or the start color of a gradient.
     */
    public int getColor() {
        return color0;
    }

    public int getColor0() {
        return color0;
    }

    public void setColor0(int color0) {
        this.color0 = color0;
    }

    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }
}
