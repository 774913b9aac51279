// Backend stand-in: an okhttp3 MockWebServer on 127.0.0.1 that answers each path with the JSON it
// is given (tests) or with a file of stubs/backend (the start command). The app is pointed at it.
package stubs;

import android.os.Looper;

import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

public class LocalBackend {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, MockResponse> routes = new ConcurrentHashMap<>();

    public LocalBackend route(String path, MockResponse response) {
        routes.put(path, response);
        return this;
    }

    /** Answers the path with the JSON after 300 ms, as a network would: disk reads come first. */
    public LocalBackend route(String path, String json) {
        return route(path, new MockResponse().setHeader("Content-Type", "application/json").setBody(json)
                .setHeadersDelay(300, TimeUnit.MILLISECONDS));
    }

    /** Answers the path with a file of stubs/backend; "{host}" in JSON becomes this server. */
    public LocalBackend routeFile(String path, String file) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get("stubs/backend", file));
        if (!file.endsWith(".json")) {
            return route(path, new MockResponse().setBody(new okio.Buffer().write(bytes)));
        }
        return route(path, new String(bytes, StandardCharsets.UTF_8).replace("{host}", url("/")));
    }

    /** Starts the server and makes it the app's server. */
    public LocalBackend start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = routes.get(request.getRequestUrl().encodedPath());
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        AppFactoryGlobalConfig.AppServerHost = url("/");
        return this;
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** A form field of a POST that the app sent. */
    public static String field(RecordedRequest request, String name) {
        return okhttp3.HttpUrl.get("http://127.0.0.1/?" + request.getBody().clone().readUtf8()).queryParameter(name);
    }
}
