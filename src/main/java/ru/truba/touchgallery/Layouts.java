package ru.truba.touchgallery;

import com.elbevik.me.R;

public class Layouts {
    public static final int gallery = R.layout.gallery;
}
