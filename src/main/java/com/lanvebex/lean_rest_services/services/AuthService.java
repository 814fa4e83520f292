package com.lanvebex.lean_rest_services.services;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;

/**
 * @name AuthService
 * @description Service managing authentification process according to requests.
 */
public class AuthService {
    /**
     * @name authenticateODT
     * @description Create a Context using ODT environment variable (docker)
     * @param pRequest Current HTTP Request
     * @return {Context} - Return an authenticated Context or null.
     */
    public static Context authenticateODT(HttpServletRequest pRequest) {
        // All settings come from the environment. An unset variable turns into the text "null"
        // inside the URI or role.
        String server = System.getenv("ODTEnoviaServer");
        String rootURI = System.getenv("ODTEnoviaRootURI");
        String user = System.getenv("ODTEnoviaUser");
        String password = System.getenv("ODTEnoviaPasswd");
        String role = System.getenv("ODTEnoviaContext");

        Context context = null;
        // Any failure while building or connecting the context is printed and gives null, so
        // callers must treat a null return as failed authentication.
        try {
            String serverURI = "https://" + server + "/" + rootURI;
            context = new Context(serverURI);
            context.setUser(user);
            context.setRole("ctx::" + role);
            context.setPassword(password);
            context.setLocale(new Locale("en", "US"));
            context.connect();
        } catch (Exception e) {
            e.printStackTrace();
            context = null;
        }
        return context;
    }

}
