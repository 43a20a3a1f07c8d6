// Stand-in for the anti-addiction (real-name) server, HTTP on loopback: it keeps players by MacID
// in memory. A real-name request with IfAuthen true, a name and an ID number records the player as
// verified, with the age from the ID's birth date; with IfAuthen false it answers the recorded age,
// or 0 for a player it doesn't know. Answers are {"code":..,"data":{"Age":..,"Desc":..}}.
// Start: see README (port 18686 unless one is given).
package com.dorreza.antiaddiction.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AntiServer {
    private final Map<String, Integer> players = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AntiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/C2S_RealnameAuthenReq", this::realname);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void realname(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject data = new JSONObject();
            JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String macId = req.optString("MacID");
            int code = 0;
            if (req.optString("AppID").isEmpty() || macId.isEmpty()) {
                code = 1;
                data.put("Desc", "缺少AppID或MacID");
            } else if (req.optBoolean("IfAuthen")) {
                String id = req.optString("IDNum");
                if (req.optString("Name").isEmpty() || (id.length() != 18 && id.length() != 15)) {
                    code = 2;
                    data.put("Desc", "姓名或身份证号无效");
                } else {
                    players.put(macId, ageOf(id));
                }
            }
            if (code == 0) {
                int age = players.getOrDefault(macId, 0);
                data.put("Age", age);
                data.put("Desc", age == 0 ? "请先完成实名认证后再进行游戏"
                        : age < 18 ? "未成年人仅可在周五、周六、周日和法定节假日的20时至21时进行游戏" : "");
            }
            answer = new JSONObject().put("code", code).put("data", data).toString();
        } catch (Exception e) {
            answer = "{\"code\":3,\"data\":{\"Desc\":\"请求无效\"}}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The age from the birth date in an 18-digit (yyyyMMdd) or 15-digit (yyMMdd, 19yy) ID. */
    static int ageOf(String id) {
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        return Period.between(LocalDate.parse(birth, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
    }

    public static void main(String[] args) throws IOException {
        AntiServer server = new AntiServer(args.length > 0 ? Integer.parseInt(args[0]) : 18686);
        System.out.println("anti-addiction server stand-in on 127.0.0.1:" + server.port());
    }
}
