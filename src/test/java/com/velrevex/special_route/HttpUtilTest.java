/*
 * Runs HttpUtil requests against a loopback HttpServer that is started fresh before each test on a
 * port the system picks. The server records the sign header of each request under its page
 * parameter, answers the path /bad with a body that is not JSON, and answers every other path with
 * a JSON envelope whose code is 0. Requests finish off the main thread, so each test waits with
 * AppTestSupport.idleUntil before it compares the recorded signs or failure callbacks.
 * HttpConfig.ENABLE_SIGIN is static and a test changes it, so its value is saved in startServer
 * and put back in stopServer.
 */
package com.velrevex.special_route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.sun.net.httpserver.HttpServer;
import com.velrevex.app.lib.base.TokenConfig;
import com.velrevex.app.lib.net.AppSignUtil;
import com.velrevex.app.lib.net.HttpConfig;
import com.velrevex.app.lib.net.HttpUtil;
import com.velrevex.app.lib.net.JsonHttpHandler;
import com.velrevex.app.lib.net.JsonResponseHttpHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Requests through HttpUtil and JsonHttpHandler against a small server of the test's own on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    private Application app;
    private HttpServer server;
    private String url;
    /**
     * Value of HttpConfig.ENABLE_SIGIN when the test began, so that stopServer can restore it for
     * the tests that follow.
     */
    private boolean signing;
    /** The sign header of each request, by its page parameter. */
    private final Map<String, String> signs = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        AppTestSupport.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        signing = HttpConfig.ENABLE_SIGIN;
        // Port 0 asks the system for any free port, and a backlog of 0 leaves the queue length to
        // the system default; the real port is read back once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            if (query != null) {
                // For the query isToken=false&page=2 the replacement leaves "2"; a query with no
                // page= stays whole as its own key. String.valueOf turns a missing header into the
                // text "null", because ConcurrentHashMap rejects null values.
                signs.put(query.replaceAll(".*page=(\\d+).*", "$1"), String.valueOf(exchange.getRequestHeaders().getFirst("sign")));
            }
            // The length sent is the byte count of the UTF-8 body, which is what
            // sendResponseHeaders expects, not the character count.
            byte[] body = (exchange.getRequestURI().getPath().equals("/bad") ? "not json" : "{\"code\":0,\"msg\":\"\",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Restored before the server stops, so the flag is reset even if stopping the server
        // throws.
        HttpConfig.ENABLE_SIGIN = signing;
        server.stop(0);
    }

    @Test
    public void backToBackRequestsCarryEachItsOwnSign() {
        // Signing is switched on here only; stopServer puts the saved value back.
        HttpConfig.ENABLE_SIGIN = true;
        Map<String, String> first = new HashMap<>();
        first.put("isToken", "false");
        first.put("page", "1");
        // The two maps differ only in page, so a sign filed under "2" that matches the second map
        // shows that each request was signed with its own parameters and not with those of the
        // request next to it.
        Map<String, String> second = new HashMap<>(first);
        second.put("page", "2");

        HttpUtil.get(url + "/list", first, new JsonResponseHttpHandler<String>(new TypeReference<String>() {}));
        HttpUtil.get(url + "/list", second, new JsonResponseHttpHandler<String>(new TypeReference<String>() {}));

        // Both requests run in the background, and each records its sign only when it reaches the
        // server, in either order.
        AppTestSupport.idleUntil(() -> signs.size() == 2, "both requests");
        String password = new TokenConfig(app).getPassword();
        // The expected sign is built from the same parameters and the password in TokenConfig,
        // with the map copied into a Map of Object values to fit getSign.
        assertEquals(AppSignUtil.getSign(new HashMap<String, Object>(first), password), signs.get("1"));
        assertEquals(AppSignUtil.getSign(new HashMap<String, Object>(second), password), signs.get("2"));
    }

    @Test
    public void unparsableBodyFailsOnceOnTheMainThread() throws Exception {
        // One entry per failure callback: whether it ran on the main thread.
        final List<Boolean> failures = new CopyOnWriteArrayList<>();
        HttpUtil.getInstance(true).get(url + "/bad", new JsonHttpHandler<String>(new TypeReference<String>() {}) {
            @Override
            public void onFailure(int failCode, String failSource) {
                // Stores true when the callback runs on the thread of the main looper.
                failures.add(Thread.currentThread() == Looper.getMainLooper().getThread());
            }
        });

        AppTestSupport.idleUntil(() -> !failures.isEmpty(), "the failure");
        // Room for a second report, should one follow.
        Thread.sleep(300);
        // Runs anything still posted to the main looper, so that a second failure posted late
        // would also land in the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one entry, and it is true: the parse error is reported once, and on the main
        // thread.
        assertEquals(Arrays.asList(true), failures);
    }
}
