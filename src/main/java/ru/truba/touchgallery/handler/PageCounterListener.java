/*
 * Keeps the activity's page counter in step with the pager's selected page.
 */
package ru.truba.touchgallery.handler;

import ru.truba.touchgallery.GalleryWidget.PageChangeListener;

class PageCounterListener implements PageChangeListener {
	
	final GalleryUrlActivity activity;
	
	private final int pageTotal;
	
	PageCounterListener(GalleryUrlActivity activity,int pageCount){
		this.activity = activity;
		this.pageTotal = pageCount;
	}
	
	@Override
	public void onPageSelected(int page) {
		// page is zero-based, so page 0 of 5 reads 1/5.
		activity.pageCounter.setText(String.valueOf(page + 1) + "/" + pageTotal);
	}
}
