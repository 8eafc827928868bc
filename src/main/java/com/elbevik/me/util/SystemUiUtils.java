/*
 * Hides the navigation bar on one device brand. hideNavigation checks Build.BRAND
 * case-insensitively and requires API 14 or later. applySystemUiFlags then calls
 * View.setSystemUiVisibility with SYSTEM_UI_FLAG_HIDE_NAVIGATION through reflection, so the class
 * needs no compile-time reference to those members. All errors are printed and ignored, leaving
 * the window unchanged.
 */
package com.elbevik.me.util;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SystemUiUtils {
	private static boolean isMeizuDevice() {
		String brand = Build.BRAND;

		return brand.toLowerCase().contains("meizu")
				&& Build.VERSION.SDK_INT >= 14;
	}

	private static boolean shouldHideNavigation() {
		return isMeizuDevice();
	}

	public static void hideNavigation(Window window) {
		try {
			if (shouldHideNavigation())
				applySystemUiFlags(window.getDecorView());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private static void applySystemUiFlags(View view) {
		
		try {
			@SuppressWarnings("rawtypes")
			Class viewClass = View.class;

			// public void setSystemUiVisibility (int visibility)
			Method setSystemUiVisibility = viewClass.getMethod(
					"setSystemUiVisibility", new Class[] { int.class });

			// public static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION
			Field fSystemUiHideNavigation = viewClass.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");

			// If reading the flag fails, flags stays null and invoke throws for the int parameter;
			// the outer catch prints that error.
			Object flags = null;

			try {
				flags = fSystemUiHideNavigation.get(null);
			} catch (Exception e) {
			}

			setSystemUiVisibility.invoke(view, flags);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
