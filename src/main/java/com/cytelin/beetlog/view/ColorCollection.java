/*
 * Shared colours; orange at alpha 250 of 255 tints pressed picker buttons.
 */
package com.cytelin.beetlog.view;

import android.graphics.Color;

public class ColorCollection {
	
	public static final int orangeWithAlpha = Color.argb(250, 255, 119, 0); //FF7700
	
}
