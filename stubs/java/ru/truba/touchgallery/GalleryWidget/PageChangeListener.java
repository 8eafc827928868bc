// Replacement for the missing part of the TouchGallery library, written for this project from the callers in the tree.
package ru.truba.touchgallery.GalleryWidget;

public interface PageChangeListener {
    void onPageSelected(int position);
}
