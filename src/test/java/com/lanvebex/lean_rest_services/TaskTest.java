/*
 * Exercises the enovia_task resource: creation with attributes, a state and a finish date counted
 * in days from now, partial updates by PUT and PATCH, connecting and disconnecting an assignee,
 * and deletion.
 */
package com.lanvebex.lean_rest_services;

import static com.lanvebex.lean_rest_services.LeanServer.create;
import static com.lanvebex.lean_rest_services.LeanServer.object;
import static com.lanvebex.lean_rest_services.LeanServer.status;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;

import javax.json.JsonObject;

import matrix.db.Store;

import org.junit.jupiter.api.Test;

class TaskTest {

    private static final String TASKS = "/models/enovia_task/";

    /** Days from now to the task's estimated finish date. */
    private static double daysToFinish(JsonObject task) throws Exception {
        long finish = new SimpleDateFormat(Store.DATE_PATTERN).parse(task.getString("Task Estimated Finish Date"))
                .getTime();
        // 86400000 ms is one day, so a finish two days out gives about 2.0; callers allow 0.01
        // day, roughly 14 minutes.
        return (finish - System.currentTimeMillis()) / 86400000.0;
    }

    private static String personOfANewSpace(String title) throws Exception {
        // The first team member of a new space is the signed-in user, so this gives that user's
        // person id. The title must not be used yet, because a duplicate title fails.
        return object("POST", "/models/collaborativespace", "{\"title\":\"" + title + "\",\"description\":\"\"}")
                .getJsonArray("team").getJsonObject(0).getString("physicalid");
    }

    @Test
    void createSetsTheAttributesFinishDateAndState() throws Exception {
        JsonObject task = object("POST", TASKS, "{\"Title\":\"Fix: it?\",\"description\":\"jam\","
                + "\"Task Estimated Duration\":\"3\",\"dueDate\":\"2\",\"current\":\"Assign\"}");
        // A colon or question mark in the title becomes an underscore: "Fix: it?" turns into "Fix_
        // it_".
        assertEquals("Fix_ it_", task.getString("Title"));
        assertEquals("jam", task.getString("description"));
        assertEquals(3.0, task.getJsonNumber("Task Estimated Duration").doubleValue());
        // Needs Review defaults to No, and dueDate "2" puts the estimated finish two days from
        // now.
        assertEquals("No", task.getString("Needs Review"));
        assertEquals("Assign", task.getString("current"));
        assertEquals(2.0, daysToFinish(task), 0.01);
        // A current of Done is refused on create, while Assign is accepted.
        assertEquals(500, status("POST", TASKS, "{\"Title\":\"t\",\"current\":\"Done\"}"));
    }

    @Test
    void putAndPatchChangeTheGivenFieldsOnly() throws Exception {
        String task = create("enovia_task", "{\"Title\":\"Old\",\"description\":\"jam\"}");
        JsonObject put = object("PUT", TASKS + task,
                "{\"Percent Complete\":\"40\",\"Title\":\"New\",\"current\":\"Active\",\"description\":\"\"}");
        assertEquals(40.0, put.getJsonNumber("Percent Complete").doubleValue());
        assertEquals("New", put.getString("Title"));
        assertEquals("Active", put.getString("current"));
        // An empty description in the PUT leaves "jam" in place, unlike the non-empty one sent by
        // the PATCH below.
        assertEquals("jam", put.getString("description"));
        JsonObject patched = object("PATCH", TASKS + task, "{\"dueDate\":\"5\",\"description\":\"cleared\"}");
        assertEquals(5.0, daysToFinish(patched), 0.01);
        assertEquals("cleared", patched.getString("description"));
        assertEquals("New", patched.getString("Title"));
        // Moving the state to Done fails through PATCH as well.
        assertEquals(500, status("PATCH", TASKS + task, "{\"current\":\"Done\"}"));
    }

    @Test
    void assigneeIsConnectedAndTheOldOneDisconnected() throws Exception {
        String task = create("enovia_task", "{\"Title\":\"Assigned\"}");
        String person = personOfANewSpace("Line 3");
        assertEquals(200, status("PUT", TASKS + task, "{\"assigneePID\":\"" + person + "\"}"));
        // Empty strings for both ids change nothing and still succeed.
        assertEquals(200, status("PUT", TASKS + task, "{\"assigneePID\":\"\",\"oldAssigneePID\":\"\"}"));
        assertEquals(200, status("PATCH", TASKS + task, "{\"oldAssigneePID\":\"" + person + "\"}"));
        // The person is disconnected already, so the stub disconnect finds no such relationship
        // and throws.
        assertEquals(500, status("PATCH", TASKS + task, "{\"oldAssigneePID\":\"" + person + "\"}"));
        // An unknown assignee answers 500.
        assertEquals(500, status("PATCH", TASKS + task, "{\"assigneePID\":\"0000\"}"));
    }

    @Test
    void deleteRemovesTheTask() throws Exception {
        String task = create("enovia_task", "{\"Title\":\"Gone\"}");
        assertEquals(200, status("DELETE", TASKS + task, null));
        assertEquals(500, status("GET", TASKS + task, null));
        // A second delete of the same id answers 500.
        assertEquals(500, status("DELETE", TASKS + task, null));
    }
}
