/*
 * Holds the details of a failed request: a category from Type, a message, a string error code and
 * an HTTP status. A constructor sets all four and getters only read them, since no setter is
 * shown. ErrorCode groups named string constants for codes the error code may be compared against.
 */
package com.zenrera.soda.api.soda;

public class RequestError {

    private RequestError.Type mType;
    private String mMessage;
    private String mErrorCode;
    private int mHttpStatusCode;

    public RequestError.Type getType() {
        return mType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public int getHttpStatusCode() {
        return mHttpStatusCode;
    }

    /**
     * Sets the HTTP status to 0. That value is outside the valid HTTP status range, so it stands
     * for "no status", for example when a request fails with no server reply.
     */
    public RequestError(RequestError.Type type, String message, String errorCode) {
        mType = type;
        mMessage = message;
        mErrorCode = errorCode;
        mHttpStatusCode = 0;
    }

    public RequestError(RequestError.Type type, String message, String errorCode, int httpStatusCode) {
        mType = type;
        mMessage = message;
        mErrorCode = errorCode;
        mHttpStatusCode = httpStatusCode;
    }

    public enum Type {
        APIERROR,
        NETWORKERROR,
        THROTTLEERROR,
        TIMEOUTERROR,
        UNKNOWNERROR
    }

    public static class ErrorCode {
        public static final String DISABLED_ENTITY = "DISABLED_ENTITY";
        public static final String INVALID_ENTITY = "INVALID_ENTITY";
        public static final String DISABLED_SUBENTITY = "DISABLED_SUBENTITY";
        public static final String INVALID_SUBENTITY = "INVALID_SUBENTITY";
        public static final String USER_NO_ACCESS = "USER_NO_ACCESS";
        public static final String USER_NOT_FOUND = "USER_NOT_FOUND";
    }
}
