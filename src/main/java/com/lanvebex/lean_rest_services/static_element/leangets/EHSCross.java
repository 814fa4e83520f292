/*
 * Maps the /leangets/ehscross JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_EHS_Cross.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/ehscross")
public class EHSCross extends ARestBOService
{
     public EHSCross ()
     {
          _TYPE = "DEL3DL_EHS_Cross";
     }
}
