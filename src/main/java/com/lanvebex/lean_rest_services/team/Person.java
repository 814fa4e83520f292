/*
 * Handles POST on /person by parsing a JSON body for the "person" and "collabspace" strings. It
 * looks up that collaborative space through DocumentService and opens it with the request's
 * context. It then commits, inside a transaction started if none was active, and answers 200 with
 * the space serialized by JsonService. LoggerService brackets the call with a rest id that tags
 * every log line.
 */
package com.lanvebex.lean_rest_services.team;

import com.lanvebex.lean_rest_services.ARestBOService;
import com.lanvebex.lean_rest_services.services.DocumentService;
import com.lanvebex.lean_rest_services.services.JsonService;
import com.lanvebex.lean_rest_services.services.LoggerService;
import com.matrixone.vplm.posbusinessmodel.Project;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/person")
public class Person extends ARestBOService
{
     public Person ()
     {
          _TYPE = "";
     }
     
     @POST
     @Consumes({ "application/json", "application/ds-json" })
     @Produces({ "application/json", "application/ds-json" })
     public Response create( @Context HttpServletRequest   request,
     String pJson) throws WebApplicationException
     {
          String wRestId = LoggerService.beginRestMethod(request);
          LoggerService.log ( "POST object: " + pJson, wRestId);
          // Preset to 500 so that any exception caught below yields a 500 response with no entity.
          Response.ResponseBuilder wResponse = Response.status(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          Project wProject;
          
          try
          {
               JsonReader jsonReader = Json.createReader(new StringReader(pJson));
               JsonObject inputJsonObject = jsonReader.readObject();
               jsonReader.close();
               // getString throws if either key is absent or is not a JSON string, which ends in
               // the 500 path.
               String wUsername = inputJsonObject.getString("person");
               String wCollabspaceId = inputJsonObject.getString("collabspace");
               
               matrix.db.Context wCtx = getContext( request);
               LoggerService.log ( "Retrieving Project", wRestId);
               wProject = DocumentService.getInstance().getCollaborativeSpace(wCtx, wCollabspaceId);
               wProject.open(wCtx);
               
               // A transaction is started only when the context has none, and the commit below
               // ends it.
               if (!wCtx.isTransactionActive())
               {
                    wCtx.start(true);
               }
               new matrix.db.Person(wUsername);
               wCtx.commit();
               
               JsonObject wJsonOut = JsonService.toJSON( wCtx, wProject).build();
               wResponse = Response.status(HttpServletResponse.SC_OK).entity(wJsonOut.toString());
               
          }
          catch (Exception ex)
          {
               // The failure is only printed; the caller receives the preset 500.
               ex.printStackTrace();
          }
          // end rest method
          LoggerService.endRestMethod(wRestId);
          // The end of the rest method is logged after both the success path and the
          // caught-failure path, before the response is built.
          return wResponse.build();
     }
}
