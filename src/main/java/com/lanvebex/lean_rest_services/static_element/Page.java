/*
 * Maps the /page JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Page.
 */
package com.lanvebex.lean_rest_services.static_element;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/page")
public class Page extends ARestBOService
{
     public Page ()
     {
          _TYPE = "DEL3DL_Page";
     }
}
