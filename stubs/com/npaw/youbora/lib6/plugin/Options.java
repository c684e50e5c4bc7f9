// Stand-in for the Youbora (NPAW lib6) analytics library: the options of a session/view, kept as
// plain values the plugin reads when it reports.
package com.npaw.youbora.lib6.plugin;

import java.util.LinkedHashMap;
import java.util.Map;

public class Options {

  private final Map<String, Object> values = new LinkedHashMap<>();

  public void set(String name, Object value) {
    if (value == null) {
      values.remove(name);
    } else {
      values.put(name, value);
    }
  }

  public Object get(String name) {
    return values.get(name);
  }

  public Map<String, Object> toMap() {
    return new LinkedHashMap<>(values);
  }
}
