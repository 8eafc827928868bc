// Stand-in server for the remote services this app calls (Weibo API, OAuth page, weather feed, pictures), written for this project.
package weibo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {
    private final HttpServer http;
    final Pictures pictures;
    final WeiboApi api;

    private StandInServer(int port, File seed, File forecast) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pictures = new Pictures(this);
        WeatherFeed weather = new WeatherFeed(forecast == null ? new JSONObject() : read(forecast));
        api = new WeiboApi(this, seed == null ? new JSONObject() : read(seed), weather);
        OAuthPage oauth = new OAuthPage(api);
        http.createContext("/2/", api);
        http.createContext("/oauth2/", oauth);
        http.createContext("/dpool/", oauth);
        http.createContext("/v1/", weather);
        http.createContext("/forecastrss", weather);
        http.createContext("/pic/", pictures);
        http.createContext("/read", x -> send(x, 200, "text/html", "<html><title>Readable</title><body>" + new Req(x).s("url") + "</body></html>"));
        http.start();
    }

    public static StandInServer start(int port, File seed, File forecast) throws Exception {
        return new StandInServer(port, seed, forecast);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public String token(String user) {
        return api.issue(api.user(user));
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                new File(args.length > 1 ? args[1] : "stubs/seed.json"),
                new File(args.length > 2 ? args[2] : "stubs/forecast.json"));
        System.out.println("Stand-in server at " + s.url());
    }

    static JSONObject read(File f) throws Exception {
        return new JSONObject(Files.readString(f.toPath()));
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        x.getResponseBody().write(body);
        x.close();
    }

    static void send(HttpExchange x, int code, String type, String body) throws IOException {
        send(x, code, type + "; charset=utf-8", body.getBytes(UTF_8));
    }

    static class Req {
        final HttpExchange x;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange x) throws IOException {
            this.x = x;
            path = x.getRequestURI().getPath();
            form(x.getRequestURI().getRawQuery());
            String type = x.getRequestHeaders().getFirst("Content-Type");
            String body = new String(x.getRequestBody().readAllBytes(), ISO_8859_1);
            if (type != null && type.startsWith("multipart/form-data")) {
                String b = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : body.split(b)) {
                    int h = part.indexOf("\r\n\r\n");
                    if (h < 0) continue;
                    String head = part.substring(0, h), v = part.substring(h + 4, part.length() - 2);
                    String name = attr(head, "name"), file = attr(head, "filename");
                    if (file != null) files.put(name, v.getBytes(ISO_8859_1));
                    else p.put(name, new String(v.getBytes(ISO_8859_1), UTF_8));
                }
            } else {
                form(new String(body.getBytes(ISO_8859_1), UTF_8));
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            return i < 0 ? null : head.substring(i + key.length() + 3, head.indexOf('"', i + key.length() + 3));
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }

        String s(String k) {
            return p.get(k);
        }

        long l(String k, long d) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? d : Long.parseLong(v);
        }

        int i(String k, int d) {
            return (int) l(k, d);
        }
    }
}
