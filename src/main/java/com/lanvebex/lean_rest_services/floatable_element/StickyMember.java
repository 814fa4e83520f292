/*
 * Maps the /stickymember JAX-RS path onto ARestBOService, with _TYPE set to DEL3DL_Sticky_Member.
 */
package com.lanvebex.lean_rest_services.floatable_element;

import com.lanvebex.lean_rest_services.ARestBOService;

import javax.ws.rs.Path;

@Path("/stickymember")
public class StickyMember extends ARestBOService
{
     public StickyMember ()
     {
          _TYPE = "DEL3DL_Sticky_Member";
     }
}
