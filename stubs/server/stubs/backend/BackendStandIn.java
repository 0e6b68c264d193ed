/*
 * Stand-in for the school backend, which can't be had here. A plain HTTP server on this machine
 * (NanoHTTPD): it answers each request with the JSON that the run or test gives for its path, and
 * records what the app sent, so that a test can check both. The app finds it through
 * src/main/assets/api_sh02.json and api_sh03.json, which point every service at 127.0.0.1:PORT.
 */
package stubs.backend;

import fi.iki.elonen.NanoHTTPD;

import com.fennorix.psdapp.cbusiness.common.ApiService;
import com.fennorix.psdapp.cbusiness.common.ApiServiceConstant;
import com.fennorix.psdapp.common.constant.DiskCacheConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendStandIn extends NanoHTTPD {

    /** The port that the shipped api_sh02.json / api_sh03.json name. */
    public static final int PORT = 18321;

    /**
     * The port this stand-in listens on: PORT, or one above it for each further test process when
     * the build runs several at once (it passes surefire's fork number as backend.fork).
     */
    public static final int LISTEN = PORT + Integer.getInteger("backend.fork", 1) - 1;

    /** One request as the app sent it. */
    public static class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final String body;

        Received(String method, String path, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params + (body == null ? "" : " " + body);
        }
    }

    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public BackendStandIn() {
        super("127.0.0.1", LISTEN);
    }

    /** Answers requests to path (e.g. "/v4/login.se") with json. */
    public BackendStandIn answer(String path, String json) {
        answers.put(normalize(path), json);
        return this;
    }

    /**
     * Takes answers from a data folder: the file DIR/a/b.se.json answers the path /a/b.se
     * (and DIR/a/b.json the path /a/b).
     */
    public BackendStandIn answerFrom(File dir) throws IOException {
        loadFolder(dir, dir);
        return this;
    }

    private void loadFolder(File root, File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                loadFolder(root, f);
            } else if (f.getName().endsWith(".json")) {
                String rel = root.toURI().relativize(f.toURI()).getPath();
                answer("/" + rel.substring(0, rel.length() - ".json".length()),
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
    }

    /** Everything the app has sent so far, oldest first. */
    public List<Received> received() {
        return received;
    }

    /** The last request sent to path, or null. */
    public Received last(String path) {
        String p = normalize(path);
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.equals(p)) {
                return received.get(i);
            }
        }
        return null;
    }

    public BackendStandIn begin() throws IOException {
        start(SOCKET_READ_TIMEOUT, true);
        if (LISTEN != PORT) {
            pointAppHere();
        }
        return this;
    }

    /** The address of this stand-in, as the app's service settings name it. */
    public static String address() {
        return "http://127.0.0.1:" + LISTEN + "/";
    }

    /**
     * Addresses of this machine's stand-in in a text, moved to the port this process listens on
     * (the service addresses, and an answer that hands the app new ones).
     */
    static String here(String text) {
        return text.replace("127.0.0.1:" + PORT, "127.0.0.1:" + LISTEN);
    }

    /**
     * In a further test process the app's service addresses are moved to this process's port, and
     * stored where the app looks first when it reads them again.
     */
    private static void pointAppHere() {
        ApiService service = ApiServiceConstant.getApiService();
        try {
            for (Field field : ApiService.class.getDeclaredFields()) {
                if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    String value = (String) field.get(service);
                    if (value != null) {
                        field.set(service, here(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String key = DiskCacheConstant.apiServiceCacheKey(Token.getAppId());
        SHDiskCache.getInstance().putResponse(HttpResponse.createResponse(
                "{\"resCode\":\"000000\",\"resMsg\":\"ok\",\"data\":" + new Gson().toJson(service) + "}"),
                key, 0, null);
        for (int i = 0; i < 200 && SHDiskCache.getInstance().getResponse(key) == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        // A connection accepted while stop() ran outlives it (NanoHTTPD closes only the handlers it
        // has registered): refused and closed, so that the app's client can't keep it alive and
        // send the next test's requests to this stopped stand-in.
        if (!isAlive()) {
            Response stopped = newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, "text/plain", "stopped");
            stopped.closeConnection(true);
            return stopped;
        }
        Map<String, String> files = new HashMap<>();
        String body = null;
        try {
            session.parseBody(files);
            body = files.get("postData");
        } catch (Exception e) {
            // no body, or a body NanoHTTPD can't read: the parameters still stand
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
            params.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
        }
        String path = normalize(session.getUri());
        received.add(new Received(session.getMethod().name(), path, params, body));
        String json = answers.get(path);
        if (json == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json",
                    "{\"resCode\":\"404\",\"resMsg\":\"no answer given for " + path + "\"}");
        }
        return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8",
                json.contains("\"businessUrl\"") ? here(json) : json);
    }

    /** Services are joined to their paths with one slash or two: both reach the same answer. */
    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.startsWith("/") ? p : "/" + p;
    }
}
