/*
 * Stand-in for the operator's backend (see BackendServer): the error bodies each API answers with.
 * Agile / register / orchestrator / pub-frontal / config: {"errorCode","errorMessage","status"} (AgileErrorDTO);
 * Braveheart: {"error":{"code","message"},"status"}; ITAAS: {"content":null,"httpStatusCode","severity",
 * "statusCode","statusMessage"}; the feature-flag proxy and the rest use the Agile shape.
 */
package com.lormefen.stubs.backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

final class Errors {

    private Errors() {
    }

    static BackendServer.Reply of(String api, int status, String code, String message) {
        JsonObject o = new JsonObject();
        switch (api) {
            case "braveheart":
                JsonObject e = new JsonObject();
                e.addProperty("code", code);
                e.addProperty("message", message);
                o.add("error", e);
                o.addProperty("status", status);
                break;
            case "itaas":
                o.add("content", JsonNull.INSTANCE);
                o.addProperty("httpStatusCode", status);
                o.addProperty("severity", status >= 500 ? 3 : 2);
                o.addProperty("statusCode", status);
                o.addProperty("statusMessage", code + ": " + message);
                break;
            default:
                o.addProperty("errorCode", code);
                o.addProperty("errorMessage", message);
                o.addProperty("status", status);
        }
        return BackendServer.Reply.json(status, o);
    }

    /** Thrown by handlers to answer with an error at once. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final BackendServer.Reply reply;

        ApiException(BackendServer.Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    static ApiException fail(String api, int status, String code, String message) {
        return new ApiException(of(api, status, code, message));
    }
}
