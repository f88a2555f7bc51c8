/*
 * Sets three private fields of a SlidingUpPanelLayout (panel height, slide state and shadow
 * drawable) by reflection. Each method repeats the same lookup, unlock and assign steps, and no
 * setter runs, so these calls do not ask the layout to re-measure or redraw.
 */
package com.prisario.videoeditor.utils;

import android.graphics.drawable.Drawable;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;

/**
 * Writes private fields of {@link SlidingUpPanelLayout} through reflection.
 */
public class SlidingUpPannelTools {
	public static void setPanelHeight(SlidingUpPanelLayout slidingUpPannel, int peekHeight) {
		// getDeclaredField searches only this runtime class, so the field is found only when the
		// object's own class declares it, not when it is a subclass.
		Class<? extends SlidingUpPanelLayout> clazz = slidingUpPannel.getClass();
		Field field = null;
		try {
			field = clazz.getDeclaredField("mPanelHeight");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// This is needed because the field is private; without it, set throws
		// IllegalAccessException.
		field.setAccessible(true);
		try {
			field.set(slidingUpPannel, peekHeight);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void setSlideState(SlidingUpPanelLayout slidingUpPannel, SlidingUpPanelLayout.PanelState state) {
		Class<? extends SlidingUpPanelLayout> clazz = slidingUpPannel.getClass();
		Field field = null;
		try {
			field = clazz.getDeclaredField("mSlideState");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		field.setAccessible(true);
		try {
			field.set(slidingUpPannel, state);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public static void setShadowDrawable(SlidingUpPanelLayout slidingUpPannel, Drawable drawable) {
		Class<? extends SlidingUpPanelLayout> clazz = slidingUpPannel.getClass();
		Field field = null;
		try {
			field = clazz.getDeclaredField("mShadowDrawable");
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		field.setAccessible(true);
		try {
			// A null drawable is stored as well, since nothing here checks the argument.
			field.set(slidingUpPannel, drawable);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
