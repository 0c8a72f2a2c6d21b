// Stand-in for the SDK server (a game's server, not rebuilt here): a small HTTP server on
// 127.0.0.1 that answers the SDK's JSON requests from what it receives and what it was told
// (the init config, the third-party accounts whose sign-in tokens it accepts).
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    private static final String[][] BINDS = {{"6", "bindFB"}, {"8", "bindGoogle"}, {"10", "bindTwitter"},
            {"11", "bindLine"}, {"13", "bindEmail"}, {"17", "bindPlay"}};

    private final HttpServer server;
    private JSONObject initConfig = new JSONObject();
    private final Map<String, String> thirdTokens = new HashMap<>();
    private final Map<String, JSONObject> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    /** Every request received: its path under "path" and its body. */
    public final List<JSONObject> requests = new ArrayList<>();

    public SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to give the SDK (SdkConfig.serverUrl). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void setInitConfig(JSONObject config) {
        initConfig = config;
    }

    /** The provider (Facebook "6", Google "8", ...) vouches for this account's token. */
    public void registerThirdAccount(String type, String account, String verifyToken) {
        thirdTokens.put(type + ":" + account, verifyToken);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(new JSONObject(body.toString()).put("path", exchange.getRequestURI().getPath()));
            answer = new JSONObject().put("code", 0).put("msg", "ok").put("data", answer(exchange.getRequestURI().getPath(), body));
        } catch (Refused e) {
            answer = error(e.code, e.getMessage());
        } catch (JSONException e) {
            answer = error(400, "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject answer(String path, JSONObject body) throws JSONException, Refused {
        switch (path) {
            case "/init":
                return initConfig;
            case "/user/login": {
                String key = body.optString("type") + ":" + body.optString("account");
                String verifyToken = body.optString("verifyToken");
                if (verifyToken.isEmpty() || !verifyToken.equals(thirdTokens.get(key))) {
                    throw new Refused(401, "sign-in token refused");
                }
                JSONObject user = null;
                for (JSONObject candidate : users.values()) {
                    if (body.optString("account").equals(candidate.getJSONObject("binds").optString(body.optString("type"), null))) {
                        user = candidate;
                    }
                }
                if (user == null) {
                    String uid = String.valueOf(100000 + users.size() + 1);
                    user = new JSONObject().put("uid", uid).put("userName", "player" + uid)
                            .put("binds", new JSONObject().put(body.optString("type"), body.optString("account")));
                    users.put(uid, user);
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, user.getString("uid"));
                return userData(user, token);
            }
            case "/user/autoLogin":
                return userData(user(body), body.optString("token"));
            case "/user/trash":
                user(body).put("deleted", "delete".equals(body.optString("type")));
                return new JSONObject();
            case "/pay/createOrder": {
                user(body);
                if (body.optString("goodsId").isEmpty()) {
                    throw new Refused(1001, "no goods id");
                }
                String qkOrderNo = "QK" + (orders.size() + 1);
                orders.put(qkOrderNo, body);
                return new JSONObject().put("qkOrderNo", qkOrderNo);
            }
            case "/pay/verify": {
                user(body);
                String qkOrderNo = body.optString("qkOrderNo");
                JSONObject purchase = new JSONObject(body.optString("purchaseData", "{}"));
                if (!orders.containsKey(qkOrderNo) || !qkOrderNo.equals(purchase.optString("obfuscatedProfileId"))) {
                    throw new Refused(1002, "purchase does not match the order");
                }
                return new JSONObject().put("isSandbox", !purchase.optString("orderId").startsWith("GPA."));
            }
            default:
                throw new Refused(404, "unknown path " + path);
        }
    }

    private JSONObject user(JSONObject body) throws Refused {
        String uid = tokens.get(body.optString("token"));
        if (uid == null) {
            throw new Refused(401, "unknown token");
        }
        return users.get(uid);
    }

    private JSONObject userData(JSONObject user, String token) throws JSONException {
        JSONObject binds = user.getJSONObject("binds");
        JSONObject bindInfo = new JSONObject();
        for (String[] bind : BINDS) {
            String account = binds.optString(bind[0], null);
            bindInfo.put(bind[1], new JSONObject().put("isBind", account != null).put("buid", account == null ? "" : account));
        }
        return new JSONObject().put("uid", user.getString("uid")).put("userName", user.getString("userName"))
                .put("token", token).put("bindInfo", bindInfo);
    }

    private static JSONObject error(int code, String msg) {
        try {
            return new JSONObject().put("code", code).put("msg", msg);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
