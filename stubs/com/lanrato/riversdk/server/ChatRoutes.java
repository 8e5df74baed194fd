package com.lanrato.riversdk.server;

/**
 * The server stand-in's customer service chat pages, which SDK pages open in the browser
 * (GET "page/chat", "page/vipchat"; the game and server ids come as query values).
 */
class ChatRoutes {
    static void register(RiverServer server) {
        server.page("page/chat", page("Customer service"));
        server.page("page/vipchat", page("VIP customer service"));
    }

    private static String page(String title) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>Write to us here.</p></body></html>";
    }
}
