// Small JSON reader/writer and map helpers shared by the stand-in servers (objects are LinkedHashMaps, arrays Lists).
import java.util.*;

class Json {
    private String t;
    private int i;

    static Object parse(String text) {
        Json j = new Json();
        j.t = text;
        return j.value();
    }

    private char peek() {
        while (Character.isWhitespace(t.charAt(i))) i++;
        return t.charAt(i);
    }

    private char next() {
        char c = peek();
        i++;
        return c;
    }

    private Object value() {
        char c = next();
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            if (peek() == '}') { i++; return m; }
            do {
                String k = (String) value();
                next();
                m.put(k, value());
            } while (next() == ',');
            return m;
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            if (peek() == ']') { i++; return l; }
            do l.add(value()); while (next() == ',');
            return l;
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            for (char ch; (ch = t.charAt(i++)) != '"'; b.append(ch)) {
                if (ch != '\\') continue;
                ch = t.charAt(i++);
                if (ch == 'u') { ch = (char) Integer.parseInt(t.substring(i, i + 4), 16); i += 4; }
                else if ("bfnrt".indexOf(ch) >= 0) ch = "\b\f\n\r\t".charAt("bfnrt".indexOf(ch));
            }
            return b.toString();
        }
        int s = --i;
        while (i < t.length() && ",}] \t\r\n".indexOf(t.charAt(i)) < 0) i++;
        String w = t.substring(s, i);
        if (w.equals("null")) return null;
        if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
        return w.matches("-?\\d+") ? (Object) Long.valueOf(w) : Double.valueOf(w);
    }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(o, b);
        return b.toString();
    }

    private static void write(Object o, StringBuilder b) {
        if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                // Null-valued entries are dropped instead of being written as JSON null, so a map
                // from Platform.result with a null url has no photo_url key at all.
                if (e.getValue() == null) continue;
                b.append(sep);
                write(e.getKey(), b);
                b.append(':');
                write(e.getValue(), b);
                sep = ",";
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof List) {
            String sep = "[";
            for (Object e : (List<?>) o) {
                b.append(sep);
                write(e, b);
                sep = ",";
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else b.append(o);
    }

    /** A map from alternating keys and values. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    static double num(Object o) {
        return ((Number) o).doubleValue();
    }
}
