/*
 * Maps the /session JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Session.
 */
package com.lanvebex.lean_rest_services.static_element;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/session")
public class Session extends ARestBOService
{
     public Session ()
     {
          _TYPE = "DEL3DL_Session";
     }
}
