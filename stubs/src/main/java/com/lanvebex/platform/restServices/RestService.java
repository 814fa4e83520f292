// Stand-in for the web host's REST framework (not the real one): the host's sign-in. A request
// runs as its remote user or, when the host signed in none, as the user the system property
// lean.user names (default "admin").
package com.lanvebex.platform.restServices;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RestService {

    public Context getAuthenticatedContext(HttpServletRequest request, boolean useCache) throws IOException {
        String user = request.getRemoteUser();
        Context context = new Context("");
        context.setUser(user != null ? user : System.getProperty("lean.user", "admin"));
        try {
            context.connect();
        } catch (MatrixException e) {
            throw new IOException(e.getMessage(), e);
        }
        return context;
    }
}
