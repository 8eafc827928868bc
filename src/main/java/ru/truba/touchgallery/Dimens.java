package ru.truba.touchgallery;

import com.elbevik.me.R;

public class Dimens {
    public static final int barHeight = R.dimen.action_bar_height;
}
