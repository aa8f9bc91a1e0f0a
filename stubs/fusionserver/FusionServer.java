/*
 * Stand-in for the fusion server, the channel SDK's back end, which can't be had here: a small HTTP
 * server on 127.0.0.1 answering the SDK's form posts under /fusion/ (time, zone, verify, order),
 * each answer computed from the request.
 */
package fusionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * start binds an HttpServer on the loopback address and sends every path under /fusion/ to answer;
 * calling start again before stop does nothing. answer reads the URL-encoded body, keeps it as the
 * last form for that request name (read back by lastForm), then chooses the reply from the rest of
 * the path, or sends 404 for an unknown name. A reply is JSON with code 1 and data, or code 0 and
 * a message when a required field is missing. zone hashes appId:channelId with MD5 into 1 to 100,
 * verify splits extension at the bar, and order needs a positive integer price.
 */
public class FusionServer {
    private static final String BASE = "/fusion/";
    private static final AtomicInteger orderCounter = new AtomicInteger();
    private static final Map<String, Map<String, String>> lastForms = new HashMap<>();
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The last form posted to the named request (time, zone, verify, order), or null.
     */
    public static Map<String, String> lastForm(String name) {
        synchronized (lastForms) {
            return lastForms.get(name);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> form = readForm(exchange.getRequestBody());
        synchronized (lastForms) {
            lastForms.put(name, form);
        }
        JSONObject json;
        try {
            if ("time".equals(name)) {
                json = new JSONObject().put("time", System.currentTimeMillis());
            } else if ("zone".equals(name)) {
                json = zone(form);
            } else if ("verify".equals(name)) {
                json = verify(form);
            } else if ("order".equals(name)) {
                json = order(form, "http://" + exchange.getRequestHeaders().getFirst("Host") + BASE + "notify");
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        byte[] body = json.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The zone of the app on its channel: a number from 1 to 100 derived from both ids.
     */
    private static JSONObject zone(Map<String, String> form) throws Exception {
        String appId = value(form, "appId");
        String channelId = value(form, "channelId");
        if (appId.isEmpty() || channelId.isEmpty()) {
            return result(0, "missing appId or channelId", null);
        }
        int zone = new BigInteger(md5(appId + ":" + channelId), 16).mod(BigInteger.valueOf(100)).intValue() + 1;
        return result(1, "", new JSONObject().put("zoneid", "" + zone).put("zonedesc", "zone " + zone));
    }

    /**
     * Accepts a channel login of the form uid|token and issues the fusion user key and token.
     */
    private static JSONObject verify(Map<String, String> form) throws Exception {
        String[] parts = value(form, "extension").split("\\|");
        if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
            return result(0, "invalid login", null);
        }
        String uid = parts[0];
        String uKey = md5(value(form, "appId") + ":" + value(form, "channelId") + ":" + uid).substring(0, 16);
        return result(1, "", new JSONObject()
                .put("ukey", uKey)
                .put("token", md5(uKey + ":" + parts[1] + ":" + System.nanoTime()))
                .put("uid", uid)
                .put("username", "u" + uid)
                .put("nickname", "player" + uid));
    }

    /**
     * Opens an order for a verified user; tn is the order data for the channel, with notify_url.
     */
    private static JSONObject order(Map<String, String> form, String defaultNotifyUrl) throws Exception {
        String uKey = value(form, "uKey");
        String cpOrderId = value(form, "cpOrderId");
        int price;
        try {
            price = Integer.parseInt(value(form, "price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (uKey.isEmpty() || cpOrderId.isEmpty() || price <= 0) {
            return result(0, "invalid order", null);
        }
        String orderId = "F" + System.currentTimeMillis() + orderCounter.incrementAndGet();
        String notifyUrl = value(form, "notifyUrl").isEmpty() ? defaultNotifyUrl : value(form, "notifyUrl");
        JSONObject tn = new JSONObject().put("notify_url", notifyUrl).put("order_id", orderId).put("price", price);
        return result(1, "", new JSONObject()
                .put("tn", tn.toString())
                .put("orderId", orderId)
                .put("cpOrderId", cpOrderId)
                .put("notifyUrl", notifyUrl)
                .put("userId", uKey)
                .put("time", value(form, "time"))
                .put("upAlipayPrivateRsa", "")
                .put("product", value(form, "productName")));
    }

    private static JSONObject result(int code, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? json : json.put("data", data);
    }

    private static String value(Map<String, String> form, String key) {
        String value = form.get(key);
        return value == null ? "" : value;
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                form.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
