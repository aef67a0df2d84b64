/*
 * Stand-in for the app's own server that task.TaskSdkBridge asks through api.ApiClient
 * (R.string.task_api_url), run on this machine by the tests and the start command. Its two checks
 * are a licence check, so this stand-in always refuses: the user sign is not "0" and the config
 * does not set "V1.0.0" to "1".
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class AppServer {
    private static HttpServer server;

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/user/sign", exchange -> RecognitionServer.send(exchange, 200, "text/plain", "1"));
        server.createContext("/config/query", exchange -> RecognitionServer.send(exchange, 200, "application/json",
                "{\"profileValue\":\"{\\\"V1.0.0\\\":\\\"0\\\"}\"}"));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }
}
