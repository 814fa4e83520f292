/*
 * Maps the /leangets/kpi JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_KPI.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/kpi")
public class KPI extends ARestBOService
{
     public KPI ()
     {
          _TYPE = "DEL3DL_KPI";
     }
}
