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
        String thirdHost = System.getenv("ODTEnoviaServer");
        String rootURI = System.getenv("ODTEnoviaRootURI");
        String user = System.getenv("ODTEnoviaUser");
        String password = System.getenv("ODTEnoviaPasswd");
        String role = System.getenv("ODTEnoviaContext");

        Context context = null;
        // Any failure while building or connecting the context is swallowed, so callers must treat
        // a null return as failed authentication.
        try {
            // TODO: Can we do this through HTTPS ?
            String thirdHostURI = "http://" + thirdHost + "/" + rootURI;
            context = new Context(thirdHostURI);
            context.setUser(user);
            context.setRole("ctx::" + role);
            context.setPassword(password);
            // The tag "en-US" is passed to the single-argument Locale constructor, so the whole
            // string becomes the language code.
            context.setLocale(new Locale("en-US"));
            context.connect();
        } catch (Exception e) {
            context = null;
        }
        return context;
    }

}
