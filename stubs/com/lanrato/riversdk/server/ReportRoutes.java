package com.lanrato.riversdk.server;

/**
 * The server stand-in's report endpoint: keeps each report (events, role reports, logs) it gets.
 */
class ReportRoutes {
    static void register(RiverServer server) {
        server.route("report", (body, s) -> {
            s.keep("reports", body);
            return RiverServer.Answer.ok(null);
        });
    }
}
