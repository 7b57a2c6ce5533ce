/*
 * Part of the backend stand-in (see BackendServer): the expression maker's endpoints of kb-emotion.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/** The expression maker's side: uploaded templates, their audit state, tags, watermarks, search. */
public class MakerStandIn {

    private final BackendServer server;

    MakerStandIn(BackendServer server) {
        this.server = server;
    }

    /** The answer for a maker route, null when the route is not the maker's. */
    JsonObject handle(String route, Map<String, Object> p, BackendServer.User u) {
        return null;
    }
}
