/*
 * Exercises the /models resources: the type each creating resource produces, how attributes are
 * filtered and typed, fetch, PUT and PATCH, deletes and how they cascade to orphaned children,
 * relationships and the sibling updates they trigger, and collaborative spaces and persons. Every
 * test makes its own objects through LeanServer's helpers and treats ids such as 0000 as unknown.
 */
package com.lanvebex.lean_rest_services;

import static com.lanvebex.lean_rest_services.LeanServer.connect;
import static com.lanvebex.lean_rest_services.LeanServer.create;
import static com.lanvebex.lean_rest_services.LeanServer.ids;
import static com.lanvebex.lean_rest_services.LeanServer.object;
import static com.lanvebex.lean_rest_services.LeanServer.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonValue;

import org.junit.jupiter.api.Test;

class ModelsTest {

    private static double x(String coord) throws Exception {
        // Reads the coord's X as a double, whatever number form the server wrote.
        return object("GET", "/models/coord/" + coord, null).getJsonNumber("V_DEL3DL_X").doubleValue();
    }

    @Test
    void eachLeanElementResourceCreatesObjectsOfItsType() throws Exception {
        // Maps each path under /models to the type name its created object reports; leanget paths
        // sit one level deeper, under leangets.
        Map<String, String> types = Map.ofEntries(Map.entry("stickynote", "DEL3DL_Sticky_Note"),
                Map.entry("stickymember", "DEL3DL_Sticky_Member"), Map.entry("sticker", "DEL3DL_Sticker"),
                Map.entry("page", "DEL3DL_Page"), Map.entry("session", "DEL3DL_Session"),
                Map.entry("leangets/actionlog", "DEL3DL_Action_Log"), Map.entry("leangets/issuelog", "DEL3DL_Issue_Log"),
                Map.entry("leangets/ehscross", "DEL3DL_EHS_Cross"), Map.entry("leangets/followup", "DEL3DL_5S_FollowUp"),
                Map.entry("leangets/kpi", "DEL3DL_KPI"), Map.entry("leangets/tipOfTheDay", "DEL3DL_Tip_Of_The_Day"),
                Map.entry("leangets/safety", "DEL3DL_Safety"), Map.entry("leangets/webviewer", "DEL3DL_Web_Viewer"),
                Map.entry("leangets/team", "DEL3DL_Team"), Map.entry("leangets/sketch", "DEL3DL_Sketch"));
        // Map.ofEntries has no fixed iteration order, so the resources are posted in no set order.
        for (Map.Entry<String, String> type : types.entrySet())
            assertEquals(type.getValue(), object("POST", "/models/" + type.getKey(), "{}").getString("type"));
    }

    @Test
    void createKeepsOnlyTheLeanAttributesAndTypesTheirValues() throws Exception {
        // The body mixes lean attributes with the keys color and revision to show which ones
        // survive.
        JsonObject note = object("POST", "/models/stickynote",
                "{\"V_DEL3DL_Text\":\"hello\",\"V_DEL3DL_Done\":true,\"color\":\"red\",\"revision\":\"B\"}");
        assertEquals("hello", note.getString("V_DEL3DL_Text"));
        assertEquals(JsonValue.TRUE, note.get("V_DEL3DL_Done"));
        // V_DEL3DL_Color was not sent yet comes back empty, while the unknown color is dropped.
        assertEquals("", note.getString("V_DEL3DL_Color"));
        assertFalse(note.containsKey("color"));
        // revision is kept as posted, and owner is the signed-in user, admin by default.
        assertEquals("B", note.getString("revision"));
        assertEquals("admin", note.getString("owner"));
        // A page index sent as the string "3" comes back as the number 3.
        assertEquals(3, object("POST", "/models/page", "{\"V_DEL3DL_Index\":\"3\"}").getInt("V_DEL3DL_Index"));
    }

    @Test
    void createAnswers500OnAValueOfTheWrongKindOrAnAttributeTheTypeLacks() throws Exception {
        // A number attribute given a non-numeric string fails.
        assertEquals(500, status("POST", "/models/page", "{\"V_DEL3DL_Index\":\"many\"}"));
        // V_DEL3DL_Zoom belongs to sessions, as ApiTest's attribute list shows, so a page refuses
        // it.
        assertEquals(500, status("POST", "/models/page", "{\"V_DEL3DL_Zoom\":2}"));
    }

