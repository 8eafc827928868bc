package com.elbevik.me.view;

/**
 * Marker interface with no members; it only tags implementing types.
 */
public interface Tagged {
}
