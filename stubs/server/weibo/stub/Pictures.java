// Stand-in picture host: solid-colour PNGs made in code and pictures uploaded with statuses, written for this project.
package weibo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;

class Pictures implements HttpHandler {
    private static final Map<String, Integer> SIZES = Map.of("thumb", 80, "thumbnail", 80, "bmiddle", 240, "large", 480);
    private final StandInServer server;
    private final Map<String, byte[]> stored = new HashMap<>();

    Pictures(StandInServer server) {
        this.server = server;
    }

    String url(String size, String name) {
        return server.url() + "/pic/" + size + "/" + name + ".png";
    }

    synchronized void store(String name, byte[] data) {
        stored.put(name, data);
    }

    @Override
    public void handle(HttpExchange x) throws IOException {
        String[] parts = x.getRequestURI().getPath().split("/");
        Integer size = parts.length == 4 ? SIZES.get(parts[2]) : null;
        if (size == null || !parts[3].endsWith(".png")) {
            StandInServer.send(x, 404, "text/plain", "no such picture");
            return;
        }
        String name = parts[3].substring(0, parts[3].length() - 4);
        byte[] data;
        synchronized (this) {
            data = stored.get(name);
        }
        // Unlike Weibo's picture host, a name that was never uploaded here still gets a generated
        // solid-colour PNG of the requested size.
        if (data == null) data = solid(name, size);
        boolean png = data.length > 4 && Arrays.equals(Arrays.copyOf(data, 4), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        StandInServer.send(x, 200, png ? "image/png" : "image/jpeg", data);
    }

    private static byte[] solid(String name, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x303030 | name.hashCode() & 0xcfcfcf;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
