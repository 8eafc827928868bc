package ru.truba.touchgallery.GalleryWidget;

public interface PageChangeListener {
    void onPageSelected(int position);
}
