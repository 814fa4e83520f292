/*
 * Maps the /stickynote JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Sticky_Note.
 */
package com.lanvebex.lean_rest_services.floatable_element;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/stickynote")
public class StickyNote extends ARestBOService
{
     public StickyNote ()
     {
          _TYPE = "DEL3DL_Sticky_Note";
     }
}
