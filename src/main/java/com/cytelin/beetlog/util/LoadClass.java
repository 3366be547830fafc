package com.cytelin.beetlog.util;

import android.content.Context;

import com.cytelin.beetlog.R;

/**
 * A load class: a range of values from its lower bound up to, not including, its upper bound.
 * Class k spans bound k-1 to bound k of the array R.array.load_class_bounds.
 */
public class LoadClass {
	private final double mLower;
	private final double mUpper;

	private LoadClass(double lower, double upper) {
		mLower = lower;
		mUpper = upper;
	}

	/**
	 * @return the numbers of the load classes, starting at 1; null when there are none
	 */
	public static int[] getLoadClasses(Context context) {
		int[] bounds = context.getResources().getIntArray(R.array.load_class_bounds);
		if (bounds.length < 2) {
			return null;
		}
		int[] classes = new int[bounds.length - 1];
		for (int i = 0; i < classes.length; i++) {
			classes[i] = i + 1;
		}
		return classes;
	}

	/**
	 * @return one load class per given number, in the same order
	 */
	public static LoadClass[] getBounds(Context context, int[] classes) {
		int[] bounds = context.getResources().getIntArray(R.array.load_class_bounds);
		LoadClass[] loadClasses = new LoadClass[classes.length];
		for (int i = 0; i < classes.length; i++) {
			loadClasses[i] = new LoadClass(bounds[classes[i] - 1], bounds[classes[i]]);
		}
		return loadClasses;
	}

	public boolean containsValue(double value) {
		return value >= mLower && value < mUpper;
	}
}
