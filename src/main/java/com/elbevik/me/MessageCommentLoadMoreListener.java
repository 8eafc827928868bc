/*
 * Pages older comments into the message screen when the end of the comment list is reached. It
 * checks the shared commentLoading flag and the token, sets the flag, shows the footer, and asks
 * dataLoader for 20 comments below the filter's oldest id with request code 202.
 */
package com.elbevik.me;

import com.elbevik.me.util.TokenUtils;
import com.weibo.sdk.android.api.WeiboAPI;

class MessageCommentLoadMoreListener extends MessageLoadMoreListener {
    /**
     * The layout whose flags, ids and loader are used. The base class keeps its own layout
     * reference separately.
     */
    final MessageLayout messageLayout;

    MessageCommentLoadMoreListener(MessageLayout layout, MessageLayout messageLayout) {
        super(layout);
        this.messageLayout = messageLayout;
    }

    /**
     * Starts at most one comment load at a time for the selected filter (0, 1 or 2). Any other
     * filter value sends no request.
     */
    @Override
    public void onLastItemVisible() {
        // Nothing in this listener clears commentLoading, so later scrolls start no load until
        // other code resets it.
        if (!this.messageLayout.commentLoading) {
            if (TokenUtils.isTokenValid(this.messageLayout.accessToken)) {
                this.messageLayout.commentLoading = true;
                this.messageLayout.showCommentFooter();
                if (this.messageLayout.commentFilter == 0) {
                    // The boundary is the smallest id loaded under this filter, minus one. For
                    // example, 5000 gives 4999.
                    this.messageLayout.dataLoader.loadCommentsToMe(0L, -1L + this.messageLayout.commentMinIds[this.messageLayout.commentFilter], 20, 1, 202);
                } else if (this.messageLayout.commentFilter == 1) {
                    this.messageLayout.dataLoader.loadCommentsByMe(0L, -1L + this.messageLayout.commentMinIds[this.messageLayout.commentFilter], 20, 1, 202);
                } else if (this.messageLayout.commentFilter == 2) {
                    this.messageLayout.dataLoader.loadCommentMentions(0L, -1L + this.messageLayout.commentMinIds[this.messageLayout.commentFilter], 20, 1, WeiboAPI.AUTHOR_FILTER.ALL, WeiboAPI.SRC_FILTER.ALL, 202);
                }
            } else {
                // Without a valid token, no footer is shown and commentLoading stays false, so a
                // later scroll can try again.
                this.messageLayout.commentRefreshView.onRefreshComplete();
            }
        }
    }
}
