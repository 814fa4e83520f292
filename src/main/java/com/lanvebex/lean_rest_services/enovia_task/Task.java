package com.lanvebex.lean_rest_services.enovia_task;

import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.lean_rest_services.ARestBOService;
import com.lanvebex.lean_rest_services.services.JsonService;
import com.lanvebex.lean_rest_services.services.LoggerService;
import com.lanvebex.platform.restServices.PATCH;

import java.io.StringReader;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.ResponseBuilder;

import matrix.db.BusinessObject;

/**
 * Subclass ARestBOService to implement the create, update and delete enovia Task methods.
 *
 */
@Path("/enovia_task")
public class Task extends ARestBOService {
	
	// Used constants in specification attributes
	protected static final String SELECT_TITLE = "Title";
	/**
	 * These keys serve twice: as JSON field names read from the request payload and as attribute
	 * names passed to the task API, so renaming one changes the expected payload too.
	 */
	protected static final String SELECT_DESCRIPTION = "description";
	protected static final String ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = "Task Estimated Finish Date";
	protected static final String ATTRIBUTE_TASK_ESTIMATED_DURATION = "Task Estimated Duration";
	protected static final String STATE_PROJECT_TASK_CREATE = "Create";
	protected static final String STATE_PROJECT_TASK_ASSIGN = "Assign";
	protected static final String STATE_PROJECT_TASK_ACTIVE = "Active";
	protected static final String STATE_PROJECT_TASK_REVIEW = "Review";
	protected static final String STATE_PROJECT_TASK_COMPLETE = "Complete";
	protected static final String ATTRIBUTE_NEEDS_REVIEW = "Needs Review";
	protected static final String ATTRIBUTE_PERCENT_COMPLETE = "Percent Complete";
	protected static final String RELATIONSHIP_ASSIGNED_TASKS = "Assigned Tasks";

	public Task() {
		// The empty type means the base service is not tied to a type here; task creation goes
		// through the task API instead.
		_TYPE = ""; //No type on POST
	}

	@POST
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response create(@Context HttpServletRequest request, String payload)
			throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("POST object: " + payload, log_id);
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {

			JsonReader reader = Json.createReader(new StringReader(payload));
			JsonObject object = reader.readObject();
			reader.close();

			matrix.db.Context context = getContext(request);

			// Creation, then state, must run in this order because the state change needs the id
			// returned by creation. If the state step fails the task already exists, yet the
			// caller still gets a 500.
			String idcreated = createTask(context, object, log_id);

			updateTaskState(context, idcreated, object, log_id);

			LoggerService.log("Get created enovia task", log_id);
			BusinessObject boenovia = new BusinessObject(idcreated);

			JsonObject attributes = JsonService.toJSON(context, boenovia).build();
			response = Response.status(HttpServletResponse.SC_OK).entity(attributes.toString());

		} catch (Exception e) {
			LoggerService.log("Fail POST object", log_id);
			e.printStackTrace();
		}

