// Stand-in for Firebase Performance (not served): creates traces; there is no service to send
// them to.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

  private static FirebasePerformance instance;

  public static synchronized FirebasePerformance getInstance() {
    if (instance == null) instance = new FirebasePerformance();
    return instance;
  }

  public Trace newTrace(String traceName) {
    return new Trace(traceName);
  }
}
