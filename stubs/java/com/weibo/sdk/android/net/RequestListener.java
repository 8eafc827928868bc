// Replacement for the Weibo SDK interface RequestListener, written for this project.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
