/*
 * Local replacement of the app's OA server (not the real server). It serves HTTPS on port 443 of the
 * address that "oa.example" resolves to (the hosts file given by -Djdk.net.hosts.file points every
 * host name of the app at this machine) and routes by path alone, keeping the paths' case as the app
 * writes them. Every reply is computed from the request and the in-memory State.
 *
 * System properties: oa.server.keystore / oa.server.storepass (PKCS12 key store), oa.data (data file,
 * default stubs/server/oa-data.json), oa.sign (setting file holding desKey, default
 * src/main/assets/sign.properties).
 */
package oaserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class OaServer {
    static final Gson GSON = new Gson();
    private static OaServer running;

    private final HttpsServer server;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();
    /** The server's state; reset() replaces it, so read it again after a reset. */
    public volatile State state;

    /** A failure reply: its code and message, state "fail". */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    /** One request: its JSON body and the state it works on. */
    static class Request {
        final JsonObject body;
        final State state;
        Request(JsonObject body, State state) { this.body = body; this.state = state; }

        String str(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
        String required(String key) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) throw new Fail(306, "缺少参数" + key);
            return s.trim();
        }
        int integer(String key) {
            try {
                return Integer.parseInt(required(key));
            } catch (NumberFormatException e) {
                throw new Fail(306, "参数" + key + "不是整数");
            }
        }
        double number(String key) {
            try {
                return Double.parseDouble(required(key));
            } catch (NumberFormatException e) {
                throw new Fail(306, "参数" + key + "不是数字");
            }
        }
        /** The employee whose token the request carries. */
        State.Employee me() {
            String number = state.tokens.get(String.valueOf(str("token")));
            if (number == null) throw new Fail(303, "登录已失效，请重新登录");
            return state.employee(number);
        }
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized OaServer start() {
        if (running == null) {
            try {
                running = new OaServer();
            } catch (Exception e) {
                throw new IllegalStateException("OA server replacement did not start", e);
            }
        }
        return running;
    }

    private OaServer() throws Exception {
        state = load();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("oa.server.storepass").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("oa.server.keystore"))) {
            keys.load(in, pass);
        }
        // The JDK's own TLS provider, whatever providers the tests' host has put first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        // The JDK's TLS classes read their curves once from the first provider; a host's own provider put first
        // (Robolectric puts Conscrypt there) cannot give them, so they are read with the JDK's providers alone.
        Provider first = Security.getProviders()[0];
        boolean foreign = !"SUN".equals(first.getName());
        if (foreign) Security.removeProvider(first.getName());
        try {
            tls.createSSLEngine();
        } finally {
            if (foreign) Security.insertProviderAt(first, 1);
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("oa.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "oa-server");
            t.setDaemon(true);
            return t;
        }));
        Account.routes(routes);
        Attend.routes(routes);
        Service.routes(routes);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
        synchronized (OaServer.class) {
            running = null;
        }
    }

    /** Reloads the state from the data file: every record the requests made and every session ends. */
    public void reset() {
        try {
            state = load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static State load() throws Exception {
        return State.load(System.getProperty("oa.data", "stubs/server/oa-data.json"),
                System.getProperty("oa.sign", "src/main/assets/sign.properties"));
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            Function<Request, Object> api = routes.get(path);
            State s = state;
            if (api == null) {
                byte[] image;
                synchronized (s) {
                    image = "GET".equals(ex.getRequestMethod()) ? image(s, path.substring(1)) : null;
                }
                if (image == null) {
                    reply(ex, 404, envelope(404, "fail", "没有这个接口: " + path, null));
                } else {
                    ex.getResponseHeaders().set("Content-Type", image[0] == (byte) 0xFF ? "image/jpeg" : "image/png");
                    ex.sendResponseHeaders(200, image.length);
                    ex.getResponseBody().write(image);
                }
                return;
            }
            JsonObject reply;
            try {
                JsonElement body = in.length == 0 ? null : JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
                Request request = new Request(body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject(), s);
                JsonElement data;
                synchronized (s) {
                    data = GSON.toJsonTree(api.apply(request));
                }
                reply = envelope(200, "success", "操作成功", data);
            } catch (Fail f) {
                reply = envelope(f.code, "fail", f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = envelope(306, "fail", "请求格式错误: " + e, null);
            }
            String asked = new String(in, StandardCharsets.UTF_8);
            System.out.println("[oa-server] " + path + " " + (asked.length() > 200 ? asked.substring(0, 200) + "..." : asked)
                    + " -> " + reply.get("code"));
            reply(ex, 200, reply);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static JsonObject envelope(int code, String state, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("state", state);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private static void reply(HttpExchange ex, int status, JsonObject body) throws Exception {
        byte[] out = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }

    /** An uploaded image, an ad's image (its colour) or a seeded avatar (a colour by sex); null if none. */
    private static byte[] image(State s, String path) throws Exception {
        if (s.files.containsKey(path)) return s.files.get(path);
        for (State.Ad ad : s.ads) if (path.equals(ad.image_path)) return png(Color.decode(ad.color));
        for (State.Employee e : s.employees) {
            if (e.avatar != null && e.avatar.endsWith("/" + path)) {
                return png("女".equals(e.sex) ? new Color(0xE5, 0x73, 0x9D) : new Color(0x42, 0x85, 0xF4));
            }
        }
        return null;
    }

    private static byte[] png(Color color) throws Exception {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
