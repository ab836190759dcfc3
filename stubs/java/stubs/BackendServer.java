// Stand-in for the app's backend (a sign-in and billing service) on loopback. POST /api/mobile.jhtml answers
// by the form field action alone from <folder>/<action>.json ({"code":200,"data":{...}} or another code), read
// afresh each time, as {"code":..,"data":"<data as a JSON string>","sign":""} (the app's unencrypted branch);
// a missing file answers code -100. The last form fields of each action are kept in requests (the data field
// stays encrypted). GET of any other path serves that file of the folder, 404 when missing.
// Run: java -cp target/classes:<fastjson jar> stubs.BackendServer [folder (stubs/data/api)] [port (18080)]
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    public final Map<String, Map<String, String>> requests = new ConcurrentHashMap<String, Map<String, String>>();
    final File folder;
    final HttpServer server;

    public BackendServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (ex.getRequestMethod().equals("POST") && path.equals("/api/mobile.jhtml")) {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String action = String.valueOf(form.get("action"));
            requests.put(action, form);
            File file = new File(folder, action + ".json");
            JSONObject answer = new JSONObject(true);
            answer.put("code", -100);
            answer.put("data", "");
            if (file.isFile()) {
                JSONObject stored = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
                answer.put("code", stored.getIntValue("code"));
                if (stored.get("data") != null) {
                    answer.put("data", JSON.toJSONString(stored.get("data")));
                }
            }
            answer.put("sign", "");
            send(ex, 200, "application/json;charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        File file = new File(folder, path);
        if (ex.getRequestMethod().equals("GET") && file.isFile()
                && file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/data/api");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18080;
        new BackendServer(folder, port).start();
        System.out.println("BackendServer on http://127.0.0.1:" + port + " serving " + folder.getAbsolutePath());
    }
}
