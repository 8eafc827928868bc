// Pages a statuses list from the Weibo API 20 at a time; results reach the LoadListener on the main thread.
package com.elbevik.me.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elbevik.me.data.AppSettings;
import com.elbevik.me.service.weibo.ResponseParser;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the API path and may override parse for replies shaped differently.
 */
public class LoadRequest extends WeiboAPI {

    /**
     * Callbacks are posted to the main looper, so items, page and the listener are only touched on
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LoadListener listener;
    private final String path;
    /**
     * Subclasses add filters here. They are copied into a fresh query on each send, so count and
     * page never build up in this object.
     */
    final WeiboParameters params = new WeiboParameters();
    /**
     * The same list instance goes to every callback, so the listener holds a live list that grows
     * with each loaded page.
     */
    private final List items = new ArrayList();
    /**
     * Holds the last page delivered. Before any load it is 0, so loadMore then asks for page 1.
     */
    private int page;

    LoadRequest(LoadListener listener, String path) {
        // The listener must also be a Context, or this cast throws ClassCastException.
        super(AppSettings.getInstance((Context) listener).getCurrentToken());
        this.listener = listener;
        this.path = path;
    }

    public void load() {
        send(1, false);
    }

    public void refresh() {
        send(1, true);
    }

    /**
     * For example, after page 2 is delivered this asks for page 3.
     */
    public void loadMore() {
        send(page + 1, false);
    }

    List parse(String response) throws Exception {
        return ResponseParser.parseStatuses(response);
    }

    private void send(final int p, final boolean refresh) {
        WeiboParameters query = new WeiboParameters();
        query.putAll(params);
        query.add("count", 20);
        query.add("page", p);
        request(host() + "/2/" + path, query, "GET", new RequestListener() {
            @Override
            public void onComplete(String response) {
                try {
                    // Parse exceptions are routed to the failure path, just like network errors.
                    post(p, refresh, parse(response), null);
                } catch (Exception e) {
                    post(p, refresh, null, e.getMessage());
                }
            }

            @Override
            public void onIOException(IOException e) {
                post(p, refresh, null, e.getMessage());
            }

            @Override
            public void onError(WeiboException e) {
                post(p, refresh, null, e.getMessage());
            }
        });
    }

    private void post(final int p, final boolean refresh, final List result, final String reason) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null result is the failure signal from send().
                if (result == null) {
                    listener.onFailed(LoadRequest.this, reason);
                    return;
                }
                // An empty page from load or loadMore calls onEmpty and leaves items and page
                // unchanged. An empty refresh falls through: at p=1 it clears items, sets page to
                // 1 and reports an empty list.
                if (result.isEmpty() && !refresh) {
                    listener.onEmpty();
                    return;
                }
                // Page 1 replaces the list, and later pages append to it.
                if (p == 1) items.clear();
                items.addAll(result);
                page = p;
                if (refresh) {
                    listener.onRefreshed(LoadRequest.this, items);
                } else {
                    listener.onLoaded(LoadRequest.this, items);
                }
            }
        });
    }
}
