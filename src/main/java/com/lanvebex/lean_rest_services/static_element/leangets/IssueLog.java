/*
 * Maps the /leangets/issuelog JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Issue_Log.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/issuelog")
public class IssueLog extends ARestBOService
{
     public IssueLog ()
     {
          _TYPE = "DEL3DL_Issue_Log";
     }
}
