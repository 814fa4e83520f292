package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

/**
 * The class name differs from its path; clients call /leangets/tipOfTheDay.
 */
@Path("/leangets/tipOfTheDay")
public class Player extends ARestBOService
{
     public Player ()
     {
          _TYPE = "DEL3DL_Tip_Of_The_Day";
     }
}
