/*
 * Maps the /leangets/followup JAX-RS path onto ARestBOService, with _TYPE set to
 * DEL3DL_5S_FollowUp.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/followup")
public class FollowUp extends ARestBOService
{
     public FollowUp ()
     {
          _TYPE = "DEL3DL_5S_FollowUp";
     }
}
