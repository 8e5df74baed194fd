package com.lanrato.riversdk.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the SDK's own server, which can't be had here: a small HTTP server on 127.0.0.1.
 * Each request is a POST of a JSON object to a path; each answer is {"code", "msg", "data"} with
 * code 1 for success. It answers only from what it received and keeps in memory, by kind
 * (accounts, orders, reports, uploads). A GET of a path given a page answers that HTML page.
 * Each group of endpoints registers its routes in start().
 */
public class RiverServer {
    /** One endpoint: reads the posted JSON object and gives the answer. */
    public interface Route {
        Answer handle(Map<String, Object> body, RiverServer server);
    }

    /** An endpoint's answer. */
    public static class Answer {
        public final int code;
        public final String msg;
        public final Object data;

        public Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        public static Answer ok(Object data) {
            return new Answer(1, "success", data);
        }

        public static Answer refuse(String msg) {
            return new Answer(0, msg, null);
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, Object>>> kept = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    private RiverServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts the server on the port (0 takes a free one), with every group's routes. */
    public static RiverServer start(int port) throws IOException {
        RiverServer server = new RiverServer(port);
        ReportRoutes.register(server);
        FloatRoutes.register(server);
        WebRoutes.register(server);
        LoginRoutes.register(server);
        PurchaseRoutes.register(server);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The base URL the SDK is pointed at, ending with "/". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Serves the HTML page on a GET of the path. */
    public void page(String path, String html) {
        pages.put(path, html);
    }

    /** Keeps a record of the kind. */
    public void keep(String kind, Map<String, Object> record) {
        kept.computeIfAbsent(kind, k -> new ArrayList<>());
        List<Map<String, Object>> records = kept.get(kind);
        synchronized (records) {
            records.add(record);
        }
    }

    /** A copy of the records kept of the kind, oldest first. */
    public List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> records = kept.get(kind);
        if (records == null) {
            return new ArrayList<>();
        }
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if ("GET".equals(exchange.getRequestMethod()) && pages.containsKey(path)) {
            send(exchange, 200, "text/html; charset=utf-8", pages.get(path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(path);
        Answer answer;
        int status = 200;
        if (route == null) {
            status = 404;
            answer = Answer.refuse("no endpoint " + path);
        } else {
            Map<String, Object> body = GSON.fromJson(read(exchange.getRequestBody()),
                    new TypeToken<Map<String, Object>>() { }.getType());
            answer = route.handle(body == null ? new HashMap<String, Object>() : body, this);
        }
        Map<String, Object> out = new HashMap<>();
        out.put("code", answer.code);
        out.put("msg", answer.msg);
        out.put("data", answer.data);
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Runs the server alone on the port given, until the process ends. */
    public static void main(String[] args) throws IOException {
        RiverServer server = start(Integer.parseInt(args[0]));
        System.out.println("RiverServer on " + server.url());
    }
}