		LoggerService.endRestMethod(log_id);
		return response.build();
	}


	@PUT
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/{pid}")
	public Response update(@Context HttpServletRequest request, @PathParam("pid") String pid, String payload)
			throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("PUT Update object: " + pid, log_id);
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {
			JsonReader reader = Json.createReader(new StringReader(payload));
			JsonObject object = reader.readObject();
			reader.close();

			matrix.db.Context context = getContext(request);

			// Attributes, state and assignee are applied as separate calls without a surrounding
			// transaction, so a failure in a later step leaves earlier changes in place while the
			// response is 500. PUT and PATCH run the same steps, so both behave as a partial
			// update: absent or empty fields are left untouched.
			updateTask(context, pid, object, log_id);

			updateTaskState(context, pid, object, log_id);

			updateAssignee(context, pid, object, log_id);

			LoggerService.log("Getting Business Object", log_id);
			BusinessObject boenovia = new BusinessObject(pid);

			LoggerService.log("Converting attributes to JSON", log_id);
			JsonObject attributes = JsonService.toJSON(context, boenovia).build();


			response = Response.status(HttpServletResponse.SC_OK).entity(attributes.toString());

		} catch (Exception e) {
			LoggerService.log("Fail PUT Update object", log_id);
			e.printStackTrace();
		}

		LoggerService.endRestMethod(log_id);
		return response.build();
	}

	@PATCH
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/{pid}")
	public Response patch(@Context HttpServletRequest request, @PathParam("pid") String pid, String payload)
			throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("PATCH Update object: " + pid, log_id);
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {

			JsonReader reader = Json.createReader(new StringReader(payload));
			JsonObject object = reader.readObject();
			reader.close();

			matrix.db.Context context = getContext(request);

			updateTask(context, pid, object, log_id);

			updateTaskState(context, pid, object, log_id);

			updateAssignee(context, pid, object, log_id);

			LoggerService.log("Getting Business Object", log_id);
			BusinessObject boenovia = new BusinessObject(pid);

			JsonObject attributes = JsonService.toJSON(context, boenovia).build();


			response = Response.status(HttpServletResponse.SC_OK).entity(attributes.toString());

		} catch (Exception e) {
			LoggerService.log("Fail PATCH Update object", log_id);
			e.printStackTrace();
		}

		LoggerService.endRestMethod(log_id);
		return response.build();
	}


	@DELETE
	@Consumes({MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/{pid}")
	public Response delete(@Context HttpServletRequest request, @PathParam("pid") String pid)
			throws WebApplicationException {

		String log_id = LoggerService.beginRestMethod(request);
		LoggerService.log("DELETE enovia task: " + pid, log_id);
		ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);

		try {
			matrix.db.Context context = getContext(request);

			LoggerService.log("Removing Business Object", log_id);
			// Only a 200 without body is returned on success; an id that cannot be deleted ends in
			// the default 500.
			com.lanvebex.enovia.tskv2.Task.deleteTask(context, pid);

			response = Response.status(HttpServletResponse.SC_OK);

		} catch (Exception e) {
			LoggerService.log("Fail DELETE enovia task", log_id);
			e.printStackTrace();
		}

		LoggerService.endRestMethod(log_id);
		return response.build();
	}

	
	/*
	 * This method is for storing task creation object
	 * param : context, payload (specification titles without spaces and underscores)
	 * Throws an exception if something goes wrong
	 * param for enovia Task : title, description, duration and estimated date 
	 */
	private String createTask(matrix.db.Context context, JsonObject object, String log_id) throws Exception {
		
		LoggerService.log("Create task", log_id);

		// Characters such as quotes, #, $, @, %, *, commas, ?, <, >, brackets, |, colons and
		// semicolons are replaced by underscores, for example "Fix: A/B?" becomes "Fix_ A/B_". A
		// missing title becomes an empty string instead of an error.
		String title = (object.containsKey(SELECT_TITLE) ? object.getString(SELECT_TITLE) : "").replaceAll("[\\\"\\\\\\#\\$\\@\\%\\*\\,\\?\\<\\>\\[\\]\\|\\:\\;\\']", "_");
		String description = object.containsKey(SELECT_DESCRIPTION) ? object.getString(SELECT_DESCRIPTION): "";
		String duration = object.containsKey(ATTRIBUTE_TASK_ESTIMATED_DURATION) ? object.getString(ATTRIBUTE_TASK_ESTIMATED_DURATION): "";

		//Create Map for requested fields
		HashMap<String, String> attributes = new HashMap<>() ;

		//Generate inputs for enovia task creation
		attributes.put(ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE, "");
		// Creation always sets Needs Review to "No" and starts with an empty finish date, which is
		// overwritten below only when a non empty dueDate is supplied.
		attributes.put(ATTRIBUTE_NEEDS_REVIEW, "No");
		attributes.put(SELECT_DESCRIPTION, description);
		attributes.put(ATTRIBUTE_TASK_ESTIMATED_DURATION, duration);
		attributes.put(SELECT_TITLE, title);

		//If due date exist update
		if (object.containsKey("dueDate") && !object.getString("dueDate").isEmpty()) {
			// dueDate is a day offset from now, not a date; see defineDueDate.
			attributes.put(ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE, defineDueDate(context, object, log_id));
		}

		//API Task creation enovia
		try {
			String idcreated = com.lanvebex.enovia.tskv2.Task.createTask(context, title, attributes);
			LoggerService.log("End create task", log_id);

			return idcreated;
		}catch (Exception e) {
			LoggerService.log("Enovia failure create task", log_id);
			throw new Exception("Fail create task", e);
		}
	}


	/*
	 * This method is for updating task object
	 * param : context, payload (specification titles without spaces and underscores), id task to update
	 * Throws an exception if something goes wrong
	 * param for enovia Task : Due date, Title, Percent completion and description 
	 */
	private void updateTask(matrix.db.Context context, String id, JsonObject object, String log_id) throws Exception {
		LoggerService.log("Update task", log_id);

		//Create Map for requested fields
		HashMap<String, String> attributes = new HashMap<>() ;

		//Check update fields
		if (object.containsKey("dueDate") && !object.getString("dueDate").isEmpty()) {
			attributes.put(ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE, defineDueDate(context, object, log_id));
		}
		// Percent Complete is forwarded as the raw string from the payload, without numeric
		// checking here.
		if (object.containsKey(ATTRIBUTE_PERCENT_COMPLETE) && !object.getString(ATTRIBUTE_PERCENT_COMPLETE).isEmpty()) {
			attributes.put(ATTRIBUTE_PERCENT_COMPLETE, object.getString(ATTRIBUTE_PERCENT_COMPLETE));
		}
		if (object.containsKey(SELECT_DESCRIPTION) && !object.getString(SELECT_DESCRIPTION).isEmpty()) {
			attributes.put(SELECT_DESCRIPTION, object.getString(SELECT_DESCRIPTION));
		}
		// Unlike creation, the title on update is passed without replacing special characters.
		if (object.containsKey(SELECT_TITLE) && !object.getString(SELECT_TITLE).isEmpty()) {
			attributes.put(SELECT_TITLE, object.getString(SELECT_TITLE));
		}

		//API Task modification enovia
		try {
			com.lanvebex.enovia.tskv2.Task.modifyTask(context, id, attributes);
			LoggerService.log("End update task", log_id);
		}catch (Exception e) {
			LoggerService.log("Enovia failure update task", log_id);

			throw new Exception("Fail update task", e);
		}
	}

	/*
	 * This method is for updating task state object
	 * param : context, payload (specification titles without spaces and underscores), id task to update
	 * Throws an exception if something goes wrong
	 * param for enovia Task : state of the task
	 */
	private void updateTaskState(matrix.db.Context context, String id, JsonObject object, String log_id) throws Exception {
		LoggerService.log("Update task state", log_id);
		
		// A missing or empty "current" leaves the state unchanged; otherwise the value is passed
		// as the target state name.
		if (object.containsKey("current") && !object.getString("current").isEmpty()) {
			String current = object.getString("current");
			try {
				com.lanvebex.enovia.tskv2.Task.setTaskState(context, id, current);
				LoggerService.log("End update task state", log_id);

			}catch (Exception e) {
				LoggerService.log("Enovia failure update task state", log_id);
				throw new Exception("Fail update task state", e);			}
		}
	}

	/*
	 * This method is for updating assignee on task
	 * param : context, payload (specification titles without spaces and underscores), id task to update
	 * Throws an exception if something goes wrong
	 * param for enovia Task : assignee
	 */
	private void updateAssignee(matrix.db.Context context, String id, JsonObject object, String log_id) throws Exception {
		LoggerService.log("Update task assigne", log_id);

		// The new assignee is connected and given ownership before the old one is disconnected, so
		// when both ids are sent the task briefly has two assignees, and a failed connect leaves
		// the old assignee in place. If the same id is given as new and old, the fresh connection
		// is then removed. An empty id, like a missing one, leaves that assignee unchanged.
		if (object.containsKey("assigneePID") && !object.getString("assigneePID").isEmpty()) {

			String assigneePid = object.getString("assigneePID");

			try {

				// connect to user
				ObjectEditUtil.connect(context, assigneePid, RELATIONSHIP_ASSIGNED_TASKS, id,
						new HashMap<String, String>(), false);

				// connect task to user
				ObjectEditUtil.createPersonOwnership(context, id, assigneePid, "Project Lead");

			} catch (Exception e) {
				LoggerService.log("Enovia failure connect assignee", log_id);
				throw new Exception("Fail update task assigne", e);	
			}
		}

		//disconnect old owner
		if (object.containsKey("oldAssigneePID") && !object.getString("oldAssigneePID").isEmpty()) {

			String oldAssigneePid = object.getString("oldAssigneePID");

			try {
				// Only the Assigned Tasks relationship is removed; the ownership created for that
				// person earlier is not touched here.
				ObjectEditUtil.disconnect(context, oldAssigneePid, RELATIONSHIP_ASSIGNED_TASKS, id);

			} catch (Exception e) {
				LoggerService.log("Enovia failure disconnect assignee", log_id);
				throw new Exception("Fail update task assigne", e);	
			}
		}
		LoggerService.log("End update task assigne", log_id);

	}

	
	/*
	 * This method computes the due date of the task
	 * param : context, payload whose dueDate is a number of days from today
	 * Throws an exception if something goes wrong
	 */
	private String defineDueDate(matrix.db.Context context, JsonObject object, String log_id) throws Exception {
		LoggerService.log("Define due date", log_id);

		Date fromDate = new Date();
		Calendar myCal = Calendar.getInstance();
		myCal.setTime(fromDate);
		// The value must parse as an integer string, possibly negative; for example "7" on the
		// 10th gives the 17th, with month and year rollover handled by Calendar. A non numeric
		// value or a JSON number instead of a string throws, failing the whole request.
		myCal.add(Calendar.DATE, Integer.parseInt(object.getString("dueDate")));
		// The date is formatted in the server's current time, including its time of day, into the
		// format the task attribute expects.
		String dateFormated = FormatUtil.formatMxDate(context, myCal.getTime(), null);

		LoggerService.log("End define due date", log_id);

		return dateFormated;
	}
}
