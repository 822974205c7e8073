/*
 * Stand-in for the channel's web API (Constants.URLS), which can't be had here: a small HTTP
 * server on 127.0.0.1 that computes every reply from stubs/api-data.json and from its own state
 * (devices, favourites and stats hits, kept in memory for tests to read), and answers GET/HEAD
 * for the media files that the data lists.
 */
package com.evvitia.telenova.stubs;

import com.evvitia.telenova.utils.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Each request is routed by its path. A path not ending in .php gets only a status, 200 if the
 * data's files list holds it and 404 if not, with no body. A .php path is dispatched by its last
 * segment and logged in calls, and an unknown name gets 404. Every known name is answered with a
 * JSON object built anew from the data, with image and video paths made absolute against base.
 * Programme rows all come from programma, which copies a row and counts its videos. Since start()
 * rewrites the static Constants.URLS fields from NAMED, the latest start() decides which server
 * the app calls.
 */
public class ApiStub {
    /** Form fields of each create/device call, by device_id. */
    public final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();
    /** The favourites list that update/preferiti stored, by device_id. */
    public final Map<String, String> preferiti = new ConcurrentHashMap<>();
    /** Form fields of each save.video.stats hit. */
    public final List<Map<String, String>> stats = new CopyOnWriteArrayList<>();
    /** Every API call, as its endpoint's file name and its sorted form fields. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public final String base;
    private final JsonObject data;
    private final HttpServer server;

    /** The URLs as the app names them, before any start() or test changed them. */
    private static final Map<Field, String> NAMED = new HashMap<>();

    static {
        for (Field f : Constants.URLS.class.getFields()) {
            try {
                NAMED.put(f, (String) f.get(null));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the server at a free port and points every Constants.URLS field at it. */
    public static ApiStub start() throws Exception {
        ApiStub api = new ApiStub();
        for (Map.Entry<Field, String> url : NAMED.entrySet()) {
            url.getKey().set(null, url.getValue().replaceFirst("^https?://[^/]+/app/", api.base + "app/"));
        }
        return api;
    }

    private ApiStub() throws IOException {
        try (FileReader reader = new FileReader("stubs/api-data.json", UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith(".php")) {
            boolean present = data.getAsJsonArray("files").contains(new JsonPrimitive(path));
            ex.sendResponseHeaders(present ? 200 : 404, -1);
            ex.close();
            return;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        calls.add(name + " " + new TreeMap<>(form));
        JsonObject reply = new JsonObject();
        switch (name) {
            case "get.slider.php": reply.add("data", slider()); break;
            case "get.videos.php": reply.add("data", videos(form)); break;
            case "get.categorie.php": reply.add("data", categorie()); break;
            case "get.programmi.php": reply.add("data", programmi(form.getOrDefault("text", ""))); break;
            case "get.banner.php": reply.add("data", banner()); break;
            case "device.php":
                devices.put(form.getOrDefault("device_id", ""), form);
                reply.addProperty("success", 1);
                reply.addProperty("diretta", absolute(data.get("diretta").getAsString()));
                reply.add("preferiti", preferitiRows(preferiti.getOrDefault(form.getOrDefault("device_id", ""), "")));
                break;
            case "preferiti.php":
                preferiti.put(form.getOrDefault("device_id", ""), form.getOrDefault("preferiti", ""));
                reply.addProperty("success", 1);
                break;
            case "save.video.stats.php":
                stats.add(form);
                reply.addProperty("success", 1);
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        byte[] body = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form;
    }

    private String absolute(String path) {
        return base + path.substring(1);
    }

    /** A programme's row: its fields, its image on this server, and numvideo counted from the videos. */
    private JsonObject programma(int idprogramma) {
        for (JsonElement e : data.getAsJsonArray("programmi")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (row.get("idprogramma").getAsInt() == idprogramma) {
                row.addProperty("pro_image", absolute(row.get("pro_image").getAsString()));
                int numvideo = 0;
                for (JsonElement v : data.getAsJsonArray("videos")) {
                    if (v.getAsJsonObject().get("idprogramma").getAsInt() == idprogramma) numvideo++;
                }
                row.addProperty("numvideo", numvideo);
                return row;
            }
        }
        return null;
    }

    /** Newest first, optionally of one programme, from start for limit rows. */
    private JsonArray videos(Map<String, String> form) {
        List<JsonObject> rows = new ArrayList<>();
        String idprogramma = form.getOrDefault("idprogramma", "");
        for (JsonElement e : data.getAsJsonArray("videos")) {
            JsonObject video = e.getAsJsonObject();
            if (idprogramma.isEmpty() || video.get("idprogramma").getAsString().equals(idprogramma)) {
                JsonObject row = programma(video.get("idprogramma").getAsInt());
                for (Map.Entry<String, JsonElement> field : video.entrySet()) row.add(field.getKey(), field.getValue());
                row.addProperty("vid_immagine", absolute(video.get("vid_immagine").getAsString()));
                if (!video.get("vid_url").isJsonNull()) row.addProperty("vid_url", absolute(video.get("vid_url").getAsString()));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> b.get("vid_data").getAsString().compareTo(a.get("vid_data").getAsString()));
        int start = Integer.parseInt(form.getOrDefault("start", "0"));
        int limit = Integer.parseInt(form.getOrDefault("limit", "" + rows.size()));
        JsonArray page = new JsonArray();
        rows.stream().skip(start).limit(limit).forEach(page::add);
        return page;
    }

    private JsonArray categorie() {
        JsonArray categorie = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categorie")) {
            JsonObject categoria = new JsonObject();
            categoria.add("cat_nome", e.getAsJsonObject().get("cat_nome"));
            JsonArray programmi = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("programmi")) programmi.add(programma(id.getAsInt()));
            categoria.add("programmi", programmi);
            categorie.add(categoria);
        }
        return categorie;
    }

    /** The programmes whose title contains text, in any case. */
    private JsonArray programmi(String text) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("programmi")) {
            JsonObject programma = e.getAsJsonObject();
            if (programma.get("pro_titolo").getAsString().toLowerCase().contains(text.toLowerCase())) {
                rows.add(programma(programma.get("idprogramma").getAsInt()));
            }
        }
        return rows;
    }

    private JsonArray preferitiRows(String ids) {
        JsonArray rows = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject row = id.isEmpty() ? null : programma(Integer.parseInt(id));
            if (row != null) rows.add(row);
        }
        return rows;
    }

    private JsonArray slider() {
        JsonArray slides = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("slider")) {
            JsonObject slide = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("url_image", absolute(slide.get("url_image").getAsString()));
            row.add("title", slide.get("title"));
            row.add("text", slide.get("text"));
            row.add("link", slide.get("link"));
            row.add("program", slide.get("idprogramma").isJsonNull() ? JsonNull.INSTANCE : programma(slide.get("idprogramma").getAsInt()));
            slides.add(row);
        }
        return slides;
    }

    private JsonArray banner() {
        JsonArray banners = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banner")) {
            JsonObject row = new JsonObject();
            row.addProperty("url_image", absolute(e.getAsJsonObject().get("url_image").getAsString()));
            row.add("link", e.getAsJsonObject().get("link"));
            banners.add(row);
        }
        return banners;
    }
}