    @Test
    void fetchPutAndPatchSetOnlyTheListedAttributes() throws Exception {
        String kpi = create("leangets/kpi", "{\"V_DEL3DL_Title\":\"Scrap\",\"V_DEL3DL_Target\":2.5}");
        assertEquals("Scrap", object("GET", "/models/leangets/kpi/" + kpi, null).getString("V_DEL3DL_Title"));
        // The PUT sends only Target, yet Title is kept: unlisted attributes stay untouched.
        JsonObject put = object("PUT", "/models/leangets/kpi/" + kpi, "{\"V_DEL3DL_Target\":4}");
        assertEquals(4.0, put.getJsonNumber("V_DEL3DL_Target").doubleValue());
        assertEquals("Scrap", put.getString("V_DEL3DL_Title"));
        JsonObject patched = object("PATCH", "/models/leangets/kpi/" + kpi, "{\"V_DEL3DL_Locked\":\"TRUE\"}");
        // The string "TRUE" is read as the boolean true.
        assertTrue(patched.getBoolean("V_DEL3DL_Locked"));
        assertEquals(4.0, patched.getJsonNumber("V_DEL3DL_Target").doubleValue());
        // The PATCH answer must equal a fresh GET exactly, so it reflects the stored state.
        assertEquals(patched, object("GET", "/models/leangets/kpi/" + kpi, null));
    }

    @Test
    void unknownIdsAnswer500() throws Exception {
        // Objects, relationships and collaborative spaces all fail a GET on an unknown id.
        for (String resource : List.of("stickynote", "coord", "collaborativespace"))
            assertEquals(500, status("GET", "/models/" + resource + "/0000", null));
        assertEquals(500, status("PUT", "/models/page/0000", "{}"));
        assertEquals(500, status("DELETE", "/models/page/0000", null));
        // Deleting a relationship that does not exist fails too.
        assertEquals(500, status("DELETE", "/models/link/0000", null));
    }

    @Test
    void deleteRemovesOrphanedChildrenButKeepsTasksAndSharedChildren() throws Exception {
        String session = create("session", "{}");
        String page = create("page", "{}");
        String own = create("stickynote", "{}");
        String grandchild = create("sticker", "{}");
        String shared = create("stickynote", "{}");
        String task = create("enovia_task", "{\"Title\":\"Kept\"}");
        // Graph: session links page; page coords own, own coords grandchild; both page and session
        // coord shared; page links task.
        connect("link", session, page, "");
        connect("coord", page, own, "");
        connect("coord", own, grandchild, "");
        connect("coord", page, shared, "");
        connect("coord", session, shared, "");
        connect("link", page, task, "");
        // The page's delete removes page, own and grandchild, which are reachable only through it,
        // but keeps shared, still coord'd from the session, and the task.
        assertEquals(200, status("DELETE", "/models/page/" + page, null));
        for (String gone : List.of(page, own, grandchild))
            assertEquals(500, status("GET", "/models/page/" + gone, null));
        assertEquals(200, status("GET", "/models/stickynote/" + shared, null));
        assertEquals(200, status("GET", "/models/enovia_task/" + task, null));
        JsonObject loaded = object("GET", "/api/loadsession/" + session, null);
        assertEquals(Set.of(shared), ids(loaded.getJsonArray("floatables")));
        // The one relation left is session to shared; the session-to-page link went with the page.
        assertEquals(1, loaded.getJsonArray("relations").size());
    }

    @Test
    void relationCreateAndFetch() throws Exception {
        String page = create("page", "{}");
        String note = create("stickynote", "{}");
        // layer is not a lean attribute and is dropped, while V_DEL3DL_Layer keeps its 2.
        String coord = connect("coord", page, note, ",\"V_DEL3DL_Layer\":2,\"layer\":1");
        JsonObject fetched = object("GET", "/models/coord/" + coord, null);
        assertEquals(page, fetched.getString("from"));
        assertEquals(note, fetched.getString("to"));
        assertEquals(2, fetched.getInt("V_DEL3DL_Layer"));
        assertEquals("DEL3DL_Coord", fetched.getString("type"));
        assertFalse(fetched.containsKey("layer"));
        // A relation to an unknown target answers 500.
        assertEquals(500, status("POST", "/models/link", "{\"from\":\"" + page + "\",\"to\":\"0000\"}"));
    }

