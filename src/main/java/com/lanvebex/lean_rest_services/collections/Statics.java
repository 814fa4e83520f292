/*
 * Serves the /statics path as a JAX-RS resource built on ARestBOCollectionService, like the
 * floatables resource; the constructor stores its collection key and the four write handlers are
 * overridden.
 */
package com.lanvebex.lean_rest_services.collections;

import com.lanvebex.lean_rest_services.ARestBOCollectionService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("/statics")
public class Statics extends ARestBOCollectionService {

	public Statics() {
		// Key matches the @Path segment.
		_TYPE = "statics";
	}

	@Override
	public Response create(HttpServletRequest request, String params) {
		return null;
	}

	@Override
	public Response update(HttpServletRequest request, String params, String id) {
		return null;
	}

	@Override
	public Response patch(HttpServletRequest request, String params, String id) {
		return null;
	}

	@Override
	public Response delete(HttpServletRequest request, String id) {
		return null;
	}

}
