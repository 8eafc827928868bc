// Stand-in for the Weibo OAuth authorize page and the registration page, written for this project.
package weibo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.net.URLEncoder;

import static java.nio.charset.StandardCharsets.UTF_8;

class OAuthPage implements HttpHandler {
    static final long EXPIRES_IN = 157679999;
    private final WeiboApi api;

    OAuthPage(WeiboApi api) {
        this.api = api;
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        StandInServer.Req r = new StandInServer.Req(x);
        if (r.path.equals("/dpool/ttt/h5/reg.php")) {
            page(x, 200, "Register", "<form><input name=\"mobile\"><button>Register</button></form>");
            return;
        }
        if (!r.path.equals("/oauth2/authorize")) {
            page(x, r.path.equals("/oauth2/default.html") ? 200 : 404, "Weibo", "");
            return;
        }
        String back = r.s("redirect_uri");
        if (back == null || r.s("client_id") == null) {
            page(x, 400, "Error", "redirect_uri and client_id are required");
            return;
        }
        String name = r.s("user");
        String to;
        // Weibo's authorize page asks the user to log in and may return a code, but this stub
        // redirects at once, ignores response_type and always puts a token in the fragment.
        synchronized (api) {
            WeiboApi.User u = name == null ? api.users.values().stream().findFirst().orElse(null) : api.find(name);
            to = u == null ? back + "?error=access_denied&error_code=21330&error_description=" + URLEncoder.encode("no such user", UTF_8)
                    : back + "#access_token=" + api.issue(u) + "&remind_in=" + EXPIRES_IN + "&expires_in=" + EXPIRES_IN + "&uid=" + u.id;
        }
        x.getResponseHeaders().set("Location", to);
        StandInServer.send(x, 302, "text/plain", new byte[0]);
    }

    private static void page(HttpExchange x, int code, String title, String body) throws IOException {
        StandInServer.send(x, code, "text/html", "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
    }
}
