/*
 * Declares a single refresh() callback for views that reload their content.
 */
package com.elbevik.me.view;

public abstract interface Refreshable {
	
	public abstract void refresh();
}
