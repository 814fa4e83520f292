/*
 * Drives the /api endpoints over HTTP against the server LeanServer starts, and checks either the
 * JSON they return or the status they answer. Each test builds its own data through the /models
 * resources, often as a Board, before it calls /api. Nothing here clears data between tests, so
 * the checks pick out the ids a test made itself. Only where a Board fixes the expected contents
 * do they compare whole sets or counts.
 */
package com.lanvebex.lean_rest_services;

import static com.lanvebex.lean_rest_services.LeanServer.array;
import static com.lanvebex.lean_rest_services.LeanServer.create;
import static com.lanvebex.lean_rest_services.LeanServer.ids;
import static com.lanvebex.lean_rest_services.LeanServer.object;
import static com.lanvebex.lean_rest_services.LeanServer.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.lanvebex.lean_rest_services.LeanServer.Board;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonString;

import org.junit.jupiter.api.Test;

class ApiTest {

    /**
     * Keeps the array's order, so the assertions below compare ordered lists and not sets.
     */
    private static List<String> strings(JsonArray array) {
        return array.getValuesAs(JsonString.class).stream().map(JsonString::getString).collect(Collectors.toList());
    }

    @Test
    void ping() throws Exception {
        // Only the status is checked; the body of the ping answer is never read.
        assertEquals(200, status("GET", "/api/ping", null));
    }

    @Test
    void listSessionsGivesEachSessionAsAnArrayEntry() throws Exception {
        String session = create("session", "{\"V_DEL3DL_Title\":\"Listed\"}");
        // Sessions made by other tests may also be listed, so the entry is found by its
        // physicalid, and orElseThrow fails the test if the new session is missing.
        JsonObject listed = array("GET", "/api/listsessions", null).getValuesAs(JsonObject.class).stream()
                .filter(s -> s.getString("physicalid").equals(session)).findFirst().orElseThrow();
        assertEquals("Listed", listed.getString("V_DEL3DL_Title"));
        // Each listed entry carries its attributes and its type name next to its physicalid.
        assertEquals("DEL3DL_Session", listed.getString("type"));
    }

    @Test
    void listLeangetsTypesGivesTheSubtypesOfTheAbstractLeanget() throws Exception {
        List<String> types = array("GET", "/api/listleangetstypes", null).getValuesAs(JsonObject.class).stream()
                .map(t -> t.getString("type")).collect(Collectors.toList());
        // The lists are compared in order, so the server must give the types in exactly this
        // order. These are the same ten types that ModelsTest creates under /models/leangets.
        assertEquals(List.of("DEL3DL_Action_Log", "DEL3DL_Issue_Log", "DEL3DL_EHS_Cross", "DEL3DL_5S_FollowUp",
                "DEL3DL_KPI", "DEL3DL_Tip_Of_The_Day", "DEL3DL_Safety", "DEL3DL_Web_Viewer", "DEL3DL_Team",
                "DEL3DL_Sketch"), types);
    }

    @Test
    void listAttributesGivesEachMappedTypeItsOwnAndInheritedAttributes() throws Exception {
        JsonObject attributes = object("GET", "/api/listAttributes", null);
        // Nineteen type names are keys of the answer, each mapped to an array of attribute names.
        assertEquals(19, attributes.size());
        assertEquals(List.of("V_DEL3DL_Title", "V_DEL3DL_Zoom"), strings(attributes.getJsonArray("DEL3DL_Session")));
        // The order counts here too: the KPI's Target and Unit come first, then Title, Width,
        // Height and Locked.
        assertEquals(List.of("V_DEL3DL_Target", "V_DEL3DL_Unit", "V_DEL3DL_Title", "V_DEL3DL_Width",
                "V_DEL3DL_Height", "V_DEL3DL_Locked"), strings(attributes.getJsonArray("DEL3DL_KPI")));
        assertEquals(List.of("V_DEL3DL_X", "V_DEL3DL_Y", "V_DEL3DL_Layer"),
                strings(attributes.getJsonArray("DEL3DL_Coord")));
    }

    @Test
    void loadSessionSortsEverythingUnderTheSession() throws Exception {
        Board board = new Board();
        // The Board links the session to both logs, ties the note to the action log by a coord,
        // and links the task to the action log.
        JsonObject loaded = object("GET", "/api/loadsession/" + board.session, null);
        assertEquals("Board", loaded.getJsonObject("session").getString("V_DEL3DL_Title"));
        // Statics are the objects linked straight from the session, while the note is found under
        // the action log, one level further down.
        assertEquals(Set.of(board.actionLog, board.issueLog), ids(loaded.getJsonArray("statics")));
        assertEquals(Set.of(board.note), ids(loaded.getJsonArray("floatables")));
        assertEquals(Set.of(board.task), ids(loaded.getJsonArray("tasks")));
        assertEquals(10, loaded.getJsonArray("leangets").size());
        JsonArray relations = loaded.getJsonArray("relations");
        // Four relations: three links plus the coord, which is the only one of type DEL3DL_Coord.
        assertEquals(4, relations.size());
        JsonObject coord = relations.getValuesAs(JsonObject.class).stream()
                .filter(r -> r.getString("type").equals("DEL3DL_Coord")).findFirst().orElseThrow();
        // The coord keeps the 1.5 the Board sent and reports its ends as from and to.
        assertEquals(1.5, coord.getJsonNumber("V_DEL3DL_X").doubleValue());
        assertEquals(board.actionLog, coord.getString("from"));
        assertEquals(board.note, coord.getString("to"));
    }

