// Stand-in for the Yahoo place lookup, the Yahoo weather RSS feed and Weibo's geo_to_address, read from a forecast file, written for this project.
package weibo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves two HTTP paths and one lookup from the cities array in the forecast JSON. A path of the
 * form /v1/places.q(name) returns an XML place with the woeid of the city whose name matches, and
 * /forecastrss?w=woeid returns an RSS forecast built from that city's "now" and "days" entries.
 * Forecast dates are counted from today's clock. The constructor runs every condition text of each
 * city with a woeid through code(), so an unknown text fails at start-up. geoToAddress picks the
 * city nearest to a "long,lat" pair by squared degree distance.
 */
class WeatherFeed implements HttpHandler {
    private static final Map<String, Integer> CODES = Map.ofEntries(Map.entry("Thunderstorms", 4), Map.entry("Showers", 11),
            Map.entry("Rain", 12), Map.entry("Snow", 16), Map.entry("Hail", 17), Map.entry("Fog", 20), Map.entry("Haze", 21),
            Map.entry("Cloudy", 26), Map.entry("Mostly Cloudy", 28), Map.entry("Partly Cloudy", 30), Map.entry("Clear", 31),
            Map.entry("Sunny", 32), Map.entry("Fair", 34), Map.entry("Scattered Showers", 40));
    private final JSONArray cities;

    WeatherFeed(JSONObject forecast) throws Exception {
        cities = forecast.optJSONArray("cities") == null ? new JSONArray() : forecast.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (!c.has("woeid")) continue;
            code(c.getJSONObject("now").getString("text"));
            for (int j = 0; j < c.getJSONArray("days").length(); j++) code(c.getJSONArray("days").getJSONObject(j).getString("text"));
        }
    }

    JSONObject geoToAddress(String coordinate) throws Exception {
        String[] c = coordinate.split(",");
        double lon = Double.parseDouble(c[0].trim()), lat = Double.parseDouble(c[1].trim());
        JSONObject best = null;
        double d = Double.MAX_VALUE;
        for (int i = 0; i < cities.length(); i++) {
            JSONObject o = cities.getJSONObject(i);
            double e = Math.pow(o.getDouble("lat") - lat, 2) + Math.pow(o.getDouble("long") - lon, 2);
            if (e < d) {
                d = e;
                best = o;
            }
        }
        JSONArray geos = new JSONArray();
        if (best != null) {
            geos.put(new JSONObject().put("longitude", String.valueOf(lon)).put("latitude", String.valueOf(lat))
                    .put("city_name", best.getString("city")).put("province_name", best.getString("province"))
                    .put("address", best.optString("address")).put("city", best.optInt("city_code")).put("province", best.optInt("province_code")));
        }
        return new JSONObject().put("geos", geos);
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        try {
            answer(x);
        } catch (Exception e) {
            StandInServer.send(x, 500, "text/plain", e.toString());
        }
    }

    private void answer(HttpExchange x) throws Exception {
        StandInServer.Req r = new StandInServer.Req(x);
        if (r.path.startsWith("/v1/places.q(") && r.path.endsWith(")")) {
            String q = r.path.substring(13, r.path.length() - 1).replace('+', ' ');
            JSONObject c = find(o -> q.equalsIgnoreCase(o.optString("city")) || q.equalsIgnoreCase(o.optString("name"))
                    || q.equals(o.optString("city") + "市"));
            StandInServer.send(x, 200, "application/xml", c == null || !c.has("woeid") ? "<places count=\"0\"/>"
                    : "<places count=\"1\"><place><woeid>" + c.getLong("woeid") + "</woeid><name>" + esc(c.optString("name")) + "</name></place></places>");
            return;
        }
        if (!r.path.equals("/forecastrss")) {
            StandInServer.send(x, 404, "text/plain", "not found");
            return;
        }
        JSONObject c = find(o -> String.valueOf(o.optLong("woeid", -1)).equals(r.s("w")));
        StandInServer.send(x, 200, "application/rss+xml", c == null ? "<rss version=\"2.0\"><channel><title>Yahoo! Weather - Error</title>"
                + "<description>Yahoo! Weather Error</description><item><title>City not found</title></item></channel></rss>" : rss(c));
    }

    private JSONObject find(java.util.function.Predicate<JSONObject> p) {
        for (int i = 0; i < cities.length(); i++) {
            if (p.test(cities.optJSONObject(i))) return cities.optJSONObject(i);
        }
        return null;
    }

    private static String rss(JSONObject c) throws Exception {
        String place = esc(c.optString("name") + ", " + c.optString("region")), when = date("EEE, d MMM yyyy hh:mm a z", 0);
        JSONObject now = c.getJSONObject("now");
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < c.getJSONArray("days").length(); i++) {
            JSONObject d = c.getJSONArray("days").getJSONObject(i);
            days.append(String.format("<yweather:forecast day=\"%s\" date=\"%s\" low=\"%d\" high=\"%d\" text=\"%s\" code=\"%d\"/>%n",
                    date("EEE", i), date("d MMM yyyy", i), d.getInt("low"), d.getInt("high"), d.getString("text"), code(d.getString("text"))));
        }
        // The units are always Fahrenheit whatever unit the request asks for, and the wind,
        // visibility, pressure and sunrise/sunset values are fixed. Yahoo's feed accepted u=c for
        // Celsius and reported current readings.
        return String.format("""
                <?xml version="1.0" encoding="UTF-8"?>
                <rss version="2.0" xmlns:yweather="http://xml.weather.yahoo.com/ns/rss/1.0" xmlns:geo="http://www.w3.org/2003/01/geo/wgs84_pos#">
                <channel>
                <title>Yahoo! Weather - %1$s</title>
                <link>http://weather.yahoo.com/</link>
                <description>Yahoo! Weather for %1$s</description>
                <language>en-us</language>
                <lastBuildDate>%2$s</lastBuildDate>
                <yweather:location city="%3$s" region="%4$s" country="%5$s"/>
                <yweather:units temperature="F" distance="mi" pressure="in" speed="mph"/>
                <yweather:wind chill="%6$d" direction="180" speed="7"/>
                <yweather:atmosphere humidity="%7$d" visibility="6.21" pressure="29.9" rising="0"/>
                <yweather:astronomy sunrise="5:50 am" sunset="7:20 pm"/>
                <image><title>Yahoo! Weather</title></image>
                <item>
                <title>Conditions for %1$s at %2$s</title>
                <geo:lat>%8$s</geo:lat>
                <geo:long>%9$s</geo:long>
                <yweather:condition text="%10$s" code="%11$d" temp="%6$d" date="%2$s"/>
                %12$s</item>
                </channel>
                </rss>
                """, place, when, esc(c.optString("name")), esc(c.optString("region")), esc(c.optString("country")), now.getInt("temp"),
                c.optInt("humidity", 50), c.getDouble("lat"), c.getDouble("long"), now.getString("text"), code(now.getString("text")), days);
    }

    private static String date(String format, int days) {
        return new SimpleDateFormat(format, Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static int code(String text) {
        Integer c = CODES.get(text);
        if (c == null) throw new IllegalArgumentException("unknown condition " + text);
        return c;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
