package com.lanvebex.lean_rest_services;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * Base for collection endpoints on relationships; subclasses are expected to set _TYPE to the
 * name of the array of loadsession that they serve.
 */
public abstract class ARestRELCollectionService extends ARestService
{

	/**
	 * The object type LEAN class name
	 * 
	 * Must always be specified in your class child
	 */
	protected String _TYPE = "";

	@Override
	@Path("/{pid}")
	@GET
	@Produces({"application/json", "application/ds-json"})
	public Response fetch(@Context HttpServletRequest paramHttpServletRequest,
                          @PathParam("pid") String paramObjectId) {

		return DEL3DLeanAPI.collection(this, paramHttpServletRequest, paramObjectId, _TYPE);
	}
}
