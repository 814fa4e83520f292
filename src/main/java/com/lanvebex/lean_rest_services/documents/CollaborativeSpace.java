/*
 * Serves collaborative spaces as JSON: GET reads one by id, and POST creates one from a title and
 * description and adds its team to the reply. Both methods open a log entry and take a database
 * context from the request. Each starts from a 500 response builder that is replaced by 200 with a
 * JSON body only if every step succeeds. Any exception is printed and leaves the bodiless 500. The
 * log entry is closed on both paths.
 */
package com.lanvebex.lean_rest_services.documents;

import com.lanvebex.lean_rest_services.ARestBOService;
import com.lanvebex.lean_rest_services.services.DocumentService;
import com.lanvebex.lean_rest_services.services.JsonService;
import com.lanvebex.lean_rest_services.services.LoggerService;
import com.matrixone.vplm.posbusinessmodel.Project;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

/**
 * Subclass ARestBOService to implement the fetch and create collaborative space methods.
 *
 */
@Path("/collaborativespace")
public class CollaborativeSpace extends ARestBOService {

	public CollaborativeSpace() {
		_TYPE = "PnOProject"; 
	}

	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/{pid}")
	public Response fetch(@Context HttpServletRequest request,
			@PathParam("pid") String pid) throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("GET object id: " + pid, log_id);
		// Default outcome; it stays in place unless the try block reaches its last line.
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {
			matrix.db.Context context = getContext(request);
			
			LoggerService.log("Creating Business Object " + pid, log_id);
			Project project = new Project(pid);
			JsonObject attributes = JsonService.toJSON(context, project).build();
			// The entity is the serialized JSON text, not the JsonObject itself.
			response = Response.status(HttpServletResponse.SC_OK).entity(attributes.toString());
			

		} catch (Exception e) {
			// The exception is swallowed, so the client sees only a 500 with no error detail.
			e.printStackTrace();
		}
		
		// Placed after the try/catch so the log entry is ended whether the call succeeded or
		// failed.
		LoggerService.endRestMethod(log_id);
		return response.build();
	}

	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response create(@Context HttpServletRequest request, String payload)
			throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("POST object: " + payload, log_id);
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {

			matrix.db.Context context = getContext(request);
			
			LoggerService.log("Creating Collaborative Space", log_id);
			JsonReader reader = Json.createReader(new StringReader(payload));
			JsonObject object = reader.readObject();
			// JsonObject.getString throws if "title" or "description" is absent or not a string,
			// which ends in the 500 path.
			String title = object.getString("title");
			String description = object.getString("description");

			Project project = DocumentService.getInstance().createCollaborativeSpace(context, title, description);
			JsonObjectBuilder json = JsonService.toJSON(context, project);
			// This runs after the space is created, so if listing users fails, the space exists
			// but the client still receives a 500.
			json.add("team", DocumentService.getInstance().listCollaborativeSpaceUsers(context, project));
			response = Response.status(HttpServletResponse.SC_OK).entity(json.build().toString());
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		LoggerService.endRestMethod(log_id);
		return response.build();

	}

	
}
