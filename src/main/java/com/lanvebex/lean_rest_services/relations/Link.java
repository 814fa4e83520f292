/*
 * Maps the /link JAX-RS path onto ARestRELService, with _TYPE set to DEL3DL_Link.
 */
package com.lanvebex.lean_rest_services.relations;

import com.lanvebex.lean_rest_services.ARestRELService;

import javax.ws.rs.Path;

@Path("/link")
public class Link extends ARestRELService
{
     public Link ()
     {
          _TYPE = "DEL3DL_Link";
     }
}
