// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Weighted percentile over the most recent samples: once the total weight exceeds {@code maxWeight},
 * the oldest samples lose weight until it fits again.
 */
public final class SlidingPercentile {

  private static final class Sample {
    long index;
    int weight;
    float value;
  }

  private final int maxWeight;
  private final List<Sample> byAge = new ArrayList<>();
  private long nextIndex;
  private int totalWeight;

  public SlidingPercentile(int maxWeight) {
    this.maxWeight = maxWeight;
  }

  public void reset() {
    byAge.clear();
    totalWeight = 0;
  }

  public void addSample(int weight, float value) {
    Sample sample = new Sample();
    sample.index = nextIndex++;
    sample.weight = weight;
    sample.value = value;
    byAge.add(sample);
    totalWeight += weight;
    while (totalWeight > maxWeight) {
      int excess = totalWeight - maxWeight;
      Sample oldest = byAge.get(0);
      if (oldest.weight <= excess) {
        totalWeight -= oldest.weight;
        byAge.remove(0);
      } else {
        oldest.weight -= excess;
        totalWeight -= excess;
      }
    }
  }

  /** Value at {@code percentile} (0..1) of the weight, or NaN with no samples. */
  public float getPercentile(float percentile) {
    if (byAge.isEmpty()) {
      return Float.NaN;
    }
    List<Sample> byValue = new ArrayList<>(byAge);
    Collections.sort(byValue, new Comparator<Sample>() {
      @Override
      public int compare(Sample a, Sample b) {
        return Float.compare(a.value, b.value);
      }
    });
    float desiredWeight = percentile * totalWeight;
    int accumulated = 0;
    for (Sample s : byValue) {
      accumulated += s.weight;
      if (accumulated >= desiredWeight) {
        return s.value;
      }
    }
    return byValue.get(byValue.size() - 1).value;
  }
}
