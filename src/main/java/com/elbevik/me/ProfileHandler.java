/*
 * Receives loaded status lists on the handler's thread and records them in the ProfileLayout's
 * loaded flags and status cache. The list reaches the adapter only when it belongs to the feature
 * currently on screen.
 */
package com.elbevik.me;

import android.os.Handler;
import android.os.Message;

import com.elbevik.me.data.bean.Status;

import java.util.List;

class ProfileHandler extends Handler {
    final ProfileLayout layout;

    ProfileHandler(ProfileLayout profileLayout) {
        this.layout = profileLayout;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        // arg1 is used as the feature index, so it must fall within loadedFlags; ProfileLoader
        // fills arg1 from its page number.
        int feature = message.arg1;
        this.layout.loadedFlags[feature] = true;
        List<Status> statuses = (List<Status>) message.obj;
        this.layout.statusCache.put(feature, statuses);
        this.layout.updateIds(feature, statuses);
        if (this.layout.currentFeature == feature) {
            this.layout.adapter.setStatuses(statuses);
            this.layout.adapter.notifyDataSetChanged();
        }
    }
}
