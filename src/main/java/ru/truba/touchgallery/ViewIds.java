package ru.truba.touchgallery;

import com.elbevik.me.R;

public class ViewIds {
    public static final int controls = R.id.controls;
    public static final int topBar = R.id.topBar;
    public static final int bottomBar = R.id.bottomBar;
    public static final int back = R.id.back;
    public static final int pageCounter = R.id.pageCounter;
    public static final int rotateRight = R.id.rotateRight;
    public static final int rotateLeft = R.id.rotateLeft;
    public static final int save = R.id.save;
    public static final int viewPager = R.id.viewPager;
}
