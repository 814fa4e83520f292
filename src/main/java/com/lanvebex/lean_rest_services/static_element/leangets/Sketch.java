/*
 * Maps the /leangets/sketch JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Sketch.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/sketch")
public class Sketch extends ARestBOService
{
     public Sketch ()
     {
          _TYPE = "DEL3DL_Sketch";
     }
}
