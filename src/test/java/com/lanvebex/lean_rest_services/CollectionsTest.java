/*
 * Checks that /collections/{name}/{id} returns, for a session, the very array loadsession gives
 * under that name, works on objects other than sessions, and answers 500 for an unknown id.
 */
package com.lanvebex.lean_rest_services;

import static com.lanvebex.lean_rest_services.LeanServer.array;
import static com.lanvebex.lean_rest_services.LeanServer.ids;
import static com.lanvebex.lean_rest_services.LeanServer.object;
import static com.lanvebex.lean_rest_services.LeanServer.status;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvebex.lean_rest_services.LeanServer.Board;

import java.util.List;
import java.util.Set;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

class CollectionsTest {

    /**
     * The names that /collections serves, and that loadsession's answer also uses as keys.
     */
    private static final List<String> COLLECTIONS = List.of("floatables", "statics", "relations");

    @Test
    void eachCollectionIsTheArrayLoadsessionGivesForTheObject() throws Exception {
        Board board = new Board();
        JsonObject loaded = object("GET", "/api/loadsession/" + board.session, null);
        for (String collection : COLLECTIONS)
            assertEquals(loaded.getJsonArray(collection), array("GET", "/collections/" + collection + "/" + board.session, null));
        // Asked of the action log instead of the session, floatables holds just the note coord'd
        // from it.
        assertEquals(Set.of(board.note), ids(array("GET", "/collections/floatables/" + board.actionLog, null)));
    }

    @Test
    void anUnknownObjectAnswers500() throws Exception {
        for (String collection : COLLECTIONS)
            assertEquals(500, status("GET", "/collections/" + collection + "/0000", null));
    }
}
