/*
 * Maps the /leangets/actionlog JAX-RS path onto ARestBOService, with _TYPE set to
 * DEL3DL_Action_Log.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/actionlog")
public class ActionLog extends ARestBOService
{
     public ActionLog ()
     {
          _TYPE = "DEL3DL_Action_Log";
     }
}
