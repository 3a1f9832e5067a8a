// Stand-in for the game-center server (a game's server is not rebuilt): in process on 127.0.0.1 at a
// free port, it keeps per gameId which clients each client invited.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterServer {
    /** Each request as "path body", in the order received. */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    /** gameId, then inviting client, then the clients it invited. */
    private final Map<String, Map<String, Set<String>>> invited = new HashMap<>();
    private final HttpServer server;

    public GameCenterServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Records that clientId was invited by inviteCid; a client counts once per inviter. */
    public synchronized void record(String gameId, String clientId, String inviteCid) {
        invited.computeIfAbsent(gameId, id -> new HashMap<>()).computeIfAbsent(inviteCid, id -> new HashSet<>()).add(clientId);
    }

    public synchronized int count(String gameId, String inviteCid) {
        return invited.getOrDefault(gameId, Map.of()).getOrDefault(inviteCid, Set.of()).size();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(path + " " + body);
        String[] parts = path.split("/");
        String answer = null;
        if ("POST".equals(exchange.getRequestMethod()) && parts.length == 5 && parts[0].isEmpty()
                && "v1".equals(parts[1]) && "invite".equals(parts[3])) {
            answer = answer(parts[2], parts[4], body);
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String gameId, String action, String body) {
        try {
            JSONObject request = new JSONObject(body);
            String clientId = request.optString("clientId");
            if ("report".equals(action)) {
                String inviteCid = request.optString("invite_cid");
                if (clientId.isEmpty() || inviteCid.isEmpty()) {
                    return "{\"error_code\":1}";
                }
                record(gameId, clientId, inviteCid);
                return "{\"error_code\":0}";
            }
            if ("get".equals(action)) {
                return new JSONObject().put("error_code", 0)
                        .put("data", new JSONObject().put("count", count(gameId, clientId))).toString();
            }
            return null;
        } catch (JSONException e) {
            return "{\"error_code\":1}";
        }
    }
}
