// Stand-in servers of the app in one process: training platform (Platform), face cloud (FaceCloud), update server, stored files.
/*
 * Run by stubs/servers.sh: java StandIn <data.json> <server key store>. Binds 127.0.0.1 :80 (http), :443 (https) and
 * :8080 (http); every port answers every path, for any Host name:
 *   /ipad/default.aspx             training platform (Platform.java)
 *   /oauth/2.0/token, /rest/2.0/face/...  face cloud (FaceCloud.java)
 *   /update/app/androidupdate.ini  GET the ini text; PUT or POST replaces it
 *   /app.apk, /files/<name>, /notice/<id>.html  stored files, uploads and notice pages
 *   /stand-in/reset                reloads data.json (all state); /stand-in/state shows users, classes, feedback messages
 *                                  and the methods or paths called over plain http ("cleartext")
 *   /stand-in/next?on=<method or path>  the next such call gets the request's body as its answer; an empty body breaks
 *                                  that call's connection off after the headers, as a network failure
 * Seed users of data.json (all with password 123456; face images are generated, GET them from their Contrast_Photo URL):
 *   1001 张伟  face registered (Contrast_Photo/face_Token set, in face group jhzj_face)
 *   1002 李娜, 1003 王芳, 1006 杨帆, 1007 赵敏, 1008 孙磊  no face registered
 *   1004 刘洋  face registered, already logged in on "another-device": ValidateUser answers 6
 *   1005 陈静  disabled: ValidateUser answers 3
 * Nobody else is logged in at start: calls that check 401 need a ValidateUser (Result 1) or UpdateLoginStatus islogin=1 first.
 */
import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import javax.net.ssl.*;
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.List;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.*;

public class StandIn extends Json {
    static final String HOST = "http://training.example";
    static Path data;
    static Map<String, byte[]> files;
    static String ini;
    /** Answers set for the next call of a method or path; the methods or paths called over plain http. */
    static Map<String, byte[]> next;
    static List<String> cleartext;
    static int uploads;

    public static void main(String[] a) throws Exception {
        data = Paths.get(a[0]);
        load();
        char[] pw = "stand-in".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(a[1]), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https,
                HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 50)}) {
            s.createContext("/", StandIn::handle);
            s.start();
        }
        System.out.println("stand-in servers ready");
    }

    static void load() throws Exception {
        Map<String, Object> d = map(parse(new String(Files.readAllBytes(data), UTF_8)));
        files = new HashMap<>();
        files.put("/app.apk", "stand-in apk".getBytes(UTF_8));
        next = new HashMap<>();
        cleartext = new ArrayList<>();
        ini = s(d.get("ini"));
        Platform.load(d);
        FaceCloud.load(d);
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        String type = "application/json;charset=utf-8";
        int code = 200;
        byte[] out;
        try {
            String path = x.getRequestURI().getPath(), ct = s(x.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = x.getRequestBody().readAllBytes();
            Map<String, Object> p = new HashMap<>();
            form(x.getRequestURI().getRawQuery(), p);
            if (ct.startsWith("multipart/")) multipart(body, ct.substring(ct.indexOf("boundary=") + 9), p);
            else if (ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, UTF_8), p);
            String on = p.containsKey("method") ? s(p.get("method")).toLowerCase() : path;
            if (!(x instanceof HttpsExchange) && !path.startsWith("/stand-in/")) cleartext.add(on);
            byte[] answer = next.remove(on);
            if (answer != null && answer.length == 0) {
                x.sendResponseHeaders(200, 1); // the body never comes: the client's read fails, too late to send again
                x.close();
                return;
            }
            Object r;
            if (answer != null) r = new String(answer, UTF_8);
            else if (path.equals("/ipad/default.aspx")) r = Platform.call(p);
            else if (path.startsWith("/oauth/") || path.startsWith("/rest/")) r = FaceCloud.call(path, p, body);
            else if (path.equals("/update/app/androidupdate.ini")) {
                if (!x.getRequestMethod().equals("GET")) ini = new String(body, UTF_8);
                r = ini;
            } else if (path.equals("/stand-in/reset")) {
                load();
                r = "ok";
            } else if (path.equals("/stand-in/next")) {
                next.put(s(p.get("on")).toLowerCase(), body);
                r = "ok";
            } else if (path.equals("/stand-in/state")) r = m("users", Platform.users, "classes", Platform.classes, "messages", Platform.messages, "cleartext", cleartext);
            else {
                r = files.get(path);
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : URLConnection.guessContentTypeFromName(path);
                if (r == null) code = 404;
            }
            if (r instanceof String) type = "text/plain;charset=utf-8";
            out = r instanceof byte[] ? (byte[]) r : (r instanceof String ? (String) r : write(r)).getBytes(UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(UTF_8);
        }
        if (type != null) x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** x-www-form-urlencoded fields into p, names in lower case (the platform matches them without regard to case). */
    static void form(String s, Map<String, Object> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            p.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), UTF_8).toLowerCase(), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), UTF_8));
        }
    }

    /** The file part of a multipart body into p as "file" (bytes) and "filename". */
    static void multipart(byte[] body, String boundary, Map<String, Object> p) {
        for (String part : ("\r\n" + new String(body, ISO_8859_1)).split(Pattern.quote("\r\n--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !f.find() || f.start() > h) continue;
            p.put("filename", f.group(1));
            p.put("file", part.substring(h + 4).getBytes(ISO_8859_1));
        }
    }

    /** Keeps an uploaded file under a new name and answers the URL it is served at. */
    static String store(Map<String, Object> p) {
        String n = s(p.get("filename"));
        return file("up" + ++uploads + (n.contains(".") ? n.substring(n.lastIndexOf('.')) : ".png"), (byte[]) p.get("file"));
    }

    static String file(String name, byte[] b) {
        files.put("/files/" + name, b);
        return HOST + "/files/" + name;
    }

    /** A small PNG of coloured shapes; each seed gives a clearly different picture. */
    static byte[] image(long seed) throws IOException {
        Random r = new Random(seed);
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        for (int k = 0; k < 7; k++) {
            g.setColor(new Color(r.nextInt(0x1000000)));
            if (k == 0) g.fillRect(0, 0, 64, 64);
            else g.fillOval(r.nextInt(48), r.nextInt(48), 10 + r.nextInt(40), 10 + r.nextInt(40));
        }
        g.dispose();
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ImageIO.write(im, "png", o);
        return o.toByteArray();
    }

    static String md5(byte[] b) throws NoSuchAlgorithmException {
        return String.format("%032x", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    /** Now plus the given days, e.g. t("yyyy-MM-dd HH:mm:ss", -1.5). */
    static String t(String pattern, double days) {
        return new SimpleDateFormat(pattern).format(new Date(System.currentTimeMillis() + (long) (days * 86400000)));
    }
}
