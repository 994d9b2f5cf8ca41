/*
 * Stand-in for the game's server (not part of this project), over TLS on this machine's loopback
 * port 443, where stubs/hosts maps the code's host names; its certificate, in stubs/gameserver.p12,
 * is the tests' trust store. GET /version.php answers the query it got as
 * JSON. POST /authserver/auth takes the Base64 JSON login body and answers
 * {"status":"0","userdata":{"uid","name","t","sign"}} with sign = md5(uid + t + app.appkey), or
 * status "1" when the body has no sdk.uid.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class GameServer {

    private static final String KEY_STORE = "stubs/gameserver.p12";
    private static final char[] PASSWORD = "gameserver".toCharArray();

    private static HttpsServer server;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        server.createContext("/version.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    JSONObject answer = new JSONObject();
                    String query = exchange.getRequestURI().getRawQuery();
                    for (String pair : query == null ? new String[0] : query.split("&")) {
                        String[] keyValue = pair.split("=", 2);
                        answer.put(decode(keyValue[0]), keyValue.length > 1 ? decode(keyValue[1]) : "");
                    }
                    reply(exchange, 200, answer.toString());
                } catch (Exception e) {
                    reply(exchange, 400, e.toString());
                }
            }
        });
        server.createContext("/authserver/auth", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    byte[] body = Base64.getDecoder().decode(exchange.getRequestBody().readAllBytes());
                    JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
                    JSONObject sdk = request.getJSONObject("sdk");
                    JSONObject answer = new JSONObject();
                    if (!sdk.has("uid")) {
                        reply(exchange, 200, answer.put("status", "1").toString());
                        return;
                    }
                    String uid = sdk.getString("uid");
                    String t = String.valueOf(System.currentTimeMillis() / 1000);
                    JSONObject userdata = new JSONObject().put("uid", uid).put("t", t)
                            .put("sign", md5(uid + t + request.getJSONObject("app").getString("appkey")));
                    if (sdk.has("username")) {
                        userdata.put("name", sdk.getString("username"));
                    }
                    reply(exchange, 200, answer.put("status", "0").put("userdata", userdata).toString());
                } catch (Exception e) {
                    reply(exchange, 400, e.toString());
                }
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static SSLContext tls() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(KEY_STORE);
            try {
                keys.load(in, PASSWORD);
            } finally {
                in.close();
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static String decode(String text) throws IOException {
        return URLDecoder.decode(text, "UTF-8");
    }

    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
