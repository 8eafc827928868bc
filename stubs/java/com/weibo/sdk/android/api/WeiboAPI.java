// Replacement for the Weibo SDK class WeiboAPI, written for this project.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.util.Utility;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WeiboAPI {
    public enum FEATURE { ALL, ORIGINAL, PICTURE, VIDEO, MUSICE }
    public enum AUTHOR_FILTER { ALL, ATTENTIONS }
    public enum SRC_FILTER { ALL }
    public enum TYPE_FILTER { ALL }
    public enum FRIEND_TYPE { ATTENTIONS }
    public enum RANGE { ATTENTIONS }
    public enum COMMENTS_TYPE { NONE }

    private final Oauth2AccessToken token;

    public WeiboAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /**
     * The server address comes from the weibo.host system property in this stub; the Weibo SDK's
     * WeiboAPI builds its request URLs on a fixed API server address.
     */
    public static String host() {
        return System.getProperty("weibo.host", "https://api.weibo.com");
    }

    void call(String path, String method, RequestListener listener, Object... pairs) {
        WeiboParameters p = new WeiboParameters();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Enum) v = ((Enum<?>) v).ordinal();
            if (v instanceof Boolean) v = (Boolean) v ? 1 : 0;
            if (v != null) p.add((String) pairs[i], v.toString());
        }
        request(host() + "/2/" + path, p, method, listener);
    }

    protected void request(String url, WeiboParameters params, String method, RequestListener listener) {
        if (token != null) params.add("access_token", token.getToken());
        new Thread(() -> run(url, params, "POST".equals(method), listener)).start();
    }

    private static void run(String url, WeiboParameters params, boolean post, RequestListener listener) {
        try {
            String query = Utility.encodeUrl(params);
            HttpURLConnection c = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            c.setConnectTimeout(20000);
            c.setReadTimeout(30000);
            if (post) {
                c.setDoOutput(true);
                String pic = params.get("pic");
                if (pic == null) {
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write(query.getBytes(UTF_8));
                } else {
                    String b = "weibo" + System.nanoTime();
                    c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
                    OutputStream o = c.getOutputStream();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (e.getValue() == null) continue;
                        boolean file = e.getKey().equals("pic");
                        o.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\""
                                + (file ? "; filename=\"pic.jpg\"\r\nContent-Type: application/octet-stream" : "")
                                + "\r\n\r\n").getBytes(UTF_8));
                        if (file) {
                            try (InputStream in = new FileInputStream(pic)) {
                                in.transferTo(o);
                            }
                        } else {
                            o.write(e.getValue().getBytes(UTF_8));
                        }
                        o.write("\r\n".getBytes(UTF_8));
                    }
                    o.write(("--" + b + "--\r\n").getBytes(UTF_8));
                }
            }
            int code = c.getResponseCode();
            InputStream in = code == 200 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(in.readAllBytes(), UTF_8);
            if (code == 200) {
                listener.onComplete(body);
                return;
            }
            String message = body;
            try {
                JSONObject j = new JSONObject(body);
                message = j.optString("error", body);
                code = j.optInt("error_code", code);
            } catch (JSONException e) {
            }
            listener.onError(new WeiboException(message, code));
        } catch (IOException e) {
            listener.onIOException(e);
        }
    }
}
