/*
 * Text sizes in sp units; the digit picker uses Medium.
 */
package com.cytelin.beetlog.view;

public final class FontSize { 
	
	public static final float Medium = 18.0f;
	public static final float Large = 22.0f;
	public static final float Small = 15.0f;
}