    @Test
    void loadSessionOnlyActionLeavesOutTheLeangets() throws Exception {
        Board board = new Board();
        JsonObject loaded = object("GET", "/api/loadsessiononlyaction/" + board.session, null);
        // Statics and relations are not checked here; only the absence of the leangets key and the
        // two lower arrays are.
        assertFalse(loaded.containsKey("leangets"));
        assertEquals(Set.of(board.note), ids(loaded.getJsonArray("floatables")));
        assertEquals(Set.of(board.task), ids(loaded.getJsonArray("tasks")));
    }

    @Test
    void loadSessionOfAnUnknownIdAnswers500() throws Exception {
        // An unknown id such as 0000 makes both loaders fail with 500, not give an empty session.
        assertEquals(500, status("GET", "/api/loadsession/0000", null));
        assertEquals(500, status("GET", "/api/loadsessiononlyaction/0000", null));
    }

    @Test
    void userSessionIdIsTheUsersNewestSession() throws Exception {
        String session = create("session", "{}");
        // With no signed-in user, the stub sign-in runs every request as admin, so the session
        // created just before is admin's newest.
        assertEquals(session, object("POST", "/api/getusersessionid", "{\"login\":\"admin\"}").getString("session"));
    }

    @Test
    void sessionIssueLogIsTheLinkedIssueLog() throws Exception {
        Board board = new Board();
        assertEquals(board.issueLog, object("POST", "/api/getsessionissuelog",
                "{\"session\":\"" + board.session + "\"}").getString("issuelog"));
        String bare = create("session", "{}");
        // A session with no linked issue log answers 500, not a null field.
        assertEquals(500, status("POST", "/api/getsessionissuelog", "{\"session\":\"" + bare + "\"}"));
    }

    @Test
    void sessionActionLogIsTheLinkedActionLog() throws Exception {
        Board board = new Board();
        assertEquals(board.actionLog, object("POST", "/api/getsessionactionlog",
                "{\"session\":\"" + board.session + "\"}").getString("actionlog"));
    }

    @Test
    void sessionInfosById() throws Exception {
        Board board = new Board();
        // The whole object is compared, so the answer must hold exactly these four keys with these
        // values.
        assertEquals(Json.createObjectBuilder().add("session", board.session).add("actionlog", board.actionLog)
                .add("issuelog", board.issueLog).add("owner", "admin").build(),
                object("POST", "/api/getsessioninfos", "{\"sessionid\":\"" + board.session + "\"}"));
    }

    @Test
    void sessionInfosByUserAreThoseOfTheUsersNewestSession() throws Exception {
        Board board = new Board();
        JsonObject infos = object("POST", "/api/getusersessioninfos", "{\"login\":\"admin\"}");
        // The Board's session is the newest for admin, so the user lookup resolves to the same
        // infos as a lookup by id.
        assertEquals(board.session, infos.getString("session"));
        assertEquals(board.issueLog, infos.getString("issuelog"));
    }

    @Test
    void bulkDeleteRemovesEachObjectWithItsOrphansButKeepsTasks() throws Exception {
        Board board = new Board();
        String page = create("page", "{}");
        // The ids go as a bare JSON array, and one call removes both the action log and a page
        // with nothing under it.
        assertEquals(200, status("POST", "/api/bulkDelete", "[\"" + board.actionLog + "\",\"" + page + "\"]"));
        // The note is held only by the action log's coord, so it goes with it, while the task
        // linked from the action log stays.
        for (String gone : List.of(board.actionLog, page, board.note))
            assertEquals(500, status("GET", "/models/page/" + gone, null));
        assertEquals(200, status("GET", "/models/enovia_task/" + board.task, null));
        JsonObject loaded = object("GET", "/api/loadsession/" + board.session, null);
        // Only the issue log is left among the session's statics afterwards.
        assertEquals(Set.of(board.issueLog), ids(loaded.getJsonArray("statics")));
    }

    @Test
    void bulkDeleteAnswers500UnlessGivenAnArrayOfExistingIds() throws Exception {
        // A wrapping object, an id that is not a string and an unknown id each make the whole call
        // answer 500.
        assertEquals(500, status("POST", "/api/bulkDelete", "{\"ids\":[]}"));
        assertEquals(500, status("POST", "/api/bulkDelete", "[1]"));
        assertEquals(500, status("POST", "/api/bulkDelete", "[\"0000\"]"));
    }
}
