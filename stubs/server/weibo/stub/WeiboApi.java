// Stand-in for the Weibo API endpoints under /2/ that the app calls, state in memory, written for this project.
package weibo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the users, posts and comments in memory. Seed data and new items share one rising id
 * counter, next, so a new id is always above every seeded id. handle() is synchronized. It maps
 * the access token to a user, checks that the endpoint's method is POST exactly when it is in
 * POSTS, and then routes. A Fail becomes its own status and error_code, and any other exception
 * becomes a 400 response with code 10008. Timelines stream the live posts newest first from the
 * descending TreeMap, and page() then applies since_id, max_id, page and count. Writes raise the
 * unread counters that remind/unread_count reports.
 */
class WeiboApi implements HttpHandler {
    static class User {
        long id;
        String screen;
        JSONObject seed;
        Set<Long> follows = new LinkedHashSet<>();
        List<Long> favs = new ArrayList<>();
        Map<Long, String> favTimes = new HashMap<>();
        Map<String, Integer> unread = new HashMap<>();
    }

    static class Item {
        long id, uid;
        String text, created;
    }

    static class Post extends Item {
        List<String> pics = new ArrayList<>();
        long retweet;
        boolean deleted;
        JSONObject geo;
    }

    static class Cmt extends Item {
        long sid, reply;
    }

    private static final String[] REMINDS = {"status", "follower", "cmt", "dm", "mention_status", "mention_cmt", "group",
            "private_group", "notice", "invite", "badge", "photo", "msgbox"};
    private static final Set<String> POSTS = Set.of("statuses/update.json", "statuses/upload.json", "statuses/repost.json",
            "statuses/destroy.json", "comments/create.json", "comments/reply.json", "comments/destroy.json",
            "favorites/create.json", "favorites/destroy.json", "friendships/create.json", "friendships/destroy.json", "remind/set_count.json");
    private static final Pattern MENTION = Pattern.compile("@([\\w\\-\\u4e00-\\u9fa5]+)"), TOPIC = Pattern.compile("#([^#]+)#");

    final Map<Long, User> users = new LinkedHashMap<>();
    private final TreeMap<Long, Post> posts = new TreeMap<>();
    private final TreeMap<Long, Cmt> cmts = new TreeMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final StandInServer server;
    private final WeatherFeed weather;
    private long next = 1;

