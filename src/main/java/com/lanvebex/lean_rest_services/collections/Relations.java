/*
 * Serves the /relations path as a JAX-RS resource built on ARestRELCollectionService, unlike the
 * floatables and statics resources; the constructor stores its collection key and the four write
 * handlers are overridden.
 */
package com.lanvebex.lean_rest_services.collections;

import com.lanvebex.lean_rest_services.ARestRELCollectionService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Path;
import javax.ws.rs.core.Response;

@Path("/relations")
public class Relations extends ARestRELCollectionService {

	public Relations() {
		// Key matches the @Path segment.
		_TYPE = "relations";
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
