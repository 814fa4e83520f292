/*
 * Maps the /leangets/team JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Team.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/team")
public class Team extends ARestBOService
{
     public Team ()
     {
          _TYPE = "DEL3DL_Team";
     }
}
