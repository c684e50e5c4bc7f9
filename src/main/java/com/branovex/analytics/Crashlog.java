/*
 * Sends crash logs, error reports and typed key/value settings to every registered
 * AnalyticsConnector, in the order they were registered. Connectors live in a static list that
 * only grows, since no method removes them.
 */
package com.branovex.analytics;

import java.util.ArrayList;
import java.util.List;

public abstract class Crashlog {

    /**
     * Shared by all calls in the process.
     */
    private static final List<AnalyticsConnector> CONNECTIONS = new ArrayList<>();

    /**
     * Adds a back end that receives all later logs, reports and values.
     */
    public static void addConnector(AnalyticsConnector connector) {
        // A null connector is ignored, and contains uses equals, so registering an equal connector
        // twice still delivers each event to it only once.
        if (connector != null && !CONNECTIONS.contains(connector)) {
            CONNECTIONS.add(connector);
        }
    }

    public static void log(String key, String value){
        // Calls made before any connector is registered reach nobody, because nothing is buffered
        // for connectors added later.
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.log(key, value);
        }
    }

    public static void report(Throwable t) {
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.report(t);
        }
    }

    public static void set(String key, String value) {
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.set(key, value);
        }
    }

    /**
     * Each set overload passes the value with its type intact to the connector's matching set
     * overload.
     */
    public static void set(String key, int value) {
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.set(key, value);
        }
    }

    public static void set(String key, double value) {
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.set(key, value);
        }
    }

    public static void set(String key, boolean value) {
        for (AnalyticsConnector connector : CONNECTIONS) {
            connector.set(key, value);
        }
    }
}
