package com.elbevik.me.view;

import android.content.DialogInterface;

import java.util.Map;

/**
 * Pairs a button label (the key) with its click listener (the value), so a button can be passed
 * around as a Map.Entry.
 */
class DialogButtonEntry implements Map.Entry {

    private CharSequence label;

    private DialogInterface.OnClickListener listener;

    public Object getKey() {

        return getLabel();
    }

    public Object getValue() {

        return getListener();
    }

    public Object setValue(Object object) {

        // Only a DialogInterface.OnClickListener or null may be passed; any other object throws
        // ClassCastException. The previous listener is returned, as Map.Entry asks.
        Object previous = getListener();
        setListener((DialogInterface.OnClickListener)object);
        return previous;
    }

    public DialogButtonEntry(CharSequence label, DialogInterface.OnClickListener listener) {

        this.label = label;
        this.listener = listener;
    }

    public CharSequence getLabel() {

        return label;
    }

    public DialogInterface.OnClickListener getListener() {

        return listener;
    }

    public DialogInterface.OnClickListener setListener(DialogInterface.OnClickListener listener) {

        this.listener = listener;
        return listener;
    }
}
