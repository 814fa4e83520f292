/*
 * Maps the /leangets/tipOfTheDay JAX-RS path onto ARestBOService, with _TYPE set to
 * DEL3DL_Tip_Of_The_Day.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/tipOfTheDay")
public class TipOfTheDay extends ARestBOService
{
     public TipOfTheDay ()
     {
          _TYPE = "DEL3DL_Tip_Of_The_Day";
     }
}
