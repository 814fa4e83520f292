package com.lanvebex.lean_rest_services;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

/**
 * Base of the REST services on one kind of object. Each override carries its own JAX-RS
 * annotations; one without them is not an endpoint.
 */
public abstract class ARestService extends ARestServiceContext
{

	/**
	 * Subclasses bind the id to the {pid} path segment. The body is the raw JSON request text.
	 */
	public abstract Response fetch(HttpServletRequest request, String id);

	public abstract Response create(HttpServletRequest request, String body);

	public abstract Response update(HttpServletRequest request, String id, String body);

	public abstract Response patch(HttpServletRequest request, String id, String body);

	public abstract Response delete(HttpServletRequest request, String id);
}
