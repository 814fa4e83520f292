/*
 * Maps the /sticker JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Sticker.
 */
package com.lanvebex.lean_rest_services.floatable_element;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/sticker")
public class Sticker extends ARestBOService
{
     public Sticker ()
     {
          _TYPE = "DEL3DL_Sticker";
     }
}
