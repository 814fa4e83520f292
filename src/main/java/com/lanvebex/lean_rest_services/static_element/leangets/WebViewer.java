/*
 * Maps the /leangets/webviewer JAX-RS path onto ARestBOService, with _TYPE set to
 * DEL3DL_Web_Viewer.
 */
package com.lanvebex.lean_rest_services.static_element.leangets;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/leangets/webviewer")
public class WebViewer extends ARestBOService
{
     public WebViewer ()
     {
          _TYPE = "DEL3DL_Web_Viewer";
     }
}
