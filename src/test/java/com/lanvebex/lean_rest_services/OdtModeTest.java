/*
 * Checks that when the build runs the server in ODT mode, objects are owned by odtuser and that
 * user's newest session is the one just created.
 */
package com.lanvebex.lean_rest_services;

import static com.lanvebex.lean_rest_services.LeanServer.object;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.json.JsonObject;

import org.junit.jupiter.api.Test;

/** Runs with ADL_ODT_IN and ODTEnoviaUser=odtuser set (see the odt-mode execution in pom.xml). */
class OdtModeTest {

    @Test
    void requestsRunAsTheOdtUser() throws Exception {
        JsonObject session = object("POST", "/models/session", "{}");
        assertEquals("odtuser", session.getString("owner"));
        assertEquals(session.getString("physicalid"),
                object("POST", "/api/getusersessionid", "{\"login\":\"odtuser\"}").getString("session"));
    }
}
