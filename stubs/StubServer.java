// Stand-in for the company's REST server (every endpoint of thousand.group.atlas.global.service.Endpoints)
// and for the Google Directions service behind UtilServerService (GET maps/api/directions/json).
// JDK only. Run: java stubs/StubServer.java [port] [seed file]; port 8089 and stubs/seed.json by default.
// Listens on 127.0.0.1. Seed data comes from the seed file; every change lives in memory while it runs.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
  static final int PER_PAGE = 5; // the app's AppConstants.PAGE_LIMIT
  // Order statuses (names per language in the seed): 0 new and free to take, 1 accepted, 2 on the way,
  // 3 delivered, 4 canceled. A courier sees the free orders and its own.
  static final Set<String> LANGS = Set.of("ru", "kz", "en"); // the app's languages

  record Blob(String type, byte[] data) {}

  static class Obj extends LinkedHashMap<String, Object> {}

  static class Fail extends RuntimeException {
    final int code;
    Fail(int code, String message) { super(message); this.code = code; }
  }

  static Obj seed;
  static List<Obj> cities, couriers, customers, addresses, products, orders, reviews;
  static final Map<String, Integer> tokens = new HashMap<>();   // token -> courier id
  static final Map<String, Blob> files = new HashMap<>();       // served path -> uploaded file
  static final SecureRandom random = new SecureRandom();
  static int uploads = 0;

  public static void main(String[] args) throws Exception {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path seedFile = Path.of(args.length > 1 ? args[1] : Files.exists(Path.of("stubs/seed.json")) ? "stubs/seed.json" : "seed.json");
    seed = map(new JsonReader(Files.readString(seedFile)).read());
    cities = list(seed.get("cities"));
    couriers = list(seed.get("couriers"));
    customers = list(seed.get("customers"));
    addresses = list(seed.get("addresses"));
    products = list(seed.get("products"));
    orders = list(seed.get("orders"));
    reviews = list(seed.get("reviews"));
    // No executor: requests are handled one at a time, so the in-memory data needs no locking.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", StubServer::handle);
    server.start();
    System.out.println("StubServer listening on http://127.0.0.1:" + port + "/ (seed " + seedFile + ")");
  }

  static void handle(HttpExchange ex) throws IOException {
    int code = 200;
    Object out;
    try {
      out = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath().replaceAll("^/+|/+$", ""),
          form(ex.getRequestURI().getRawQuery()));
    } catch (Fail f) {
      code = f.code;
      out = obj("message", f.getMessage());
    } catch (Exception e) {
      e.printStackTrace();
      code = 500;
      out = obj("message", "Server error: " + e);
    }
    Blob blob = out instanceof Blob b ? b
        : new Blob("application/json; charset=utf-8", json(out).getBytes(UTF_8));
    ex.getResponseHeaders().set("Content-Type", blob.type());
    ex.sendResponseHeaders(code, blob.data().length == 0 ? -1 : blob.data().length);
    ex.getResponseBody().write(blob.data());
    ex.close();
    System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
  }

  static Object route(HttpExchange ex, String method, String path, Map<String, String> q) throws IOException {
    String r = method + " " + path;
    if (r.equals("GET cities")) return cities.stream().map(c -> obj("id", c.get("id"), "title", c.get("title"))).toList();
    if (r.equals("POST courier/sign-in")) return signIn(parts(ex));
    if (r.equals("GET maps/api/directions/json")) return directions(q);
    if (method.equals("GET") && path.startsWith("uploads/")) {
      Blob b = files.get(path);
      if (b == null) throw new Fail(404, "File not found.");
      return b;
    }
    if (!path.startsWith("courier/")) throw new Fail(404, "Not found.");

    String auth = ex.getRequestHeaders().getFirst("Authorization");
    String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    Integer courierId = tokens.get(token);
    if (courierId == null) throw new Fail(401, "Unauthenticated.");
    Obj me = byId(couriers, courierId);
    String lang = str(me, "lang", "ru");
    Matcher m;
    if (r.equals("GET courier/auth")) {
      device(me, q.get("device_token"), q.get("device_type"));
      return user(me, token);
    }
    if (r.equals("POST courier/edit")) return edit(me, token, parts(ex));
    if (r.equals("GET courier/sign-out")) {
      tokens.remove(token);
      return obj("message", "Signed out.");
    }
    if (r.equals("GET courier/orders")) {
      List<?> mine = orders.stream().filter(o -> visible(o, courierId))
          .sorted(Comparator.comparing(o -> -num(o, "id"))).map(o -> order(o, lang)).toList();
      return page(mine, q);
    }
    if (r.equals("GET courier/reviews")) {
      List<?> mine = reviews.stream().filter(v -> num(v, "courier_id") == courierId)
          .sorted(Comparator.comparing(v -> str(v, "updated_at", ""), Comparator.reverseOrder()))
          .map(StubServer::review).toList();
      return page(mine, q);
    }
    if ((m = match("GET courier/orders/appoint/(\\d{1,9})", r)) != null) {
      Obj o = findOrder(m.group(1), courierId);
      if (num(o, "status") != 0 || num(o, "courier_id") != 0)
        throw new Fail(409, "The order is already taken.");
      o.put("courier_id", courierId);
      o.put("status", 2); // on the way
      return detail(o, lang);
    }
    if ((m = match("GET courier/orders/(\\d{1,9})", r)) != null)
      return detail(findOrder(m.group(1), courierId), lang);
    if ((m = match("POST courier/orders/(\\d{1,9})/edit", r)) != null) {
      Obj o = findOrder(m.group(1), courierId);
      String delivered = text(parts(ex), "delivered");
      if (!"1".equals(delivered) && !"0".equals(delivered))
        throw new Fail(422, "The delivered field must be 1 or 0.");
      int status = num(o, "status");
      if (num(o, "courier_id") != courierId || (status != 1 && status != 2))
        throw new Fail(409, "The order status cannot be changed.");
      o.put("status", delivered.equals("1") ? 3 : 4);
      return detail(o, lang);
    }
    throw new Fail(404, "Not found.");
  }

  // ---- courier account ----

  static Object signIn(Map<String, byte[]> p) {
    String phone = phoneDigits(text(p, "phone")), password = text(p, "password");
    if (phone.isEmpty() || password == null || password.isEmpty())
      throw new Fail(422, "The phone and password fields are required.");
    Obj c = couriers.stream().filter(x -> phoneDigits(str(x, "phone", "")).equals(phone))
        .findFirst().orElse(null);
    if (c == null || !password.equals(str(c, "password", null)))
      throw new Fail(401, "Wrong phone number or password.");
    device(c, text(p, "device_token"), text(p, "device_type"));
    byte[] bytes = new byte[20];
    random.nextBytes(bytes);
    String token = HexFormat.of().formatHex(bytes);
    tokens.put(token, num(c, "id"));
    return user(c, token);
  }

  static Object edit(Obj me, String token, Map<String, byte[]> p) {
    Obj changes = new Obj();
    for (String k : List.of("first_name", "last_name", "email", "lang", "push", "sound", "city_id")) {
      String v = text(p, k);
      // the app's name editor starts empty and sends both names on every save (a photo alone too):
      // an empty name leaves the stored one as it is
      if (v == null || (k.endsWith("_name") && v.isBlank())) continue;
      boolean ok = switch (k) {
        case "email" -> (v = v.trim()).isEmpty() || v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        case "lang" -> LANGS.contains(v);
        case "push", "sound" -> v.equals("0") || v.equals("1");
        case "city_id" -> v.matches("\\d{1,9}") && byId(cities, Integer.parseInt(v)) != null;
        default -> !(v = v.trim()).isEmpty(); // names (blank ones skipped above)
      };
      if (!ok) throw new Fail(422, "The " + k + " field is invalid.");
      changes.put(k, k.equals("email") && v.isEmpty() ? null : Set.of("push", "sound", "city_id").contains(k) ? Integer.valueOf(v) : v);
    }
    byte[] avatar = p.get("avatar");
    String type = avatar == null ? null : imageType(avatar);
    if (avatar != null && type == null) throw new Fail(422, "The avatar must be a JPEG or PNG image.");
    me.putAll(changes);
    device(me, text(p, "device_token"), text(p, "device_type"));
    if (avatar != null) {
      if (me.get("avatar") != null) files.remove(me.get("avatar").toString());
      String path = "uploads/avatars/" + me.get("id") + "-" + (++uploads) + "." + type.substring(6);
      files.put(path, new Blob(type, avatar));
      me.put("avatar", path);
    }
    return user(me, token);
  }

  static void device(Obj c, String deviceToken, String deviceType) {
    // the app sends a blank token before FirebaseInstanceId has handed it one: keep the known one
    if (deviceToken != null && !deviceToken.isBlank()) c.put("device_token", deviceToken);
    if (deviceType != null) c.put("device_type", deviceType);
  }

  static String imageType(byte[] d) {
    String head = new String(d, 0, Math.min(d.length, 4), ISO_8859_1);
    if (head.startsWith("\u00ff\u00d8\u00ff")) return "image/jpeg";
    if (head.startsWith("\u0089PNG")) return "image/png";
    return null;
  }

  static String phoneDigits(String phone) {
    String d = phone == null ? "" : phone.replaceAll("\\D", "");
    if (d.length() == 11 && d.startsWith("8")) return "7" + d.substring(1);
    return d.length() == 10 ? "7" + d : d;
  }

  // ---- JSON shapes of the app's model classes ----

  /** User: couriers and customers alike; rating and reviews_count come from the reviews. */
  static Obj user(Obj u, String token) {
    int id = num(u, "id");
    List<Obj> rs = reviews.stream().filter(v -> num(v, "courier_id") == id).toList();
    double rating = rs.isEmpty() ? 0 : Math.round(rs.stream().mapToInt(v -> num(v, "rating")).average().orElse(0) * 10) / 10.0;
    Obj city = byId(cities, num(u, "city_id"));
    return obj("id", id, "first_name", str(u, "first_name", ""), "middle_name", str(u, "middle_name", ""),
        "last_name", str(u, "last_name", ""), "phone", str(u, "phone", ""), "avatar", u.get("avatar"),
        "token", token, "email", u.get("email"), "lang", str(u, "lang", "ru"), "push", num(u, "push"),
        "sound", num(u, "sound"), "rating", rating, "city", city == null ? "" : city.get("title"),
        "IIN", str(u, "IIN", ""), "reviews_count", rs.size());
  }

  static boolean visible(Obj o, int courierId) {
    return num(o, "courier_id") == courierId || (num(o, "status") == 0 && num(o, "courier_id") == 0);
  }

  static Obj findOrder(String id, int courierId) {
    Obj o = byId(orders, Integer.parseInt(id));
    if (o == null || !visible(o, courierId)) throw new Fail(404, "Order not found.");
    return o;
  }

  static List<Object> baskets(Obj o) {
    List<Object> out = new ArrayList<>();
    for (Object item : list(o.get("items"))) {
      List<?> pq = (List<?>) item;
      Obj p = byId(products, ((Number) pq.get(0)).intValue());
      int qty = ((Number) pq.get(1)).intValue();
      out.add(obj("id", num(o, "id") * 100 + out.size() + 1, "category_id", num(p, "category_id"),
          "title", p.get("title"), "short_description", p.get("short_description"),
          "description", p.get("description"), "price", num(p, "price"), "image", p.get("image"),
          "quantity", qty, "total", num(p, "price") * qty));
    }
    return out;
  }

  static int total(List<Object> baskets) {
    return baskets.stream().mapToInt(b -> num(map(b), "total")).sum();
  }

  /** Order (list item). */
  static Obj order(Obj o, String lang) {
    return obj("id", num(o, "id"), "status", num(o, "status"), "user_id", o.get("user_id"),
        "courier_id", num(o, "courier_id"), "address_id", o.get("address_id"), "card_id", num(o, "card_id"),
        "pay_type", o.get("pay_type"), "delivery_type", o.get("delivery_type"),
        "total_price", total(baskets(o)), "bonus", num(o, "bonus"), "status_name", name("statuses", str(o, "status", ""), lang));
  }

  /** OrderDetail: the customer as a User (no token), its Address (null for pickup), its Baskets. */
  static Obj detail(Obj o, String lang) {
    Obj customer = byId(customers, num(o, "user_id"));
    Obj address = byId(addresses, num(o, "address_id"));
    List<Object> baskets = baskets(o);
    return obj("id", num(o, "id"), "status", num(o, "status"), "status_name", name("statuses", str(o, "status", ""), lang),
        "user", customer == null ? null : user(customer, ""), "courier_id", num(o, "courier_id"),
        "address", address, "pay_type", o.get("pay_type"),
        "pay_type_name", name("pay_types", str(o, "pay_type", ""), lang), "delivery_type", o.get("delivery_type"),
        "delivery_type_name", name("delivery_types", str(o, "delivery_type", ""), lang),
        "total_price", total(baskets), "baskets", baskets);
  }

  /** Comment: the review with its author's names and avatar. */
  static Object review(Obj v) {
    Obj u = byId(customers, num(v, "user_id"));
    return obj("first_name", str(u, "first_name", ""), "last_name", str(u, "last_name", ""),
        "avatar", u == null ? null : u.get("avatar"), "id", num(v, "id"), "user_id", num(v, "user_id"),
        "courier_id", num(v, "courier_id"), "rating", num(v, "rating"), "text", str(v, "text", ""),
        "updated_at", str(v, "updated_at", ""));
  }

  /** The lang's entry of seed table[key] ("ru" when it has none), or the key itself when the table lacks it. */
  static String name(String table, String key, String lang) {
    Obj names = map(map(seed.get(table)).get(key));
    return names == null ? key : String.valueOf(names.getOrDefault(lang, names.get("ru")));
  }

  /** Pagination: {"current_page": n, "data": [...]}; a page past the end has empty data. */
  static Object page(List<?> all, Map<String, String> q) {
    String p = q.getOrDefault("page", "1");
    if (!p.matches("0*[1-9]\\d{0,8}")) throw new Fail(422, "The page must be a positive integer.");
    int n = Integer.parseInt(p), from = (int) Math.min(all.size(), (long) (n - 1) * PER_PAGE);
    return obj("current_page", n, "data", all.subList(from, Math.min(all.size(), from + PER_PAGE)));
  }

  // ---- directions: an L-shaped route, first along the origin's latitude, then along the destination's longitude ----

  static Object directions(Map<String, String> q) {
    // Only "lat,lng" pairs are accepted here, and anything else gets a 400. The Directions service
    // also takes addresses and place IDs as origin and destination.
    double[] o = latLng(q.get("origin"), "origin"), d = latLng(q.get("destination"), "destination");
    // The stub only checks that a key is present and non-blank; the Directions service also
    // validates the key and reports a rejected one as REQUEST_DENIED in the status field.
    if (q.getOrDefault("key", "").isBlank()) throw new Fail(400, "The key parameter is required.");
    // The route is a fixed two-step path made of straight segments with six evenly spaced points
    // each, whatever roads lie between the two places.
    double[][] corners = {o, {o[0], d[1]}, d};
    List<Object> steps = new ArrayList<>();
    for (int k = 0; k < 2; k++) {
      double[] a = corners[k], b = corners[k + 1];
      List<double[]> pts = new ArrayList<>();
      for (int i = 0; i <= 5; i++) pts.add(new double[]{a[0] + (b[0] - a[0]) * i / 5, a[1] + (b[1] - a[1]) * i / 5});
      steps.add(obj("polyline", obj("points", encode(pts))));
    }
    // The answer always has one route with one leg and only the step polylines and status. The
    // Directions service also returns distances, durations, bounds and an overview polyline.
    return obj("routes", List.of(obj("legs", List.of(obj("steps", steps)))), "status", "OK");
  }

  static double[] latLng(String s, String field) {
    String[] p = s == null ? new String[0] : s.split(",");
    try {
      double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
      if (p.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) return new double[]{lat, lng};
    } catch (RuntimeException ignored) { // missing or not a number
    }
    throw new Fail(400, "The " + field + " must be \"lat,lng\".");
  }

  /** Google's encoded polyline format. */
  static String encode(List<double[]> pts) {
    StringBuilder b = new StringBuilder();
    long lastLat = 0, lastLng = 0;
    for (double[] p : pts) {
      long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
      for (long v : new long[]{lat - lastLat, lng - lastLng}) {
        v = v < 0 ? ~(v << 1) : v << 1;
        for (; v >= 0x20; v >>= 5) b.append((char) ((0x20 | (v & 0x1f)) + 63));
        b.append((char) (v + 63));
      }
      lastLat = lat;
      lastLng = lng;
    }
    return b.toString();
  }

  // ---- request bodies ----

  static Map<String, String> form(String raw) {
    Map<String, String> m = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) return m;
    for (String kv : raw.split("&")) {
      int i = kv.indexOf('=');
      m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
          i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
    }
    return m;
  }

  /** Fields of a multipart/form-data or x-www-form-urlencoded body. */
  static Map<String, byte[]> parts(HttpExchange ex) throws IOException {
    String type = Objects.toString(ex.getRequestHeaders().getFirst("Content-Type"), "");
    byte[] body = ex.getRequestBody().readAllBytes();
    Map<String, byte[]> out = new LinkedHashMap<>();
    if (type.startsWith("application/x-www-form-urlencoded")) {
      form(new String(body, UTF_8)).forEach((k, v) -> out.put(k, v.getBytes(UTF_8)));
    } else if (type.startsWith("multipart/form-data")) {
      Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
      if (!bm.find()) throw new Fail(400, "Multipart body without boundary.");
      byte[] delim = ("--" + bm.group(1)).getBytes(ISO_8859_1);
      int pos = indexOf(body, delim, 0);
      while (pos >= 0 && pos + delim.length + 2 <= body.length && body[pos + delim.length] != '-') {
        int start = pos + delim.length + 2, next = indexOf(body, delim, start);
        int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
        if (next < 0 || headEnd < 0 || headEnd > next) throw new Fail(400, "Malformed multipart body.");
        String head = new String(body, start, headEnd - start, UTF_8);
        Matcher name = Pattern.compile("(?i)[; ]name=\"([^\"]*)\"").matcher(head);
        if (name.find()) out.put(name.group(1), Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)));
        pos = next;
      }
    } else if (body.length > 0) {
      throw new Fail(415, "Unsupported content type.");
    }
    return out;
  }

  static Matcher match(String regex, String s) {
    Matcher m = Pattern.compile(regex).matcher(s);
    return m.matches() ? m : null;
  }

  static String text(Map<String, byte[]> p, String key) {
    return p.get(key) == null ? null : new String(p.get(key), UTF_8);
  }

  static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = from; i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  // ---- small helpers and a tiny JSON reader/writer ----

  static Obj obj(Object... kv) {
    Obj m = new Obj();
    for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
    return m;
  }

  static Obj map(Object o) { return (Obj) o; }

  @SuppressWarnings("unchecked")
  static <T> List<T> list(Object o) { return o == null ? new ArrayList<>() : (List<T>) o; }

  static int num(Obj m, String k) {
    return m != null && m.get(k) instanceof Number n ? n.intValue() : 0;
  }

  static String str(Obj m, String k, String dflt) {
    return m != null && m.get(k) != null ? m.get(k).toString() : dflt;
  }

  static Obj byId(List<Obj> l, int id) {
    return l.stream().filter(x -> num(x, "id") == id).findFirst().orElse(null);
  }

  static String json(Object o) {
    StringBuilder b = new StringBuilder();
    write(b, o);
    return b.toString();
  }

  static void write(StringBuilder b, Object o) {
    if (o instanceof String s) {
      b.append('"');
      for (char c : s.toCharArray())
        b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
      b.append('"');
    } else if (o instanceof Map<?, ?> || o instanceof Collection<?>) {
      boolean isMap = o instanceof Map<?, ?>;
      b.append(isMap ? '{' : '[');
      int i = 0;
      for (Object x : isMap ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
        if (i++ > 0) b.append(',');
        if (x instanceof Map.Entry<?, ?> e) {
          write(b, e.getKey().toString());
          b.append(':');
          x = e.getValue();
        }
        write(b, x);
      }
      b.append(isMap ? '}' : ']');
    } else {
      b.append(o); // numbers, booleans, null
    }
  }

  /** Just enough JSON for the seed file: objects, arrays, strings, numbers, true, false, null. */
  static class JsonReader {
    final String s;
    int i;

    JsonReader(String s) { this.s = s; }

    Object read() {
      char c = skip();
      if (c == '"') return string();
      if (c == '{' || c == '[') {
        Obj m = new Obj();
        List<Object> l = new ArrayList<>();
        i++;
        while (skip() != (c == '{' ? '}' : ']')) {
          if (c == '[') l.add(read());
          else {
            String k = string();
            expect(':');
            m.put(k, read());
          }
          if (skip() == ',') i++;
        }
        i++;
        return c == '{' ? m : l;
      }
      for (String w : new String[]{"true", "false", "null"})
        if (s.startsWith(w, i)) {
          i += w.length();
          return w.equals("null") ? null : Boolean.valueOf(w);
        }
      int st = i;
      while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
      if (st == i) throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
      String n = s.substring(st, i);
      return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }

    String string() {
      expect('"');
      StringBuilder b = new StringBuilder();
      for (char c; (c = s.charAt(i++)) != '"'; ) {
        if (c == '\\') {
          int k = "btnfr".indexOf(c = s.charAt(i++));
          if (c == 'u') {
            c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
            i += 4;
          } else if (k >= 0) c = "\b\t\n\f\r".charAt(k); // else \" \\ \/
        }
        b.append(c);
      }
      return b.toString();
    }

    char skip() {
      while (Character.isWhitespace(s.charAt(i))) i++;
      return s.charAt(i);
    }

    void expect(char c) {
      if (skip() != c) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
      i++;
    }
  }
}
