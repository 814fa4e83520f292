/*
 * Writes request log lines to standard output. beginRestMethod opens a block with a separator and
 * a BEGIN line and returns an ID, which the caller passes to endRestMethod to close the block.
 * Every line carries the prefix and the current instant.
 */
package com.lanvebex.lean_rest_services.services;

import java.time.Instant;

import javax.servlet.http.HttpServletRequest;

public class LoggerService {
    public static final String PREFIX = "DEL3DL: ";

    public static String beginRestMethod(HttpServletRequest pRequest) {
        System.out.println("+=============================================");

        String methodType = "<NO METHOD DEFINED>";
        if (pRequest != null) {
            methodType = pRequest.getMethod();
        }
        String requestID = getRequestID(pRequest);
        log("BEGIN " + requestID + " : " + methodType + " - " + pRequest.getRequestURI());

        return requestID;
    }

    public static void endRestMethod() {
        log("END rest service call");
        System.out.println("+=============================================");
    }

    public static void endRestMethod(String pRequestID) {
        log("END " + pRequestID + " rest service call");
        System.out.println("+=============================================");
    }

    public static void log(String pMsg) {
        Instant instant = Instant.now();
        System.out.println("| " + PREFIX + instant + " -- " + pMsg);
    }

    public static void log(String pMethodName, String pClassName) {
        Instant instant = Instant.now();
        System.out.println("| " + PREFIX + instant + " -- " + pClassName + " : " + pMethodName);
    }

    /**
     * The ID is the decimal hash of the method, URI and current milliseconds, so it can be
     * negative, and two identical calls in the same millisecond get the same one.
     */
    public static String getRequestID(HttpServletRequest pRequest) {
        return Integer.toString(
                (pRequest.getMethod() + pRequest.getRequestURI() + Long.toString(System.currentTimeMillis())).hashCode());
    }
}
