// Stand-in for the Baidu face cloud (aip.baidubce.com): OAuth token, faceset user/add, v3 search and v2 match, scored by comparing pixels.
import javax.imageio.ImageIO;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.*;
import java.util.List;

import static java.nio.charset.StandardCharsets.UTF_8;

class FaceCloud extends StandIn {
    /** Client id to client secret. */
    static Map<String, Object> clients;
    /** Group to user id to {pixels, user_info}. */
    static Map<String, Map<String, Object[]>> groups;

    static void load(Map<String, Object> d) throws IOException {
        clients = map(d.get("clients"));
        groups = new HashMap<>();
        for (Map.Entry<String, Object> g : map(d.get("faces")).entrySet())
            for (Object u : list(g.getValue()))
                groups.computeIfAbsent(g.getKey(), k -> new HashMap<>()).put(s(u), new Object[]{pixels(decode(files.get("/files/face-" + u + ".png"))), s(u)});
    }

    static String token(String clientId) {
        // Computed from id and secret and never expiring here, though expires_in gives the 30 days
        // that the cloud's issued tokens last.
        return "24.stand-in." + Integer.toHexString((clientId + ":" + clients.get(clientId)).hashCode()) + ".2592000";
    }

    static BufferedImage decode(byte[] b) throws IOException {
        return ImageIO.read(new ByteArrayInputStream(b));
    }

    /** The image as 32x32 RGB pixels. */
    static int[] pixels(BufferedImage im) {
        BufferedImage d = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = d.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(im, 0, 0, 32, 32, null);
        g.dispose();
        return d.getRGB(0, 0, 32, 32, null, 0, 32);
    }

    /** 100 for equal pixels; the mean channel difference is sharpened (4th power): a JPEG copy stays near 90, unlike images score far below 70. */
    static double score(int[] a, int[] b) {
        long sum = 0;
        for (int k = 0; k < a.length; k++)
            for (int sh = 0; sh < 24; sh += 8) sum += Math.abs((a[k] >> sh & 255) - (b[k] >> sh & 255));
        return Math.round(Math.pow(1 - sum / (a.length * 3 * 255.0), 4) * 10000) / 100.0;
    }

    static Map<String, Object> error(int code, String msg) {
        return m("error_code", code, "error_msg", msg, "log_id", System.nanoTime());
    }

    static Object call(String path, Map<String, Object> p, byte[] body) throws Exception {
        if (path.equals("/oauth/2.0/token")) {
            String id = s(p.get("client_id"));
            return s(p.get("grant_type")).equals("client_credentials") && clients.containsKey(id) && clients.get(id).equals(p.get("client_secret"))
                    ? m("access_token", token(id), "expires_in", 2592000)
                    : m("error", "invalid_client", "error_description", "unknown client id or secret");
        }
        if (clients.keySet().stream().map(FaceCloud::token).noneMatch(t -> t.equals(p.get("access_token"))))
            return error(110, "Access token invalid or no longer valid");
        if (path.equals("/rest/2.0/face/v2/match")) {
            String[] images = s(p.get("images")).split(",");
            BufferedImage a = decode(Base64.getMimeDecoder().decode(images[0])), b = decode(Base64.getMimeDecoder().decode(images[1]));
            if (a == null || b == null) return error(216201, "image format error");
            return m("log_id", System.nanoTime(), "result_num", 1, "result", List.of(m("index_i", "0", "index_j", "1", "score", score(pixels(a), pixels(b)))));
        }
        Map<String, Object> j = map(parse(new String(body, UTF_8)));
        byte[] bytes = Base64.getMimeDecoder().decode(s(j.get("image")));
        BufferedImage im = decode(bytes);
        // Any decodable image counts as a face here; the cloud answers 222202 when it finds none.
        if (im == null) return error(222202, "pic not has face");
        Map<String, Object> r = m("face_token", md5(bytes));
        if (path.equals("/rest/2.0/face/v3/faceset/user/add")) {
            // A repeated add for one user id replaces its single face here; the cloud by default
            // adds another face to that user.
            groups.computeIfAbsent(s(j.get("group_id")), k -> new HashMap<>()).put(s(j.get("user_id")), new Object[]{pixels(im), s(j.get("user_info"))});
            r.put("location", m("left", 0, "top", 0, "width", im.getWidth(), "height", im.getHeight(), "rotation", 0));
        } else if (path.equals("/rest/2.0/face/v3/search")) {
            int[] px = pixels(im);
            Map<String, Object> best = null;
            for (String g : s(j.get("group_id_list")).split(","))
                for (Map.Entry<String, Object[]> u : groups.getOrDefault(g, Map.of()).entrySet()) {
                    double sc = score(px, (int[]) u.getValue()[0]);
                    if (best == null || sc > num(best.get("score")))
                        best = m("group_id", g, "user_id", u.getKey(), "user_info", u.getValue()[1], "score", sc);
                }
            if (best == null) return error(222207, "match user is not found");
            r.put("user_list", List.of(best));
        } else return error(3, "Unsupported openapi method");
        return m("error_code", 0, "error_msg", "SUCCESS", "log_id", System.nanoTime(), "timestamp", System.currentTimeMillis() / 1000, "cached", 0, "result", r);
    }
}
