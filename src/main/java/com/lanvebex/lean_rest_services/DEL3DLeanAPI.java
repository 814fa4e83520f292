/*
 * Exposes JAX-RS endpoints over the matrix database for lean sessions: loading a session with the
 * objects reached through DEL3DL_Coord and DEL3DL_Link relationships, listing sessions and leanget
 * types, finding a user's session and its action and issue logs, listing attributes, deleting
 * objects in bulk, and a ping. Every endpoint except ping begins a log scope with a request id,
 * presets a 500 response and takes a matrix context from the request. It switches to 200 with a
 * JSON body only if every step succeeds, because exceptions are printed and swallowed. The two
 * loadsession endpoints and collection share expand, which sorts each reached object into the
 * array that the configured type map names and records the linking relationship in relations.
 * Session lookups either query by owner through MQL or follow the session's DEL3DL_Link
 * relationships to its log objects.
 */
package com.lanvebex.lean_rest_services;

import com.lanvebex.lean_rest_services.services.BOService;
import com.lanvebex.lean_rest_services.services.ConfigurationService;
import com.lanvebex.lean_rest_services.services.JsonService;
import com.lanvebex.lean_rest_services.services.LoggerService;
import com.lanvebex.lean_rest_services.services.TypeService;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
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

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ExpansionIterator;
import matrix.db.MQLCommand;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

@Path("")
public class DEL3DLeanAPI extends ARestServiceContext {
	/**
	 * Answers the session object plus statics, floatables, relations and tasks arrays, without the
	 * leangets type list that loadsession adds.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/loadsessiononlyaction/{pid}")
	public Response loadSessionOnlyAction(@Context HttpServletRequest request, @PathParam("pid") String physicalId)
			throws WebApplicationException {

		// The id returned here tags every log line of this call, and endRestMethod at the end
		// closes the same id.
		String requestId = LoggerService.beginRestMethod(request);
		LoggerService.log("GET object id: " + physicalId, requestId);
		// Preset to 500 so that an exception at any step leaves the error status; only the last
		// line of the try replaces it with 200.
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			matrix.db.Context ctx = getContext(request);

			/** Context open start */
			ctx.start(false);

			// Maps a type name to the name of the array its objects belong in; expand looks up
			// each reached object's type here.
			HashMap typeMap = ConfigurationService.getTypeMap();

			// Maps an array name to its builder; expand fills these and the loop below copies each
			// into the result under its key. This variant has no leangets entry, so targets whose
			// type maps to leangets are skipped together with their relationships.
			HashMap arrays = new HashMap();
			JsonArrayBuilder statics = Json.createArrayBuilder();
			JsonArrayBuilder floatables = Json.createArrayBuilder();
			JsonArrayBuilder relations = Json.createArrayBuilder();
			JsonArrayBuilder tasks = Json.createArrayBuilder();
			arrays.put("statics", statics);
			arrays.put("floatables", floatables);
			arrays.put("relations", relations);
			arrays.put("tasks", tasks);

			BusinessObject bo = new BusinessObject(physicalId);
			// The session object itself goes under the session key; only objects reached from it
			// go into the arrays.
			JsonObjectBuilder aBuilder = JsonService.toJSON(ctx, bo);

			JsonObjectBuilder resultBuilder = Json.createObjectBuilder().add("session", aBuilder);

			// Must run before the copy loop, because adding an array builder to the result
			// captures its content as it stands at that moment.
			this.expand(ctx, bo, arrays, typeMap);

