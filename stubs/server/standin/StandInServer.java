/*
 * Stand-in for the remote servers (the game API server and the sign-in account server): a JDK
 * HTTP server on loopback, on a port chosen at start. start() points "tds.http.redirect" at it.
 *
 * POST /oauth2/token                 issues a MAC token for the account it was started with
 *                                    (204 when no one is signed in, 403 after refuseSignIn)
 * GET  /user/info, /user/detail      the account, for a token it issued and has not revoked
 * GET  /account/test-qualification   {"qualified": the account's flag}, same token rule
 * A missing or revoked token gets 401 {"code": 40101, "error": "access_denied", "error_description": tip}.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    public static final String EXPIRED_TIP = "The login has expired, please log in again";
    private static final Pattern MAC_ID = Pattern.compile("MAC id=\"([^\"]+)\"");

    public static class Account {
        public final String openid;
        public final String unionid;
        public final String name;
        public final String avatar;
        public final String email;
        public final boolean testQualified;

        public Account(String name, String email, boolean testQualified) {
            this.openid = "open-" + name;
            this.unionid = "union-" + name;
            this.name = name;
            this.avatar = "https://avatar.example/" + name + ".png";
            this.email = email;
            this.testQualified = testQualified;
        }
    }

    private final Account account;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    private volatile String signInRefusal;
    /** The form of the last token request: client_id, scope, region. */
    public volatile Map<String, String> lastSignIn;
    private HttpServer server;

    /** account null: no one is signed in, so a sign-in is closed by the user. */
    public StandInServer(Account account) {
        this.account = account;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("tds.http.redirect", base);
        return base;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("tds.http.redirect");
    }

    public void refuseSignIn(String reason) {
        signInRefusal = reason;
    }

    public void revokeTokens() {
        issued.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/oauth2/token") && exchange.getRequestMethod().equals("POST")) {
            lastSignIn = form(readBody(exchange.getRequestBody()));
            if (signInRefusal != null) {
                error(exchange, 403, 40301, "forbidden", signInRefusal);
            } else if (account == null) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
            } else {
                String kid = UUID.randomUUID().toString();
                issued.add(kid);
                send(exchange, 200, "{\"kid\":\"" + kid + "\",\"access_token\":\"" + UUID.randomUUID()
                        + "\",\"token_type\":\"mac\",\"mac_key\":\"" + UUID.randomUUID()
                        + "\",\"mac_algorithm\":\"hmac-sha-1\"}");
            }
            return;
        }
        if (!path.equals("/user/info") && !path.equals("/user/detail")
                && !path.equals("/account/test-qualification")) {
            error(exchange, 404, 40400, "not_found", path);
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher id = MAC_ID.matcher(authorization == null ? "" : authorization);
        if (account == null || !id.find() || !issued.contains(id.group(1))) {
            error(exchange, 401, 40101, "access_denied", EXPIRED_TIP);
        } else if (path.equals("/account/test-qualification")) {
            send(exchange, 200, "{\"qualified\":" + account.testQualified + "}");
        } else {
            String user = "\"openid\":\"" + account.openid + "\",\"unionid\":\"" + account.unionid
                    + "\",\"name\":\"" + account.name + "\",\"avatar\":\"" + account.avatar + "\"";
            send(exchange, 200, path.equals("/user/detail")
                    ? "{" + user + ",\"email\":\"" + account.email + "\"}" : "{" + user + "}");
        }
    }

    private static void error(HttpExchange exchange, int status, int code, String error, String tip) throws IOException {
        send(exchange, status, "{\"code\":" + code + ",\"error\":\"" + error
                + "\",\"error_description\":\"" + tip + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
