/*
 * Background thread that first asks the layout's status store for one page of the user's statuses.
 * A non-empty result is posted to the layout's handler. Otherwise a user timeline request is
 * started for the layout's screen name and this loader's feature.
 */
package com.elbevik.me;

import android.os.Message;

import com.elbevik.me.data.bean.Status;
import com.weibo.sdk.android.api.WeiboAPI;

import java.util.List;

class ProfileLoader extends Thread {
    final ProfileLayout layout;
    private final int page;
    private final WeiboAPI.FEATURE feature;

    ProfileLoader(ProfileLayout profileLayout, int page, WeiboAPI.FEATURE feature) {
        this.layout = profileLayout;
        this.page = page;
        this.feature = feature;
    }

    @Override
    public void run() {
        List<Status> statuses = this.layout.statusStore.getStatusList(this.layout.user.mId, this.page);
        // A null list and an empty list both fall through to the network timeline request.
        if ((statuses != null) && (statuses.size() != 0)) {
            Message message = this.layout.handler.obtainMessage();
            // The page number travels in arg1, which ProfileHandler reads as the feature index.
            message.arg1 = this.page;
            message.obj = statuses;
            this.layout.handler.sendMessage(message);
        } else {
            this.layout.timelineRequest.loadUserTimeline(this.layout.screenName, this.feature);
        }
    }
}
