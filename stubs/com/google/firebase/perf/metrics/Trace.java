// Stand-in for Firebase Performance (not served): a named timing with attributes and metrics.
package com.google.firebase.perf.metrics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

  private final String name;
  private final Map<String, String> attributes = new LinkedHashMap<>();
  private final Map<String, Long> metrics = new LinkedHashMap<>();
  private long startNanos = -1;
  private long durationNanos = -1;

  public Trace(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void start() {
    if (startNanos < 0) startNanos = System.nanoTime();
  }

  public void stop() {
    // Only keeps the duration; Firebase also uploads the trace.
    if (startNanos >= 0 && durationNanos < 0) durationNanos = System.nanoTime() - startNanos;
  }

  public void putAttribute(String attribute, String value) {
    // Accepts anything; Firebase drops attributes beyond its count and length limits.
    attributes.put(attribute, value);
  }

  public String getAttribute(String attribute) {
    return attributes.get(attribute);
  }

  public void putMetric(String metricName, long value) {
    metrics.put(metricName, value);
  }

  public long getLongMetric(String metricName) {
    Long value = metrics.get(metricName);
    return value == null ? 0 : value;
  }

  /** Nanoseconds between start and stop, or -1 while not stopped. */
  public long getDurationNanos() {
    return durationNanos;
  }
}
