/*
 * Callbacks through which LoadRequest reports loaded pages, refreshes, failures and empty pages,
 * always on the main thread.
 */
package com.elbevik.me.loader;

public interface LoadListener {
    void onLoaded(LoadRequest request, Object response);

    void onRefreshed(LoadRequest request, Object response);

    void onFailed(LoadRequest request, String reason);

    void onEmpty();
}
