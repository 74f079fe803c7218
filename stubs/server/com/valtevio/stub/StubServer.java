package com.valtevio.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: in-process HTTP server on 127.0.0.1 (free port). Always HTTP 200 + JSON (UTF-8).
 * Requests are handled one at a time (under the Store's lock).
 */
public final class StubServer {
    /** The route groups; add one line per group. */
    private static final Routes[] ROUTES = {
        new AccountRoutes(),
        new MenuRoutes(),
        new MainRoutes(),
        new NoticeRoutes(),
        new FeedbackRoutes(),
        new FileRoutes(),
        new LookupRoutes(), new FlowRoutes(), new CheckRoutes(),
        new TripRoutes(),
        new RecordRoutes(), new OrderRoutes(),
        new UseCarRoutes(),
        new ReportRoutes(), new FieldFormRoutes(),
        new MaintainRoutes(),
        new StatsRoutes(),
        new GpsRoutes(),
        new FuelRoutes(),
        new VideoRoutes(),
        new AppRoutes(),
    };

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<Runnable> RESET_HOOKS = new ArrayList<>();
    private static HttpServer server;
    private static String base;
    private static Router router;

    private StubServer() {
    }

    /** Starts once (later calls return the same base URL), e.g. "http://127.0.0.1:41234/". */
    public static synchronized String start() {
        if (server != null) {
            return base;
        }
        try {
            Router r = new Router();
            for (Routes routes : ROUTES) {
                routes.register(r);
            }
            router = r;
            reset();
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.createContext("/", StubServer::serve);
            ExecutorService pool = Executors.newCachedThreadPool(run -> {
                Thread t = new Thread(run, "stub-server");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.start();
            server = s;
            base = "http://127.0.0.1:" + s.getAddress().getPort() + "/";
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    /** Base URL with trailing slash, or null when not started. */
    public static String url() {
        return base;
    }

    /** Reload seed.json into the store, end all sessions, run the reset hooks (e.g. in-memory SMS codes). */
    public static void reset() {
        synchronized (Store.get()) {
            Store.get().reset();
            Sessions.clear();
            for (Runnable h : RESET_HOOKS) {
                h.run();
            }
        }
    }

    /** Something outside the Store to clear on reset (register it from Routes.register). */
    public static synchronized void onReset(Runnable hook) {
        RESET_HOOKS.add(hook);
    }

    /** The router (for reading counters). */
    static Router router() {
        return router;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            base = null;
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object reply;
        Req q = null;
        WsServer.hold();
        try {
            q = Req.from(ex);
            synchronized (Store.get()) {
                Router.Route route = router.find(q.method(), q.path(), q.vars());
                if (route == null) {
                    System.out.println("[stub] no route: " + q.method() + " " + q.path());
                    reply = Reply.map("code", 404, "msg", "接口不存在: " + q.path(), "message", "接口不存在");
                } else {
                    q.token = Sessions.tokenOf(q);
                    q.user = Sessions.user(q.token);
                    if (!route.open && q.user == null) {
                        reply = Reply.expired();
                    } else {
                        reply = route.handler.handle(q);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("[stub] error in " + (q == null ? "?" : q.method() + " " + q.path()) + ": " + e);
            e.printStackTrace(System.out);
            reply = Reply.fail("服务器异常: " + e.getMessage());
        }
        byte[] out;
        String type = "application/json;charset=UTF-8";
        if (reply instanceof Reply.Raw) {
            out = ((Reply.Raw) reply).data;
            type = ((Reply.Raw) reply).contentType;
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(StandardCharsets.UTF_8);
        } else {
            out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        if (q != null) {
            for (Map.Entry<String, String> h : q.replyHeaders) {
                ex.getResponseHeaders().add(h.getKey(), h.getValue());
            }
        }
        if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
        WsServer.release();
    }
}
