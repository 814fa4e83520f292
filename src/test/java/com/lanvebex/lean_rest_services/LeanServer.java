/*
 * Runs the three JAX-RS applications in an embedded Jetty on a port the OS picks, and gives the
 * tests small HTTP helpers. base() starts the server on first use and every helper goes through
 * send, so no test needs setup, and the server is never stopped within the JVM. ok, object and
 * array fail the test unless the status is 200, while status lets a test expect an error code.
 * create and connect build objects and relations through /models, and Board combines them into a
 * small linked model.
 */
package com.lanvebex.lean_rest_services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Set;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.ws.rs.ApplicationPath;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.glassfish.jersey.servlet.ServletContainer;

/** Serves the three applications as jetty:run does, on a free port, once per test JVM. */
final class LeanServer {

    /**
     * One client serves every request; the JDK HttpClient is immutable and may be shared between
     * threads.
     */
    private static final HttpClient CLIENT = HttpClient.newHttpClient();
    /**
     * Null until the first base() call starts the server; then the root URL that every request
     * path is appended to.
     */
    private static String base;

    private LeanServer() {
    }

    /**
     * Synchronized so that concurrent first calls cannot start two servers.
     */
    private static synchronized String base() throws Exception {
        if (base == null) {
            // Port 0 lets the OS choose a free port, which is read back from the connector once
            // the server has started.
            Server server = new Server(0);
            ServletContextHandler context = new ServletContextHandler();
            for (Class<?> application : new Class<?>[] { DEL3DLeanModelerAPI.class, DEL3DLeanModelerModels.class,
                    DEL3DLeanModelerCollections.class }) {
                // Each application gets its own Jersey servlet under its @ApplicationPath, and the
                // init parameter tells Jersey which Application class to load. A class without
                // that annotation would throw a NullPointerException here.
                context.addServlet(ServletContainer.class,
                        application.getAnnotation(ApplicationPath.class).value() + "/*")
                        .setInitParameter("javax.ws.rs.Application", application.getName());
            }
            server.setHandler(context);
            server.start();
            // Only the ServerConnector reports the port actually bound, which is why the connector
            // is cast.
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort()
                    + "/resources/modeler/3dlean";
        }
        return base;
    }

    static HttpResponse<String> send(String method, String path, String body) throws Exception {
        // Every request declares a JSON content type, GET included, and a null body sends none.
        HttpRequest request = HttpRequest.newBuilder(URI.create(base() + path))
                .header("Content-Type", "application/json")
                .method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body)).build();
        return CLIENT.send(request, BodyHandlers.ofString());
    }

    static int status(String method, String path, String body) throws Exception {
        return send(method, path, body).statusCode();
    }

    /** The body of an answer that must be 200. */
    static String ok(String method, String path, String body) throws Exception {
        HttpResponse<String> response = send(method, path, body);
        // The method and path become the failure message, so a broken assertion names the call.
        assertEquals(200, response.statusCode(), method + " " + path);
        return response.body();
    }

    static JsonObject object(String method, String path, String body) throws Exception {
        // Parsing throws if the body is not a JSON object.
        return Json.createReader(new StringReader(ok(method, path, body))).readObject();
    }

    static JsonArray array(String method, String path, String body) throws Exception {
        return Json.createReader(new StringReader(ok(method, path, body))).readArray();
    }

    /** POSTs to a /models resource and gives the new object's or relationship's physicalid. */
    static String create(String resource, String body) throws Exception {
        // Fails the test unless the POST answers 200 with a string physicalid.
        return object("POST", "/models/" + resource, body).getString("physicalid");
    }

    static String connect(String resource, String from, String to, String attributes) throws Exception {
        // attributes is spliced in raw before the closing brace, so it must be empty or start with
        // a comma: from a, to b and ",\"V_DEL3DL_X\":1.5" give
        // {"from":"a","to":"b","V_DEL3DL_X":1.5}.
        return create(resource, "{\"from\":\"" + from + "\",\"to\":\"" + to + "\"" + attributes + "}");
    }

    static Set<String> ids(JsonArray array) {
        // Collecting into a set drops order and duplicates; every element must carry a physicalid
        // string.
        return array.getValuesAs(JsonObject.class).stream().map(o -> o.getString("physicalid"))
                .collect(Collectors.toSet());
    }

    /** A session linked to an action log and an issue log; a sticky note and a task under the action log. */
    static final class Board {
        /**
         * Field initialisers run in order before the constructor body, so all five objects exist
         * before any connect is made.
         */
        final String session = create("session", "{\"V_DEL3DL_Title\":\"Board\"}");
        final String actionLog = create("leangets/actionlog", "{}");
        final String issueLog = create("leangets/issuelog", "{}");
        final String note = create("stickynote", "{\"V_DEL3DL_Text\":\"note\"}");
        final String task = create("enovia_task", "{\"Title\":\"Task\"}");

        Board() throws Exception {
            // Four relations in all: the session links to both logs, and the action log holds the
            // note by a coord with X 1.5 and links to the task.
            connect("link", session, actionLog, "");
            connect("link", session, issueLog, "");
            connect("coord", actionLog, note, ",\"V_DEL3DL_X\":1.5");
            connect("link", actionLog, task, "");
        }
    }
}
