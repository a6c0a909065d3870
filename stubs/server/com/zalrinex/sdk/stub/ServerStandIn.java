// Stands in for the SDK server and the YXF account server (see README.md), on the port of
// sdk_url in the settings. For tests and the example only; never used by main code.
package com.zalrinex.sdk.stub;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.*;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerStandIn {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<String> errors = new CopyOnWriteArrayList<>();

    private final HttpServer server;
    private final String root;
    private final String sdk;
    private final String yxf;
    private final byte[] png;
    // Handlers run one at a time on the server thread, so plain collections do.
    // Records: accounts.txt lines split at '|' ({"account", name, password, uid, ...}).
    private final Map<String, String[]> byName = new HashMap<>();
    private final Map<String, String[]> byUid = new HashMap<>();
    private final Map<String, String[]> phones = new HashMap<>();
    private final Set<String> realNamed = new HashSet<>();
    private final Map<String, String> sessions = new HashMap<>();
    private long orderSeq;

    public ServerStandIn() throws IOException {
        Properties ini = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/assets/mayaGame.ini"), UTF_8)) {
            ini.load(in);
        }
        URL sdkUrl = new URL(ini.getProperty("sdk_url"));
        root = "http://127.0.0.1:" + sdkUrl.getPort();
        sdk = sdkUrl.getPath().replaceAll("/+$", "");
        yxf = new URL(ini.getProperty("yxf_url")).getPath().replaceAll("/+$", "");
        for (String line : Files.readAllLines(Paths.get("stubs/server/accounts.txt"), UTF_8)) {
            String[] f = line.trim().split("\\|");
            if (f[0].equals("account")) {
                byName.put(f[1], f);
                byUid.put(f[3], f);
                if (f[5].equals("yes")) {
                    realNamed.add(f[3]);
                }
            } else if (f[0].equals("phone")) {
                phones.put(f[1], f);
            }
        }
        png = Files.readAllBytes(Paths.get("stubs/server/stand-in.png"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", sdkUrl.getPort()), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.matches("/img/.+\\.png")) {
                send(ex, "image/png", png);
                return;
            }
            JSONObject reply = null;
            if (method.equals("POST")) {
                reply = api(path, new JSONObject(new String(readAll(ex.getRequestBody()), UTF_8)));
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                send(ex, "application/json; charset=utf-8", reply.toString().getBytes(UTF_8));
            }
        } catch (Exception e) {
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private JSONObject api(String path, JSONObject req) throws Exception {
        if (path.equals(sdk + "/event")) {
            events.add(req.optString("event"));
            return msg(0, "ok");
        } else if (path.equals(sdk + "/error")) {
            errors.add(req.optString("event"));
            return msg(0, "ok");
        } else if (path.equals(sdk + "/content")) {
            return msg(0, "ok").put("data", new JSONObject().put("notice", "欢迎来到游戏！"));
        } else if (path.equals(sdk + "/config")) {
            if (req.optString("game_key").isEmpty()) {
                return msg(1, "game_key missing");
            }
            JSONObject data = new JSONObject().put("new_login", 0).put("exit_ad_image_url", root + "/img/ad.png");
            String[] pages = {"exit_ad_link", "ad", "gift", "gift", "bbs", "bbs", "user_center", "user",
                    "message", "message", "customer_service", "service", "more_games", "games"};
            for (int i = 0; i < pages.length; i += 2) {
                data.put(pages[i] + "_url", root + "/page/" + pages[i + 1]);
            }
            return msg(0, "ok").put("data", data);
        } else if (path.equals(sdk + "/login")) {
            String gameUserid = sessions.get(req.optString("sessionId"));
            if (gameUserid == null) {
                return msg(1, "登录校验失败：会话无效");
            }
            return msg(0, "ok").put("data", new JSONObject()
                    .put("token", UUID.randomUUID().toString()).put("user_id", gameUserid));
        } else if (path.equals(sdk + "/order")) {
            String money = req.optString("money");
            if (!money.matches("[1-9][0-9]{0,14}")) {
                return msg(1, "金额无效");
            }
            String orderNoM = "M" + ++orderSeq;
            String amount = String.valueOf(Long.parseLong(money) * 100);
            String orderNo = req.optString("order_no");
            String name = req.optString("order_name");
            JSONObject cch = new JSONObject().put("cpOrderId", orderNoM).put("amount", amount)
                    .put("productName", name).put("productDesc", name).put("productId", orderNo)
                    .put("productCount", "1").put("extInfo", req.optString("order_ext"))
                    .put("notifyUrl", root + sdk + "/notify").put("sign", md5(orderNoM + amount + orderNo));
            return msg(0, "ok").put("data", new JSONObject()
                    .put("order_no_m", orderNoM).put("order_cch_data", cch.toString()));
        } else if (path.equals(yxf + "/login")) {
            String username = req.optString("username");
            String password = req.optString("password");
            String[] phone = phones.get(username);
            if (phone != null && phone[2].equals(password)) {
                JSONArray users = new JSONArray();
                for (String name : phone[3].split(",")) {
                    users.put(user(byName.get(name)));
                }
                return message(0, "ok").put("ismobile", "YES").put("yxfUserList", users);
            }
            String[] a = byName.get(username);
            if (a != null && a[2].equals(password)) {
                JSONArray games = new JSONArray();
                String[] ids = a[6].split(",");
                for (int i = 0; i < ids.length; i++) {
                    games.put(new JSONObject().put("gameUserid", ids[i]).put("nickname", a[4] + "-" + (i + 1)));
                }
                return message(0, "ok").put("ismobile", "NO")
                        .put("yxfUserInfo", user(a)).put("gameUserList", games);
            }
            return message(1, "账号或密码错误");
        } else if (path.equals(yxf + "/memkey")) {
            String[] a = byUid.get(req.optString("uid"));
            String gameUserid = req.optString("gameUserid");
            if (a == null || !Arrays.asList(a[6].split(",")).contains(gameUserid)) {
                return message(1, "游戏账号不存在");
            }
            String session = UUID.randomUUID().toString();
            sessions.put(session, gameUserid);
            return message(0, "ok").put("sessionId", session);
        } else if (path.equals(yxf + "/identity")) {
            String userId = req.optString("userId");
            if (!byUid.containsKey(userId) || req.optString("realName").isEmpty()
                    || req.optString("cardNo").length() != 18) {
                return message(1, "身份信息不正确");
            }
            realNamed.add(userId);
            return message(0, "认证成功");
        }
        return null;
    }

    private JSONObject user(String[] a) throws Exception {
        return new JSONObject().put("username", a[1]).put("password", a[2]).put("uid", a[3]).put("nickname", a[4])
                .put("headImg", root + "/img/avatar.png").put("isRealName", realNamed.contains(a[3]));
    }

    private static JSONObject msg(int code, String text) throws Exception {
        return new JSONObject().put("code", code).put("msg", text);
    }

    private static JSONObject message(int code, String text) throws Exception {
        return new JSONObject().put("code", code).put("message", text);
    }

    private static String md5(String s) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
