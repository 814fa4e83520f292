/*
 * Maps the /coord JAX-RS path onto ARestRELService, with _TYPE set to DEL3DL_Coord.
 */
package com.lanvebex.lean_rest_services.relations;

import com.lanvebex.lean_rest_services.ARestRELService;

import javax.ws.rs.Path;

@Path("/coord")
public class Coord extends ARestRELService
{
     public Coord ()
     {
          _TYPE = "DEL3DL_Coord";
     }
}
