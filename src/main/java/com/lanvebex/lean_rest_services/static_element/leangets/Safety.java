/*
 * Maps the /leangets/safety JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Safety.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/safety")
public class Safety extends ARestBOService
{
     public Safety ()
     {
          _TYPE = "DEL3DL_Safety";
     }
}
