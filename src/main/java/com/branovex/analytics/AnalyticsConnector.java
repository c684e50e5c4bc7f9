package com.branovex.analytics;

/**
 * A crash-report back end that {@link Crashlog} forwards to.
 */
public interface AnalyticsConnector {

    void log(String key, String value);

    void report(Throwable t);

    void set(String key, String value);

    void set(String key, int value);

    void set(String key, double value);

    void set(String key, boolean value);
}
