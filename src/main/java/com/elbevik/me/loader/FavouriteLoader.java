/*
 * Loads the favourites list through LoadRequest's paging and reshapes each reply so the shared
 * status parser can read it.
 */
package com.elbevik.me.loader;

import com.elbevik.me.service.weibo.ResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class FavouriteLoader extends LoadRequest {

    public FavouriteLoader(LoadListener listener) {
        super(listener, "favorites.json");
    }

    @Override
    List parse(String response) throws Exception {
        // Each favourite wraps its status. The statuses are pulled out and rewrapped under a
        // "statuses" key, giving parseStatuses the same shape as a timeline reply. A missing key
        // throws, and send() turns that into onFailed.
        JSONArray favorites = new JSONObject(response).getJSONArray("favorites");
        JSONArray statuses = new JSONArray();
        for (int i = 0; i < favorites.length(); i++) {
            statuses.put(favorites.getJSONObject(i).getJSONObject("status"));
        }
        return ResponseParser.parseStatuses(new JSONObject().put("statuses", statuses).toString());
    }
}
