/*
 * Serves one relationship type, named by _TYPE, as a REST resource: GET returns a relationship by
 * id as JSON, POST connects two business objects named in the body, PUT and PATCH change
 * attributes, and DELETE removes either the link or its target. Each handler opens a log entry,
 * starts from a 500 response and switches to 200 only after every step succeeds; any exception is
 * printed and the 500 is returned with no body. PUT and PATCH write either to the one relationship
 * or, through _updateSharedObjects, to every relationship that shares its target, source type and
 * relationship type.
 */
package com.lanvebex.lean_rest_services;

import com.lanvebex.lean_rest_services.parser.ParseRelResult;
import com.lanvebex.lean_rest_services.services.JsonService;
import com.lanvebex.lean_rest_services.services.LoggerService;
import com.lanvebex.platform.restServices.PATCH;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Relationship;
import matrix.db.RelationshipList;
import matrix.db.RelationshipType;
import matrix.db.Visuals;
import matrix.util.MatrixException;

public abstract class ARestRELService extends ARestService
{

	/**
	 * The object type LEAN class name
	 * 
	 * Must always be specified in your class child
	 */
	protected String _TYPE = "";

	/**
	 * Opens the relationship by id and serialises it with JsonService.toJSON; an unknown id or any
	 * failure while opening or serialising ends in the catch and yields the initial 500.
	 */
	@Override
	@Path("/{pid}")
	@GET
	@Produces({"application/json", "application/ds-json"})
	public Response fetch(@Context HttpServletRequest paramHttpServletRequest, @PathParam("pid") String paramObjectId)
			throws WebApplicationException {
		String logId = LoggerService.beginRestMethod(paramHttpServletRequest);
		LoggerService.log("GET object id: " + paramObjectId, logId);
		
		Response.ResponseBuilder responseBuilder = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // returned if anything fails
		
		try
		{
			matrix.db.Context localContext = getContext(paramHttpServletRequest);
			Relationship rel = new Relationship(paramObjectId);
			rel.open(localContext);
    			        
			JsonObject json = JsonService.toJSON(localContext, rel).build();
		    // Closing comes after the JSON is built, so if toJSON throws, this close is skipped.
		    rel.close(localContext);

		    responseBuilder = Response.status(HttpServletResponse.SC_OK).entity(json.toString());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// Runs on success and failure alike, because the catch does not rethrow, so each
		// beginRestMethod is paired with this end.
		LoggerService.endRestMethod(logId);
		return responseBuilder.build();
	}
	
	/**
	 * The body must give the from and to object ids and the attributes. The new relationship
	 * starts at the from object and points at the to object. Its JSON comes back with 200.
	 */
	@Override
	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response create(@Context HttpServletRequest paramHttpServletRequest,
			 final String paramBody) throws WebApplicationException {
		String logId = LoggerService.beginRestMethod(paramHttpServletRequest);
		Response.ResponseBuilder responseBuilder = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // returned if anything fails
		
		try
		{
			ParseRelResult parsedJson = JsonService.parseRelJSON(paramBody);
			String from = parsedJson.from;
			String to = parsedJson.to;
			AttributeList attributeList = parsedJson.attributeList;
			matrix.db.Context context = getContext(paramHttpServletRequest);
			// _TYPE, set by the subclass, decides the relationship type of every connection this
			// endpoint creates.
			RelationshipType relType = new RelationshipType(_TYPE);

			BusinessObject fromBo = new BusinessObject(from);
			BusinessObject toBo = new BusinessObject(to);
			Relationship relationship = fromBo.connect(context, new Visuals(), relType, true, toBo, attributeList);
	        			
			JsonObjectBuilder json = JsonService.toJSON(context, relationship);
		    responseBuilder = Response.status(HttpServletResponse.SC_OK).entity(json.build().toString());
		    
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		

		LoggerService.endRestMethod(logId);
		return responseBuilder.build();
	}
	
	@Override
	@Path("/{pid}")
	@PUT
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response update(@Context HttpServletRequest paramHttpServletRequest,
			@PathParam("pid") String paramObjectId, final String paramBody) throws WebApplicationException {
		String logId = LoggerService.beginRestMethod(paramHttpServletRequest);
		LoggerService.log("PUT Update object: " + paramObjectId, logId);
		
		Response.ResponseBuilder responseBuilder = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // returned if anything fails
		
		try
		{
			// The body is read twice: parseRelJSON gives the attributes, and the raw object below
			// is used only to look up the optional singleUpdate key.
			ParseRelResult parsedJson = JsonService.parseRelJSON(paramBody);
						
	    	JsonReader jsonReader = Json.createReader(new StringReader(paramBody));
	    	JsonObject jsObj = jsonReader.readObject();
	    	jsonReader.close();			
						
			matrix.db.Context context = getContext(paramHttpServletRequest);
			Relationship relationship = new Relationship(paramObjectId);
			relationship.open(context);
			
			boolean singleUpdate = false;
			if(jsObj.containsKey("singleUpdate") == true)
			{
				// singleUpdate must be a JSON string. Boolean.valueOf is true only for "true" in
				// any letter case, so "yes" or "1" act as false. A JSON boolean true makes
				// getString throw ClassCastException, which lands in the catch and returns 500.
				singleUpdate = Boolean.valueOf(jsObj.getString("singleUpdate"));
			}
			if(singleUpdate == false)
			{
				// Default path: because this relationship is itself one of the target's incoming
				// relationships and matches its own types, it is updated along with its siblings.
				_updateSharedObjects(context, relationship, parsedJson);
			}
			else
			{
				relationship.setAttributeValues(context, parsedJson.attributeList);
				relationship.update(context);
			}
	        			
			JsonObject json = JsonService.toJSON(context, relationship).build();
		    relationship.close(context);

		    responseBuilder = Response.status(HttpServletResponse.SC_OK).entity(json.toString());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		LoggerService.endRestMethod(logId);
		return responseBuilder.build();
	}
	
	/**
	 * Runs exactly the same steps as update, so PATCH and PUT behave alike; a change to one should
	 * be mirrored in the other.
	 */
	@Override
	@Path("/{pid}")
	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response patch(@Context HttpServletRequest paramHttpServletRequest,
			@PathParam("pid") String paramObjectId, final String paramBody) throws WebApplicationException {

		String logId = LoggerService.beginRestMethod(paramHttpServletRequest);
		LoggerService.log("PATCH Update object: " + paramObjectId, logId);
		
		Response.ResponseBuilder responseBuilder = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // returned if anything fails
		
		try
		{
			ParseRelResult parsedJson = JsonService.parseRelJSON(paramBody);
			
	    	JsonReader jsonReader = Json.createReader(new StringReader(paramBody));
	    	JsonObject jsObj = jsonReader.readObject();
	    	jsonReader.close();
			
			matrix.db.Context context = getContext(paramHttpServletRequest);
			Relationship relationship = new Relationship(paramObjectId);
			relationship.open(context);
			
			boolean singleUpdate = false;
			if(jsObj.containsKey("singleUpdate") == true)
			{
				singleUpdate = Boolean.valueOf(jsObj.getString("singleUpdate"));
			}
			if(singleUpdate == false)
			{
				_updateSharedObjects(context, relationship, parsedJson);
			}
			else
			{
				relationship.setAttributeValues(context, parsedJson.attributeList);
				relationship.update(context);
			}
	        			
			JsonObject json = JsonService.toJSON(context, relationship).build();
		    relationship.close(context);

		    responseBuilder = Response.status(HttpServletResponse.SC_OK).entity(json.toString());

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		LoggerService.endRestMethod(logId);
		return responseBuilder.build();
	}
	
	/**
	 * If the target business object has exactly one incoming relationship, that one is this link,
	 * and the target itself is removed. Otherwise only this link goes. Example: a target reached
	 * from two parents keeps living, and only the link from this parent is removed.
	 */
	@Override
	@Path("/{pid}")
	@DELETE
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response delete(@Context HttpServletRequest paramHttpServletRequest,
			@PathParam("pid") String paramObjectId) throws WebApplicationException {
		String logId = LoggerService.beginRestMethod(paramHttpServletRequest);
		LoggerService.log("DELETE Update object: " + paramObjectId, logId);
		
		Response.ResponseBuilder responseBuilder = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR); // returned if anything fails
		
		try
		{
			matrix.db.Context context = getContext(paramHttpServletRequest);
			Relationship relationship = new Relationship(paramObjectId);
			relationship.open(context);
			
			// Get relationship Info
			BusinessObject tobo = relationship.getTo();
			
			if(tobo.getToRelationship(context).size() == 1)
			{
				LoggerService.log("Remove Orphan Business Object START", logId);
				ARestBOService.removeOrphanedBusinessObject(context, tobo, logId);
				LoggerService.log("Remove Orphan Business Object END", logId);
				LoggerService.log("Removing To Business Object", logId);
				// The target, its own children cleared first, takes this relationship with it.
				tobo.remove(context, true);
			}
			else
			{
				LoggerService.log("Removing Relationship", logId);
				relationship.remove(context, true);
			}
			
			// Success returns 200 with no entity, whichever branch ran.
			responseBuilder = Response.status(HttpServletResponse.SC_OK);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

		LoggerService.endRestMethod(logId);
		return responseBuilder.build();
	}
	
	/**
	 * Update shared objects
	 * @param paramContext
	 * @param paramRel
	 * @param parsedJson
	 * @throws MatrixException
	 */
    private void _updateSharedObjects(matrix.db.Context paramContext, Relationship paramRel, ParseRelResult parsedJson) throws MatrixException 
    {
    	// A relationship into the same target counts as shared when its source object has the same
    	// type name as this relationship's source, and its relationship type name is the same. The
    	// source object's own identity is not compared. Example: target T is linked by type R from
    	// A1 and A2, both of type Part, and from D of type Doc. Updating A1→T also updates A2→T
    	// but not D→T.
    	BusinessObject bo = paramRel.getFrom();
    	BusinessObject tobo = paramRel.getTo();
    	RelationshipList toRelList = tobo.getToRelationship(paramContext);

    	String fromTypeName = bo.getTypeName();
    	String relTypeName = paramRel.getTypeName();
    	
    	for(int i = 0; i < toRelList.size(); i++)
    	{
    		Relationship rel = (Relationship) toRelList.get(i);
    		String otherFromTypeName = rel.getFrom().getTypeName();
    		String otherRelTypeName = rel.getTypeName();
    		if(otherFromTypeName.equals(fromTypeName) == true && otherRelTypeName.equals(relTypeName))
    		{
				// Every match gets the same parsed attribute list and is updated in turn. An
				// exception on one match stops the loop and propagates to the calling handler's
				// catch, so later matches are not reached.
				rel.setAttributeValues(paramContext, parsedJson.attributeList);
				rel.update(paramContext);
    		}
    	}
    }
    

}
