/*
 * Pages topic search results. setQuery adds the q parameter sent with later requests.
 */
package com.elbevik.me.loader;

public class TopicLoader extends LoadRequest {

    public TopicLoader(LoadListener listener) {
        super(listener, "search/topics.json");
    }

    public void setQuery(String query) {
        params.add("q", query);
    }
}