    @Test
    void relationUpdateReachesEverySiblingFromTheSameSourceTypeUnlessSingleUpdate() throws Exception {
        String note = create("stickynote", "{}");
        // a and b both run from pages to the same note, and fromSession runs to that note from a
        // session.
        String a = connect("coord", create("page", "{}"), note, "");
        String b = connect("coord", create("page", "{}"), note, "");
        String fromSession = connect("coord", create("session", "{}"), note, "");
        // Setting X to 5 on a also reaches b, which shares the target and source type, but not the
        // session's coord.
        assertEquals(5.0, object("PUT", "/models/coord/" + a, "{\"V_DEL3DL_X\":5}")
                .getJsonNumber("V_DEL3DL_X").doubleValue());
        assertEquals(5.0, x(b));
        assertEquals(0.0, x(fromSession));
        // With singleUpdate set, only a becomes 7 and b keeps 5.
        object("PATCH", "/models/coord/" + a, "{\"V_DEL3DL_X\":7,\"singleUpdate\":\"true\"}");
        assertEquals(7.0, x(a));
        assertEquals(5.0, x(b));
        // Without the flag the update spreads again, this time from b to a.
        object("PATCH", "/models/coord/" + b, "{\"V_DEL3DL_X\":9}");
        assertEquals(9.0, x(a));
        // The flag works on PUT as well and is read regardless of case, so a keeps 9.
        object("PUT", "/models/coord/" + b, "{\"V_DEL3DL_X\":3,\"singleUpdate\":\"TRUE\"}");
        assertEquals(9.0, x(a));
    }

    @Test
    void relationDeleteRemovesItsTargetOnlyWhenNothingElsePointsToIt() throws Exception {
        String page = create("page", "{}");
        String lone = create("stickynote", "{}");
        String loneChild = create("sticker", "{}");
        String shared = create("stickynote", "{}");
        String toLone = connect("coord", page, lone, "");
        connect("coord", lone, loneChild, "");
        String toShared = connect("coord", page, shared, "");
        connect("coord", create("page", "{}"), shared, "");
        // Deleting toLone also removes lone, which nothing else points to, and in turn lone's own
        // child.
        assertEquals(200, status("DELETE", "/models/coord/" + toLone, null));
        assertEquals(500, status("GET", "/models/coord/" + toLone, null));
        assertEquals(500, status("GET", "/models/stickynote/" + lone, null));
        assertEquals(500, status("GET", "/models/sticker/" + loneChild, null));
        // shared is still pointed to by the second page, so it survives the delete.
        assertEquals(200, status("DELETE", "/models/coord/" + toShared, null));
        assertEquals(200, status("GET", "/models/stickynote/" + shared, null));
    }

    @Test
    void collaborativeSpaceTeamHoldsTheSignedInUser() throws Exception {
        JsonObject space = object("POST", "/models/collaborativespace", "{\"title\":\"Line 1\",\"description\":\"d\"}");
        // id mirrors physicalid and name comes from title.
        assertEquals(space.getString("physicalid"), space.getString("id"));
        assertEquals("Line 1", space.getString("name"));
        assertEquals(1, space.getJsonArray("team").size());
        JsonObject member = space.getJsonArray("team").getJsonObject(0);
        assertEquals("admin", member.getString("name"));
        // The only team member is the signed-in admin, whose email address is empty.
        assertEquals("", member.getString("Email Address"));
        // A GET gives the same object without the team.
        assertEquals(Json.createObjectBuilder(space).remove("team").build(),
                object("GET", "/models/collaborativespace/" + space.getString("id"), null));
        // A second space with the same title fails, even with a different description.
        assertEquals(500, status("POST", "/models/collaborativespace", "{\"title\":\"Line 1\",\"description\":\"e\"}"));
    }

    @Test
    void personAnswersTheCollaborativeSpace() throws Exception {
        String space = create("collaborativespace", "{\"title\":\"Line 2\",\"description\":\"d\"}");
        // Posting a person with a space answers that space's id, and an unknown space answers 500.
        assertEquals(space, object("POST", "/models/person", "{\"person\":\"bob\",\"collabspace\":\"" + space + "\"}")
                .getString("id"));
        assertEquals(500, status("POST", "/models/person", "{\"person\":\"bob\",\"collabspace\":\"0000\"}"));
    }
}
