/*
 * Copies text to the system clipboard and opens URLs in an app that handles ACTION_VIEW.
 */
package com.elbevik.me.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;

public class LinkUtils {

    public static void copyToClipboard(Context context, String text) {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    public static void openInBrowser(Context context, String url) {
        // This throws ActivityNotFoundException when no installed app handles the URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
