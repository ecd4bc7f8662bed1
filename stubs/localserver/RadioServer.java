/*
 * Local replacement for the channel and ad server, which can't be had here. It serves, from the
 * plain JSON data files beside it:
 *   GET /api_radio_viet.php?...&lastupdate=X  the channels whose lastupdate is later than X, with
 *                                             source and icon encrypted the way Decrypt reads them
 *   GET /api_my_ads.php?...&id_app=N          the ads of app N
 *   GET /icons/NAME                           the channel icons (a relative icon in the data file
 *                                             is answered as a URL on this server)
 * Run alone it listens on port 8080; the launcher and the tests start it on a free port.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obribex.radioviet.config.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RadioServer {
    private final HttpServer server;

    public RadioServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api_radio_viet.php", this::channels);
        server.createContext("/api_my_ads.php", this::ads);
        server.createContext("/icons/", this::icon);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new RadioServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void channels(HttpExchange exchange) throws IOException {
        String lastupdate = query(exchange).getOrDefault("lastupdate", "");
        JsonArray answer = new JsonArray();
        for (JsonElement element : data("channels.json")) {
            JsonObject channel = element.getAsJsonObject();
            if (channel.get("lastupdate").getAsString().compareTo(lastupdate) <= 0)
                continue;
            String icon = channel.get("icon").getAsString();
            if (!icon.isEmpty())
                channel.addProperty("icon", encrypt(icon.contains("://") ? icon : url() + icon));
            channel.addProperty("source", encrypt(channel.get("source").getAsString()));
            answer.add(channel);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void ads(HttpExchange exchange) throws IOException {
        String idApp = query(exchange).getOrDefault("id_app", "");
        JsonArray answer = new JsonArray();
        for (JsonElement ad : data("ads.json")) {
            if (ad.getAsJsonObject().get("id_app").getAsString().equals(idApp))
                answer.add(ad);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void icon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/icons/".length());
        try (InputStream in = name.contains("/") ? null : RadioServer.class.getResourceAsStream("icons/" + name)) {
            if (in == null) {
                send(exchange, 404, new byte[0]);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            send(exchange, 200, bytes.toByteArray());
        }
    }

    private static JsonArray data(String file) throws IOException {
        try (InputStream in = RadioServer.class.getResourceAsStream(file)) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class);
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null)
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Zero padding to the block size, AES/CBC with Config.key and Config.iv, then Base64. */
    static String encrypt(String text) {
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            plain = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Config.key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(Config.iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
