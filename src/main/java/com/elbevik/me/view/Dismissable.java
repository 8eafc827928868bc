/*
 * Declares a single dismiss() callback for views or windows that can be closed.
 */
package com.elbevik.me.view;

public abstract interface Dismissable {
	
	public abstract void dismiss();
}