			// HashMap iteration order is unspecified, so the order of the array keys in the output
			// JSON is not fixed.
			Iterator it = arrays.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				resultBuilder.add((String) pair.getKey(), (JsonArrayBuilder) pair.getValue());
			}

			JsonObject returnObject = resultBuilder.build();

			// The entity is the serialized JSON text, set only once the whole object has been
			// built.
			response = Response.status(HttpServletResponse.SC_OK).entity(returnObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Same output as loadsessiononlyaction plus a leangets array that starts with the subtypes of
	 * DEL3DL_Abstract_Leanget.
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/loadsession/{pid}")
	public Response loadSession(@Context HttpServletRequest request, @PathParam("pid") String physicalId)
			throws WebApplicationException {

		String requestId = LoggerService.beginRestMethod(request);
		LoggerService.log("GET object id: " + physicalId, requestId);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			matrix.db.Context ctx = getContext(request);

			/** Context open start */
			ctx.start(false);

			HashMap typeMap = ConfigurationService.getTypeMap();

			HashMap arrays = new HashMap();
			JsonArrayBuilder statics = Json.createArrayBuilder();
			JsonArrayBuilder floatables = Json.createArrayBuilder();
			JsonArrayBuilder relations = Json.createArrayBuilder();
			JsonArrayBuilder tasks = Json.createArrayBuilder();

			BusinessObject bo = new BusinessObject(physicalId);
			JsonObjectBuilder aBuilder = JsonService.toJSON(ctx, bo);

			// This array already holds the type list before expand runs, and expand appends
			// further objects to it when the type map sends a target type to leangets.
			JsonArrayBuilder leangetsBuilder = JsonService
					.typesToJSON(TypeService.getSubTypes(ctx, "DEL3DL_Abstract_Leanget"));

			arrays.put("statics", statics);
			arrays.put("floatables", floatables);
			arrays.put("relations", relations);
			arrays.put("tasks", tasks);
			arrays.put("leangets", leangetsBuilder);

			JsonObjectBuilder resultBuilder = Json.createObjectBuilder().add("session", aBuilder);

			this.expand(ctx, bo, arrays, typeMap);

			Iterator it = arrays.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pair = (Map.Entry) it.next();
				resultBuilder.add((String) pair.getKey(), (JsonArrayBuilder) pair.getValue());
			}

			JsonObject returnObject = resultBuilder.build();

			response = Response.status(HttpServletResponse.SC_OK).entity(returnObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Answers the array of the given name ("statics", "floatables", "relations" or "tasks") that
	 * loadsession gives for the object; the collections' fetch.
	 */
	public static Response collection(ARestServiceContext service, HttpServletRequest request, String physicalId,
			String name) {
		String requestId = LoggerService.beginRestMethod(request);
		LoggerService.log("GET object id: " + physicalId, requestId);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			// Fresh builders for the four arrays; the whole expansion runs even though only the
			// named array is returned.
			HashMap<String, JsonArrayBuilder> arrays = new HashMap<String, JsonArrayBuilder>();
			for (String key : new String[] { "statics", "floatables", "relations", "tasks" }) {
				arrays.put(key, Json.createArrayBuilder());
			}
			expand(service.getContext(request), new BusinessObject(physicalId), arrays,
					ConfigurationService.getTypeMap());
			// The body is a bare JSON array, not an object as in loadsession. If name is not one
			// of the four keys, arrays.get returns null, the call throws and the caught exception
			// leaves the 500 status.
			response = Response.status(HttpServletResponse.SC_OK).entity(arrays.get(name).build().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Walks the relationships reached from bo. For each one whose target type maps to an existing
	 * array, it adds a relationship entry to relations and a target entry to that array. Callers
	 * must put a relations builder in arrays, or the first accepted relationship fails on a null
	 * builder.
	 */
	private static void expand(matrix.db.Context ctx, BusinessObject bo, HashMap<String, JsonArrayBuilder> arrays,
			HashMap<String, String> typeMap) throws MatrixException {

		JsonArrayBuilder relations = arrays.get("relations");
		// The configured object keys are used twice: as selects for the expansion and as the list
		// of metadata fields copied onto each target entry.
		StringList attributeKeys = ConfigurationService.getAttributesKeysList();
		StringList relationshipAttributeKeys = ConfigurationService.getRelAttributesKeysList();

		// Used only to read the physicalid of each relationship's from side.
		StringList selects = new StringList();
		selects.add("physicalid");
		// The two configured key lists are passed as object and relationship selects, which is
		// what getSelectKeys and getSelectData read back for each row below.
		ExpansionIterator itr = bo.getExpansionIterator(ctx, "DEL3DL_Coord,DEL3DL_Link", "**", attributeKeys,
				relationshipAttributeKeys, false, true, (short) 0, "", "", (short) 20000, false, true, (short) 1000);
		try {

			while (itr.hasNext()) {
				// Each row is one relationship; rows that come back null are skipped.
				RelationshipWithSelect r = (RelationshipWithSelect) itr.next();
				JsonObjectBuilder aBuilder = Json.createObjectBuilder();
				if (r != null) {
					/** Rel Attributes */
					AttributeList attribs = r.getAttributeValues(ctx, true);
					// Attributes go in first, so a select key with the same name replaces the
					// attribute value, since JsonObjectBuilder.add overwrites an existing name.
					for (int j = 0; j < attribs.size(); j++) {
						JsonService.addAttributeToJsonObject(aBuilder, (Attribute) attribs.get(j));
					}

					/** Rel metatada */
					Vector selectKeys = r.getSelectKeys();
					for (String elt : (Vector<String>) selectKeys) {
						aBuilder.add(elt, r.getSelectData(elt));
					}

					/** Rel from */
					aBuilder.add("from", r.getFrom().select(ctx, selects).getSelectData("physicalid"));

					// The from side needs a separate select for every relationship, while the
					// target arrives with its selects already filled by the expansion.
					BusinessObjectWithSelect objectwithselect = r.getTarget();
					if (objectwithselect != null) {
						// A type missing from the map, mapped to an empty string, or mapped to a
						// name with no builder in arrays leaves builder null, and then neither the
						// relationship nor the target is recorded. Example: if the map sends a
						// type to floatables, its objects go into floatables and their links into
						// relations.
						String key = typeMap.get(objectwithselect.getSelectData("type"));
						JsonArrayBuilder builder = null;
						if (key != null && !key.isEmpty())
							builder = arrays.get(key);

						if (builder != null) {
							aBuilder.add("to", objectwithselect.getSelectData("physicalid"));
							// The relationship is recorded only after its target has been
							// accepted.
							relations.add(aBuilder);

							// A fresh builder, so the target entry starts empty instead of
							// carrying the relationship fields just added.
							aBuilder = Json.createObjectBuilder();

							/** Target attributes */
							AttributeList targetAttribs = objectwithselect.getAttributeValues(ctx, true);
							for (int j = 0; j < targetAttribs.size(); j++) {
								JsonService.addAttributeToJsonObject(aBuilder, (Attribute) targetAttribs.get(j));
							}

							/** Del3dl metatada */
							for (int i = 0; i < attributeKeys.size(); i++) {
								// Keys whose select returned null are left out, since
								// JsonObjectBuilder.add rejects a null string value.
								String requestedSelectAsString = attributeKeys.get(i).toString();
								String value = objectwithselect.getSelectData(requestedSelectAsString);
								if (value != null)
									aBuilder.add(requestedSelectAsString, value);
							}
							builder.add(aBuilder);
						}
					}
				}

			}
		} catch (Exception e) {
			// Printed here and rethrown, so the calling endpoint's catch still sees the failure
			// and keeps its 500.
			e.printStackTrace();
			throw e;
		} finally {
			// Releases the iterator whether the loop completed or threw.
			itr.close();
		}
	}

	/**
	 * Deletes the objects whose ids the body lists, calling the orphan helper on each before
	 * removing it.
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/bulkDelete")
	public Response bulkDelete(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			JsonReader bodyReader = Json.createReader(new StringReader(body));
			// The body must be a JSON array of string ids; an object body or a non-string element
			// throws and yields 500.
			JsonArray ids = bodyReader.readArray();
			bodyReader.close();

			matrix.db.Context ctx = getContext(request);
			// Objects are removed one at a time with no rollback here, so a failure partway leaves
			// the earlier ids deleted while the response is 500. An empty array deletes nothing
			// and returns 200.
			for (int i = 0; i < ids.size(); i++) {
				LoggerService.log("Removing Business Object " + ids.getString(i), requestId);
				BusinessObject bo = new BusinessObject(ids.getString(i));
				bo.open(ctx);
				// The helper runs before bo.remove, while the object and its relationships still
				// exist.
				ARestBOService.removeOrphanedBusinessObject(ctx, bo, requestId);
				bo.remove(ctx, true);
			}
			response = Response.status(HttpServletResponse.SC_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Returns the list of the types extending DEL3DL_Abstract_Leanget
	 * 
	 * @param request
	 * @return Http Response 200: contains json text with the leanget types. 500: exception
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/listleangetstypes")
	public Response listLeangetsTypes(@Context HttpServletRequest request) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			matrix.db.Context ctx = getContext(request);
			// The same subtype list that loadsession returns under leangets, here as a bare JSON
			// array.
			List types = TypeService.getSubTypes(ctx, "DEL3DL_Abstract_Leanget");

			JsonArray typesJson = JsonService.typesToJSON(types).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(typesJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Returns a list of all the "session" business objects in the database
	 * 
	 * @param request
	 * @return Http Response 200: contains json text with session list. 500: exception
	 */
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/listsessions")
	public Response listSessions(@Context HttpServletRequest request) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			matrix.db.Context ctx = getContext(request);
			// Fetches objects of type DEL3DL_Session through BOService and serializes them as a
			// JSON array.
			List<BusinessObject> bos = BOService.getListOfBO(ctx, "DEL3DL_Session");

			JsonArray boJson = JsonService.listBOToJSON(ctx, bos).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(boJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		LoggerService.endRestMethod(requestId);
		return response.build();
	}

	/**
	 * Returns a user's session
	 * 
	 * @param request
	 *            holds the http request
	 * @param body
	 *            string in json format that holds "login" information
	 * @return Http Response 200: contains json text with user's session physicalid. See format bellow:
	 *         <ul>
	 *         <li>session</li>
	 *         </ul>
	 *         <code>
	 *         ex.{ {"session" : "39356.54754.11604.36854"} }
	 *         </code> 500: exception
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/getusersessionid")
	public Response getUserSessionId(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			JsonReader bodyReader = Json.createReader(new StringReader(body));
			JsonObject bodyObj = bodyReader.readObject();
			bodyReader.close();

			// getString throws when login is missing or not a string, which ends in the 500
			// response.
			String user = bodyObj.getString("login");
			LoggerService.log("User is: " + user, requestId);

			matrix.db.Context ctx = getContext(request);

			LoggerService.log("Retrieveing Session", requestId);
			MQLCommand mqlCmd = new MQLCommand();
			// The positional arguments fill type, name, revision and owner; the * wildcards match
			// any name and revision, so every session owned by the user is listed.
			mqlCmd.executeCommand(ctx, "temp query bus $1 $2 $3 owner $4 select physicalid dump;", new String[] {
					"DEL3DL_Session", "*", "*", user });

			String sessionString = mqlCmd.getResult();
			LoggerService.log("Session is: " + sessionString, requestId);
			// the physicalid is the last field of the dumped line
			String[] fields = sessionString.split(",");
			// With several rows the split runs across line breaks, so the last field is the last
			// row's physicalid, and trim strips the trailing newline. With no rows the result is
			// empty, split yields one empty field and the session id becomes the empty string.
			sessionString = fields[fields.length - 1].trim();

			LoggerService.log("Session physicalid is: " + sessionString, requestId);

			JsonObject sessionObj = Json.createObjectBuilder().add("session", sessionString).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(sessionObj.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response.build();
	}

	/**
	 * Returns a user's session issue log
	 * 
	 * @param request
	 *            holds the http request
	 * @param body
	 *            string in json format that holds "session" information
	 * @return Http Response 200: contains json text with user's session issue log physicalid. See format bellow:
	 *         <ul>
	 *         <li>issuelog</li>
	 *         </ul>
	 *         <code>
	 *         ex.{ {"issuelog" : "39356.54754.11604.36854"} }
	 *         </code> 500: exception
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/getsessionissuelog")
	public Response getSessionIssueLog(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {

			JsonReader bodyReader = Json.createReader(new StringReader(body));
			JsonObject bodyObj = bodyReader.readObject();
			bodyReader.close();

			String sessionId = bodyObj.getString("session");
			LoggerService.log("Session is: " + sessionId, requestId);

			LoggerService.log("Getting Context", requestId);
			matrix.db.Context ctx = getContext(request);

			LoggerService.log("Retrieveing Issue Log", requestId);
			BusinessObject session = new BusinessObject(sessionId);

			/** The session points to its logs through DEL3DL_Link relationships */
			RelationshipList links = session.getFromRelationship(ctx);
			// The last matching link in the list wins. If none matches, issueLog stays null, the
			// select below throws and the response stays 500, whereas _getSessionIssueLog answers
			// an empty id instead.
			BusinessObject issueLog = null;
			for (int i = 0; i < links.size(); i++) {
				Relationship relationship = (Relationship) links.get(i);
				String type = relationship.getTypeName();

				if ("DEL3DL_Link".equals(type)) {
					BusinessObject bo = relationship.getTo();
					if ("DEL3DL_Issue_Log".equals(bo.getTypeName())) {
						issueLog = bo;
					}
				}
			}
			StringList selectables = new StringList("physicalid");
			String issueLogId = issueLog.select(ctx, selectables).getSelectData("physicalid");

			JsonObject logObj = Json.createObjectBuilder().add("issuelog", issueLogId).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(logObj.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response.build();
	}

	/**
	 * Returns a user's session action log
	 * 
	 * @param request
	 *            holds the http request
	 * @param body
	 *            string in json format that holds "session" information
	 * @return Http Response 200: contains json text with user's session action log physicalid. See format bellow:
	 *         <ul>
	 *         <li>actionlog</li>
	 *         </ul>
	 *         <code>
	 *         ex.{ {"actionlog" : "39356.54754.11604.36854"} }
	 *         </code> 500: exception
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/getsessionactionlog")
	public Response getSessionActionLog(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {

			JsonReader bodyReader = Json.createReader(new StringReader(body));
			JsonObject bodyObj = bodyReader.readObject();
			bodyReader.close();

			String sessionId = bodyObj.getString("session");
			LoggerService.log("Session is: " + sessionId, requestId);

			LoggerService.log("Getting Context", requestId);
			matrix.db.Context ctx = getContext(request);

			LoggerService.log("Retrieveing Action Log", requestId);
			BusinessObject session = new BusinessObject(sessionId);

			/** The session points to its logs through DEL3DL_Link relationships */
			RelationshipList links = session.getFromRelationship(ctx);
			// Same scan as getsessionissuelog with DEL3DL_Action_Log as the wanted type: the last
			// match wins and no match ends in the 500 response.
			BusinessObject actionLog = null;
			for (int i = 0; i < links.size(); i++) {
				Relationship relationship = (Relationship) links.get(i);
				String type = relationship.getTypeName();

				if ("DEL3DL_Link".equals(type)) {
					BusinessObject bo = relationship.getTo();
					if ("DEL3DL_Action_Log".equals(bo.getTypeName())) {
						actionLog = bo;
					}
				}
			}
			StringList selectables = new StringList("physicalid");
			String actionLogId = actionLog.select(ctx, selectables).getSelectData("physicalid");

			JsonObject logObj = Json.createObjectBuilder().add("actionlog", actionLogId).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(logObj.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response.build();
	}

	/**
	 * Returns the informations required to open a user's session
	 * 
	 * @param request
	 *            holds the http request
	 * @param body
	 *            string in json format that holds "login" information
	 * @return Http Response 200: contains json text with user's session infos. See format bellow:
	 *         <ul>
	 *         <li>session</li>
	 *         <li>actionlog</li>
	 *         <li>issuelog</li>
	 *         <li>owner</li>
	 *         </ul>
	 *         <code>
	 *         ex.{ {"session" : "39356.54754.11604.36854", "actionlog" : "39356.54751.19287.29964", "issuelog" : "39356.54751.19287.29964", "owner" : "user1"} }
	 *         </code> 500: exception
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/getusersessioninfos")
	public Response getUserSessionInfos(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			JsonReader bodyReader = Json.createReader(new StringReader(body));
			JsonObject bodyObj = bodyReader.readObject();
			bodyReader.close();

			String user = bodyObj.getString("login");
			LoggerService.log("User is: " + user, requestId);

			matrix.db.Context ctx = getContext(request);

			LoggerService.log("Retrieveing Session", requestId);
			MQLCommand mqlCmd = new MQLCommand();
			// Same owner query and last-field parsing as getusersessionid; the resulting id,
			// possibly empty, is passed on to _getSessionInfos.
			mqlCmd.executeCommand(ctx, "temp query bus $1 $2 $3 owner $4 select physicalid dump;", new String[] {
					"DEL3DL_Session", "*", "*", user });

			String sessionString = mqlCmd.getResult();
			LoggerService.log("Session is: " + sessionString, requestId);
			// the physicalid is the last field of the dumped line
			String[] fields = sessionString.split(",");
			sessionString = fields[fields.length - 1].trim();

			LoggerService.log("Session physicalid is: " + sessionString, requestId);

			response = _getSessionInfos(ctx, sessionString, requestId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response.build();

	}

	/**
	 * Returns the informations required to open a session
	 * 
	 * @param request
	 *            holds the http request
	 * @param body
	 *            string in json format that holds "sessionid" information
	 * @return Http Response 200: contains json text with the session infos. See format bellow:
	 *         <ul>
	 *         <li>session</li>
	 *         <li>actionlog</li>
	 *         <li>issuelog</li>
	 *         <li>owner</li>
	 *         </ul>
	 *         <code>
	 *         ex.{ {"session" : "39356.54754.11604.36854", "actionlog" : "39356.54751.19287.29964", "issuelog" : "39356.54751.19287.29964", "owner" : "user1"} }
	 *         </code> 500: exception
	 */
	@POST
	@Consumes({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	@Path("/getsessioninfos")
	public Response getSessionInfos(@Context HttpServletRequest request, String body) {
		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			JsonReader bodyReader = Json.createReader(new StringReader(body));
			JsonObject bodyObj = bodyReader.readObject();
			bodyReader.close();

			// This endpoint reads the id from sessionid, whereas the log endpoints read it from
			// session.
			String sessionString = bodyObj.getString("sessionid");

			matrix.db.Context ctx = getContext(request);

			response = _getSessionInfos(ctx, sessionString, requestId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response.build();

	}

	/**
	 * Builds the 200 response from three separate lookups on the same session; missing logs come
	 * back as empty strings, so a session without logs still yields all four keys.
	 */
	private javax.ws.rs.core.Response.ResponseBuilder _getSessionInfos(matrix.db.Context ctx, String sessionId,
			String requestId) throws MatrixException {
		String actionLogId = _getSessionActionLog(ctx, sessionId, requestId);
		String issueLogId = _getSessionIssueLog(ctx, sessionId, requestId);
		String owner = _getSessionUser(ctx, sessionId, requestId);

		JsonObjectBuilder obj = Json.createObjectBuilder();
		obj.add("session", sessionId);
		obj.add("actionlog", actionLogId);
		obj.add("issuelog", issueLogId);
		obj.add("owner", owner);
		return Response.status(HttpServletResponse.SC_OK).entity(obj.build().toString());
	}

	private String _getSessionActionLog(matrix.db.Context ctx, String sessionId, String requestId)
			throws MatrixException {
		// An empty string marks a session with no linked action log, which keeps the JSON value a
		// string, since JsonObjectBuilder.add rejects a null string.
		String defaultId = "";
		LoggerService.log("Retrieveing Action Log", requestId);
		BusinessObject session = new BusinessObject(sessionId);

		/** The session points to its logs through DEL3DL_Link relationships */
		RelationshipList links = session.getFromRelationship(ctx);
		BusinessObject actionLog = null;
		for (int i = 0; i < links.size(); i++) {
			Relationship relationship = (Relationship) links.get(i);
			String type = relationship.getTypeName();

			if ("DEL3DL_Link".equals(type)) {
				BusinessObject bo = relationship.getTo();
				if ("DEL3DL_Action_Log".equals(bo.getTypeName())) {
					actionLog = bo;
				}
			}
		}

		StringList selectables = new StringList("physicalid");
		return actionLog == null ? defaultId : actionLog.select(ctx, selectables).getSelectData("physicalid");

	}

	private String _getSessionIssueLog(matrix.db.Context ctx, String sessionId, String requestId)
			throws MatrixException {
		// Mirror of _getSessionActionLog for DEL3DL_Issue_Log: the last match wins, and the result
		// is an empty string when none is linked.
		String defaultId = "";
		LoggerService.log("Retrieveing Issue Log", requestId);
		BusinessObject session = new BusinessObject(sessionId);

		/** The session points to its logs through DEL3DL_Link relationships */
		RelationshipList links = session.getFromRelationship(ctx);

		BusinessObject issueLog = null;
		for (int i = 0; i < links.size(); i++) {
			Relationship relationship = (Relationship) links.get(i);
			String type = relationship.getTypeName();

			if ("DEL3DL_Link".equals(type)) {
				BusinessObject bo = relationship.getTo();
				if ("DEL3DL_Issue_Log".equals(bo.getTypeName())) {
					issueLog = bo;
				}
			}
		}

		StringList selectables = new StringList("physicalid");
		return issueLog == null ? defaultId : issueLog.select(ctx, selectables).getSelectData("physicalid");

	}

	private String _getSessionUser(matrix.db.Context ctx, String sessionId, String requestId) throws MatrixException {
		LoggerService.log("Retrieveing User", requestId);
		BusinessObject session = new BusinessObject(sessionId);

		StringList selectables = new StringList("owner");
		// The owner comes from a select on the session object, not from the login used to find it.
		return session.select(ctx, selectables).getSelectData("owner");

	}

	@GET
	@Path("/listAttributes")
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response listAttributes(@Context HttpServletRequest request) throws WebApplicationException {

		String requestId = LoggerService.beginRestMethod(request);
		Response.ResponseBuilder response = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		try {
			matrix.db.Context ctx = getContext(request);

			LoggerService.log("Listing attributes", requestId);

			// Attributes of the types named in the configured type map, converted to one JSON
			// object by JsonService.
			JsonObject attrsJson = JsonService.toJSON(
					TypeService.getTypesAttributes(ctx, ConfigurationService.getTypeMap())).build();

			response = Response.status(HttpServletResponse.SC_OK).entity(attrsJson.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response.build();
	}

	@GET
	@Path("/ping")
	public Response ping(@Context HttpServletRequest request) throws WebApplicationException {
		// Answers 200 with no body and uses neither the context nor the logger, so it only shows
		// that the service is reachable.
		return Response.status(HttpServletResponse.SC_OK).build();
	}
}