    WeiboApi(StandInServer server, JSONObject seed, WeatherFeed weather) throws Exception {
        this.server = server;
        this.weather = weather;
        JSONArray a = seed.optJSONArray("users");
        for (int i = 0; a != null && i < a.length(); i++) {
            User u = new User();
            u.seed = a.getJSONObject(i);
            u.id = u.seed.getLong("id");
            u.screen = u.seed.getString("screen_name");
            users.put(u.id, u);
            next = Math.max(next, u.id + 1);
        }
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONArray f = a.getJSONObject(i).optJSONArray("follows");
            for (int j = 0; f != null && j < f.length(); j++) users.get(a.getJSONObject(i).getLong("id")).follows.add(user(f.getString(j)).id);
        }
        a = seed.optJSONArray("statuses");
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject s = a.getJSONObject(i);
            Post p = item(new Post(), s);
            p.retweet = s.optLong("retweet");
            JSONArray pics = s.optJSONArray("pics");
            for (int j = 0; pics != null && j < pics.length(); j++) p.pics.add(pics.getString(j));
            posts.put(p.id, p);
        }
        a = seed.optJSONArray("comments");
        for (int i = 0; a != null && i < a.length(); i++) {
            Cmt c = item(new Cmt(), a.getJSONObject(i));
            c.sid = a.getJSONObject(i).getLong("status");
            c.reply = a.getJSONObject(i).optLong("reply");
            cmts.put(c.id, c);
        }
    }

    private <T extends Item> T item(T t, JSONObject s) throws Exception {
        t.id = s.getLong("id");
        t.uid = user(s.getString("user")).id;
        t.text = s.getString("text");
        t.created = s.optString("created_at", now());
        next = Math.max(next, t.id + 1);
        return t;
    }

    @SuppressWarnings("serial")
    static class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String error) {
            super(error);
            this.status = status;
            this.code = code;
        }
    }

    private static Fail fail(int code, String error) {
        return new Fail(400, code, error);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    User find(String idOrName) {
        for (User u : users.values()) {
            if (u.screen.equals(idOrName) || String.valueOf(u.id).equals(idOrName)) return u;
        }
        return null;
    }

    User user(String idOrName) {
        User u = idOrName == null ? null : find(idOrName);
        if (u == null) throw fail(20003, "User does not exists!");
        return u;
    }

    /**
     * Tokens never expire here and are never revoked. Weibo's OAuth tokens carry an expiry.
     */
    synchronized String issue(User u) {
        String t = "2.00" + u.id + "_" + (tokens.size() + 1);
        tokens.put(t, u.id);
        return t;
    }

    @Override
    public synchronized void handle(HttpExchange x) throws IOException {
        StandInServer.Req r = new StandInServer.Req(x);
        Object out;
        int status = 200;
        try {
            Long uid = tokens.get(r.s("access_token"));
            if (uid == null) throw new Fail(403, 21332, "invalid_access_token");
            String path = r.path.substring(3);
            if (POSTS.contains(path) != x.getRequestMethod().equals("POST")) throw fail(10021, "HTTP method is not suported for this request");
            out = route(path, r, users.get(uid));
        } catch (Fail f) {
            status = f.status;
            out = new JSONObject(Map.of("error", f.getMessage(), "error_code", f.code, "request", r.path));
        } catch (Exception e) {
            status = 400;
            out = new JSONObject(Map.of("error", "param error: " + e, "error_code", 10008, "request", r.path));
        }
        StandInServer.send(x, status, "application/json", out.toString());
    }

    private Object route(String path, StandInServer.Req r, User me) throws Exception {
        switch (path) {
            case "account/get_uid.json":
                return new JSONObject().put("uid", me.id);
            case "users/show.json": {
                User u = user(who(r));
                JSONObject j = user(u, me);
                Post last = live().filter(p -> p.uid == u.id).findFirst().orElse(null);
                if (last != null) j.put("status", status(last, me, false));
                return j;
            }
            case "statuses/home_timeline.json":
                me.unread.remove("status");
                return page(r, "statuses", feature(r, live().filter(p -> p.uid == me.id || me.follows.contains(p.uid))), i -> status((Post) i, me, true));
            case "statuses/user_timeline.json": {
                User u = who(r) != null ? user(who(r)) : me;
                return page(r, "statuses", feature(r, live().filter(p -> p.uid == u.id)), i -> status((Post) i, me, true));
            }
            case "statuses/mentions.json": {
                boolean followed = r.i("filter_by_author", 0) == 1;
                return page(r, "statuses", live().filter(p -> mentions(p.text).contains(me) && (!followed || me.follows.contains(p.uid))), i -> status((Post) i, me, true));
            }
            case "statuses/repost_timeline.json": {
                long id = post(r).id;
                return page(r, "reposts", live().filter(p -> p.retweet == id), i -> status((Post) i, me, true));
            }
            case "search/topics.json": {
                String q = need(r, "q");
                return page(r, "statuses", live().filter(p -> p.text.contains(q)), i -> status((Post) i, me, true));
            }
            case "favorites.json": {
                JSONArray a = new JSONArray();
                List<Long> f = new ArrayList<>(me.favs);
                java.util.Collections.reverse(f);
                int count = Math.max(1, r.i("count", 20)), from = (Math.max(1, r.i("page", 1)) - 1) * count;
                for (Long id : f.subList(Math.min(from, f.size()), Math.min(from + count, f.size()))) {
                    a.put(new JSONObject().put("status", status(posts.get(id), me, true)).put("tags", new JSONArray()).put("favorited_time", me.favTimes.get(id)));
                }
                return new JSONObject().put("favorites", a).put("total_number", f.size());
            }
            case "statuses/update.json":
            case "statuses/upload.json": {
                Post p = new Post();
                p.text = need(r, "status");
                if (path.startsWith("statuses/upload")) {
                    byte[] pic = r.files.get("pic");
                    if (pic == null) throw fail(10016, "miss required parameter (pic)");
                    server.pictures.store("up" + next, pic);
                    p.pics.add("up" + next);
                }
                if (r.s("lat") != null && r.s("long") != null) {
                    p.geo = new JSONObject().put("type", "Point").put("coordinates", new JSONArray().put(Double.parseDouble(r.s("lat"))).put(Double.parseDouble(r.s("long"))));
                }
                return status(add(p, me), me, true);
            }
            case "statuses/repost.json": {
                Post o = post(r), p = new Post();
                p.retweet = o.retweet != 0 ? o.retweet : o.id;
                p.text = r.s("status") == null || r.s("status").isEmpty() ? "转发微博" : r.s("status");
                return status(add(p, me), me, true);
            }
            case "statuses/destroy.json": {
                Post p = post(r);
                if (p.uid != me.id) throw fail(20112, "Not your own status");
                JSONObject j = status(p, me, true);
                p.deleted = true;
                return j;
            }
            case "comments/show.json": {
                long id = post(r).id;
                boolean friends = r.i("filter_by_author", 0) == 1;
                return page(r, "comments", comments().filter(c -> c.sid == id && (!friends || me.follows.contains(c.uid))), i -> comment((Cmt) i, me));
            }
            case "comments/to_me.json":
                return page(r, "comments", comments().filter(c -> c.uid != me.id && (posts.get(c.sid).uid == me.id || c.reply != 0 && cmts.containsKey(c.reply) && cmts.get(c.reply).uid == me.id)), i -> comment((Cmt) i, me));
            case "comments/by_me.json":
                return page(r, "comments", comments().filter(c -> c.uid == me.id), i -> comment((Cmt) i, me));
            case "comments/mentions.json":
                return page(r, "comments", comments().filter(c -> mentions(c.text).contains(me)), i -> comment((Cmt) i, me));
            case "comments/create.json":
            case "comments/reply.json": {
                Post p = post(r);
                Cmt c = new Cmt(), to = null;
                c.text = need(r, "comment");
                if (path.startsWith("comments/reply")) {
                    to = cmts.get(r.l("cid", 0));
                    if (to == null) throw fail(20201, "target comment does not exist");
                    c.reply = to.id;
                    if (r.i("without_mention", 0) != 1) c.text = "回复@" + users.get(to.uid).screen + ":" + c.text;
                }
                c.id = next++;
                c.uid = me.id;
                c.sid = p.id;
                c.created = now();
                cmts.put(c.id, c);
                Set<User> told = new LinkedHashSet<>(List.of(users.get(p.uid)));
                if (to != null) told.add(users.get(to.uid));
                for (User u : told) count(u, me, "cmt");
                for (User u : mentions(c.text)) count(u, me, "mention_cmt");
                return comment(c, me);
            }
            case "comments/destroy.json": {
                Cmt c = cmts.get(r.l("cid", 0));
                if (c == null) throw fail(20201, "target comment does not exist");
                if (c.uid != me.id && posts.get(c.sid).uid != me.id) throw fail(20206, "Not your own comment");
                cmts.remove(c.id);
                return comment(c, me);
            }
            case "favorites/create.json":
            case "favorites/destroy.json": {
                Post p = post(r);
                me.favs.remove(p.id);
                if (path.startsWith("favorites/create")) {
                    me.favs.add(p.id);
                    me.favTimes.put(p.id, now());
                }
                return new JSONObject().put("status", status(p, me, true)).put("tags", new JSONArray()).put("favorited_time", now());
            }
            case "friendships/friends.json":
            case "friendships/followers.json": {
                User u = who(r) != null ? user(who(r)) : me;
                List<User> list = path.startsWith("friendships/friends") ? u.follows.stream().map(users::get).collect(Collectors.toList())
                        : users.values().stream().filter(o -> o.follows.contains(u.id)).collect(Collectors.toList());
                int count = Math.max(1, r.i("count", 50)), from = Math.min(list.size(), r.i("cursor", 0)), to = Math.min(list.size(), from + count);
                JSONArray a = new JSONArray();
                for (User o : list.subList(from, to)) a.put(user(o, me));
                return new JSONObject().put("users", a).put("next_cursor", to < list.size() ? to : 0).put("previous_cursor", Math.max(0, from - count)).put("total_number", list.size());
            }
            case "friendships/create.json":
            case "friendships/destroy.json": {
                User u = user(who(r));
                if (u == me) throw fail(20504, "Can not follow yourself");
                if (path.startsWith("friendships/create")) {
                    if (me.follows.add(u.id)) count(u, me, "follower");
                } else {
                    me.follows.remove(u.id);
                }
                return user(u, me);
            }
            // The topics are counted from #…# tags in the posts held here rather than taken from
            // site-wide trends. All of them sit under a single key, the current time.
            case "trends/hourly.json": {
                Map<String, Integer> n = new LinkedHashMap<>();
                live().forEach(p -> TOPIC.matcher(p.text).results().forEach(m -> n.merge(m.group(1), 1, Integer::sum)));
                JSONArray a = new JSONArray();
                for (Map.Entry<String, Integer> e : n.entrySet()) a.put(new JSONObject().put("name", e.getKey()).put("query", e.getKey()).put("amount", e.getValue()));
                return new JSONObject().put("trends", new JSONObject().put(now(), a)).put("as_of", System.currentTimeMillis() / 1000);
            }
            case "search/suggestions/at_users.json": {
                String q = need(r, "q").toLowerCase(Locale.ROOT);
                JSONArray a = new JSONArray();
                for (User u : users.values()) {
                    if (u.screen.toLowerCase(Locale.ROOT).contains(q) && a.length() < Math.max(1, r.i("count", 10))) {
                        a.put(new JSONObject().put("uid", u.id).put("nickname", u.screen).put("remark", ""));
                    }
                }
                return a;
            }
            case "remind/unread_count.json": {
                User u = who(r) != null ? user(who(r)) : me;
                JSONObject j = new JSONObject();
                for (String k : REMINDS) j.put(k, u.unread.getOrDefault(k, 0));
                return j;
            }
            case "remind/set_count.json":
                if (!List.of(REMINDS).contains(r.s("type"))) throw fail(10017, "parameter (type)'s value invalid");
                me.unread.remove(r.s("type"));
                return new JSONObject().put("result", true);
            // The address comes from the nearest city in the forecast data, not from real
            // geocoding of the coordinate.
            case "location/geo/geo_to_address.json":
                return weather.geoToAddress(need(r, "coordinate"));
            default:
                throw new Fail(404, 10014, "Request Api not found!");
        }
    }

    private static String need(StandInServer.Req r, String k) {
        String v = r.s(k);
        if (v == null || v.isEmpty()) throw fail(10016, "miss required parameter (" + k + ")");
        return v;
    }

    private static String who(StandInServer.Req r) {
        return r.s("uid") != null ? r.s("uid") : r.s("screen_name");
    }

    private Post post(StandInServer.Req r) {
        Post p = posts.get(r.l("id", 0));
        if (p == null || p.deleted) throw fail(20101, "target weibo does not exist!");
        return p;
    }

    private Stream<Post> live() {
        return posts.descendingMap().values().stream().filter(p -> !p.deleted);
    }

    private Stream<Cmt> comments() {
        return cmts.descendingMap().values().stream().filter(c -> !posts.get(c.sid).deleted);
    }

    private static Stream<Post> feature(StandInServer.Req r, Stream<Post> s) {
        int f = r.i("feature", 0);
        return f == 1 ? s.filter(p -> p.retweet == 0) : f == 2 ? s.filter(p -> !p.pics.isEmpty()) : f > 2 ? s.filter(p -> false) : s;
    }

    private Set<User> mentions(String text) {
        Set<User> out = new LinkedHashSet<>();
        Matcher m = MENTION.matcher(text);
        while (m.find()) {
            for (User u : users.values()) if (u.screen.equals(m.group(1))) out.add(u);
        }
        return out;
    }

    private static void count(User u, User from, String type) {
        if (u != from) u.unread.merge(type, 1, Integer::sum);
    }

    private Post add(Post p, User me) {
        p.id = next++;
        p.uid = me.id;
        p.created = now();
        posts.put(p.id, p);
        for (User u : users.values()) if (u.follows.contains(me.id)) count(u, me, "status");
        for (User u : mentions(p.text)) count(u, me, "mention_status");
        return p;
    }

    interface Json {
        JSONObject of(Item i) throws Exception;
    }

    private JSONObject page(StandInServer.Req r, String key, Stream<? extends Item> s, Json f) throws Exception {
        long since = r.l("since_id", 0), max = r.l("max_id", 0);
        // count has no upper limit here. Weibo's timeline endpoints allow at most 100 items per
        // page.
        int count = r.i("count", 20) > 0 ? r.i("count", 20) : 20, from = (Math.max(1, r.i("page", 1)) - 1) * count;
        List<Item> all = s.filter(i -> i.id > since && (max <= 0 || i.id <= max)).collect(Collectors.toList());
        int to = Math.min(all.size(), from + count);
        JSONArray a = new JSONArray();
        for (Item i : all.subList(Math.min(from, to), to)) a.put(f.of(i));
        return new JSONObject().put(key, a).put("hasvisible", false).put("previous_cursor", 0)
                .put("next_cursor", to < all.size() ? all.get(to).id : 0).put("total_number", all.size());
    }

    private JSONObject user(User u, User me) throws Exception {
        JSONObject s = u.seed;
        String pic = "avatar" + u.id;
        long followers = users.values().stream().filter(o -> o.follows.contains(u.id)).count();
        long bi = u.follows.stream().filter(id -> users.get(id).follows.contains(u.id)).count();
        return new JSONObject().put("id", u.id).put("idstr", String.valueOf(u.id)).put("screen_name", u.screen)
                .put("name", s.optString("name", u.screen)).put("province", s.optInt("province", 11)).put("city", s.optInt("city", 1))
                .put("location", s.optString("location")).put("description", s.optString("description")).put("url", "")
                .put("profile_image_url", server.pictures.url("thumb", pic)).put("profile_url", "u/" + u.id)
                .put("domain", "").put("weihao", "").put("gender", s.optString("gender", "n"))
                .put("followers_count", followers).put("friends_count", u.follows.size())
                .put("statuses_count", live().filter(p -> p.uid == u.id).count()).put("favourites_count", u.favs.size())
                .put("created_at", s.optString("created_at", now())).put("following", me.follows.contains(u.id))
                .put("allow_all_act_msg", true).put("geo_enabled", true).put("verified", s.optBoolean("verified"))
                .put("verified_type", s.optBoolean("verified") ? 0 : -1).put("allow_all_comment", true)
                .put("avatar_large", server.pictures.url("large", pic)).put("verified_reason", s.optString("verified_reason"))
                .put("follow_me", u.follows.contains(me.id)).put("online_status", 0).put("bi_followers_count", bi).put("lang", "zh-cn");
    }

    private JSONObject status(Post p, User me, boolean withUser) throws Exception {
        JSONObject j = new JSONObject().put("created_at", p.created).put("id", p.id).put("mid", p.id).put("idstr", String.valueOf(p.id));
        if (p.deleted) return j.put("text", "此微博已被作者删除。").put("deleted", "1");
        JSONArray pics = new JSONArray();
        for (String n : p.pics) pics.put(new JSONObject().put("thumbnail_pic", server.pictures.url("thumbnail", n)));
        if (!p.pics.isEmpty()) {
            j.put("thumbnail_pic", server.pictures.url("thumbnail", p.pics.get(0))).put("bmiddle_pic", server.pictures.url("bmiddle", p.pics.get(0)))
                    .put("original_pic", server.pictures.url("large", p.pics.get(0)));
        }
        // source always links to this server, and attitudes_count is always 0. Weibo names the
        // posting client and counts the likes.
        j.put("text", p.text).put("source", src())
                .put("favorited", me.favs.contains(p.id)).put("truncated", false).put("in_reply_to_status_id", "")
                .put("in_reply_to_user_id", "").put("in_reply_to_screen_name", "").put("geo", p.geo == null ? JSONObject.NULL : p.geo)
                .put("pic_urls", pics).put("reposts_count", posts.values().stream().filter(o -> !o.deleted && o.retweet == p.id).count())
                .put("comments_count", cmts.values().stream().filter(c -> c.sid == p.id).count()).put("attitudes_count", 0).put("mlevel", 0);
        if (withUser) j.put("user", user(users.get(p.uid), me));
        if (p.retweet != 0) j.put("retweeted_status", status(posts.get(p.retweet), me, true));
        return j;
    }

    private String src() {
        return "<a href=\"" + server.url() + "\" rel=\"nofollow\">微博 weibo.com</a>";
    }

    private JSONObject comment(Cmt c, User me) throws Exception {
        JSONObject j = new JSONObject().put("created_at", c.created).put("id", c.id).put("idstr", String.valueOf(c.id))
                .put("mid", String.valueOf(c.id)).put("text", c.text).put("source", src())
                .put("user", user(users.get(c.uid), me)).put("status", status(posts.get(c.sid), me, true));
        Cmt to = cmts.get(c.reply);
        if (to != null) j.put("reply_comment", comment(to, me).put("status", JSONObject.NULL));
        return j;
    }
}
