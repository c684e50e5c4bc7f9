// Stand-in for the Youbora (NPAW lib6) analytics library: the app session ("infinity") part.
// There is no analytics service to send to; the session state and the events are kept here.
package com.npaw.youbora.lib6.infinity;

import com.npaw.youbora.lib6.YouboraLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Infinity {

  private boolean started;
  private String screenName;
  private final Map<String, String> sessionDimensions = new LinkedHashMap<>();
  private final List<String> events = new ArrayList<>();

  public void begin(String screenName, Map<String, String> dimensions) {
    started = true;
    this.screenName = screenName;
    sessionDimensions.clear();
    if (dimensions != null) sessionDimensions.putAll(dimensions);
    record("begin " + screenName + " " + sessionDimensions);
  }

  public void end() {
    if (started) record("end " + screenName);
    started = false;
  }

  public void fireNav(String screenName) {
    this.screenName = screenName;
    record("nav " + screenName);
  }

  public void fireEvent(String name, Map<String, String> dimensions) {
    fireEvent(name, dimensions, new HashMap<String, Double>());
  }

  public void fireEvent(String name, Map<String, String> dimensions, Map<String, Double> values) {
    record("event " + name + " " + dimensions + " " + values);
  }

  public boolean isStarted() {
    return started;
  }

  public String getScreenName() {
    return screenName;
  }

  /**
   * The library's Infinity has no such method; here it gives a read-only view of the events
   * recorded so far, in the order they were fired.
   */
  public List<String> getEvents() {
    return Collections.unmodifiableList(events);
  }

  private void record(String event) {
    events.add(event);
    YouboraLog.debug(event);
  }
}
