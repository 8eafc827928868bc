/*
 * Pages older mentions into the message screen when the end of the mention list is reached. It
 * asks dataLoader for 20 statuses below the current filter's oldest id, with request code 302.
 */
package com.elbevik.me;

import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageMentionLoadMoreListener extends MessageLoadMoreListener {
    /**
     * Layout used for the flags, ids and loader. The base class holds its own layout reference.
     */
    final MessageLayout messageLayout;

    MessageMentionLoadMoreListener(MessageLayout layout, MessageLayout messageLayout) {
        super(layout);
        this.messageLayout = messageLayout;
    }

    /**
     * Follows the same pattern as the comment loader, guarded by statusLoading. mentionFilter 0
     * asks for mentions from all authors, and 1 only from ATTENTIONS.
     */
    @Override
    public void onLastItemVisible() {
        if (!this.messageLayout.statusLoading) {
            if (TokenUtils.isTokenValid(this.messageLayout.accessToken)) {
                // Nothing in this listener clears statusLoading, so later scrolls start no load
                // until other code resets it.
                this.messageLayout.statusLoading = true;
                this.messageLayout.showMentionFooter();
                if (this.messageLayout.mentionFilter == 0) {
                    // The boundary is the filter's statusMinIds entry minus one. For example, 9000
                    // gives 8999.
                    this.messageLayout.dataLoader.loadMentions(0L, -1L + this.messageLayout.statusMinIds[this.messageLayout.mentionFilter], 20, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 302);
                } else if (this.messageLayout.mentionFilter == 1) {
                    this.messageLayout.dataLoader.loadMentions(0L, -1L + this.messageLayout.statusMinIds[this.messageLayout.mentionFilter], 20, 1, WeiboAPI.AUTHOR_FILTER.ATTENTIONS, WeiboAPI.SRC_FILTER.ALL, WeiboAPI.TYPE_FILTER.ALL, false, 302);
                }
            } else {
                // Without a valid token, statusLoading stays false and no footer is shown, so a
                // later scroll retries.
                this.messageLayout.mentionRefreshView.onRefreshComplete();
            }
        }
    }
}
