// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text.ttml;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * TTML decoder: the text of each {@code <p>} with its {@code begin}/{@code end}/{@code dur} times
 * (styling is not applied). Open for subclassing in the modified library; subclasses may change how time
 * expressions are read.
 */
public class TtmlDecoder extends SimpleSubtitleDecoder {

  private static final String TTP = "http://www.w3.org/ns/ttml#parameter";
  private static final Pattern CLOCK_TIME = Pattern.compile(
      "^([0-9][0-9]+):([0-9][0-9]):([0-9][0-9])(?:(\\.[0-9]+)|:([0-9][0-9])(?:\\.([0-9]+))?)?$");
  private static final Pattern OFFSET_TIME = Pattern.compile("^([0-9]+(?:\\.[0-9]+)?)(h|m|s|ms|f|t)$");

  /** Frame and tick rates of a document, for frame- and tick-based time expressions. */
  protected static final class FrameAndTickRate {
    final float effectiveFrameRate;
    final int subFrameRate;
    final int tickRate;

    FrameAndTickRate(float effectiveFrameRate, int subFrameRate, int tickRate) {
      this.effectiveFrameRate = effectiveFrameRate;
      this.subFrameRate = subFrameRate;
      this.tickRate = tickRate;
    }
  }

  public TtmlDecoder() {
    super("TtmlDecoder");
  }

  /** Reads a TTML time expression (clock time or offset time) as microseconds. */
  protected long parseTimeExpression(String time, FrameAndTickRate rate) throws SubtitleDecoderException {
    Matcher matcher = CLOCK_TIME.matcher(time);
    if (matcher.matches()) {
      double seconds = Long.parseLong(matcher.group(1)) * 3600 + Long.parseLong(matcher.group(2)) * 60
          + Long.parseLong(matcher.group(3));
      String fraction = matcher.group(4);
      seconds += fraction != null ? Double.parseDouble(fraction) : 0;
      String frames = matcher.group(5);
      seconds += frames != null ? Long.parseLong(frames) / rate.effectiveFrameRate : 0;
      String subframes = matcher.group(6);
      seconds += subframes != null
          ? ((double) Long.parseLong(subframes)) / rate.subFrameRate / rate.effectiveFrameRate : 0;
      return (long) (seconds * C.MICROS_PER_SECOND);
    }
    matcher = OFFSET_TIME.matcher(time);
    if (matcher.matches()) {
      double value = Double.parseDouble(matcher.group(1));
      switch (matcher.group(2)) {
        case "h": value *= 3600; break;
        case "m": value *= 60; break;
        case "s": break;
        case "ms": value /= 1000; break;
        case "f": value /= rate.effectiveFrameRate; break;
        case "t": value /= rate.tickRate; break;
        default: break;
      }
      return (long) (value * C.MICROS_PER_SECOND);
    }
    throw new SubtitleDecoderException("Malformed time expression: " + time);
  }

  @Override
  protected Subtitle decode(byte[] bytes, int length, boolean reset) throws SubtitleDecoderException {
    final List<long[]> times = new ArrayList<>();
    final List<String> texts = new ArrayList<>();
    try {
      XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
      parser.setInput(new ByteArrayInputStream(bytes, 0, length), null);
      FrameAndTickRate rate = new FrameAndTickRate(30, 1, 1);
      long[] current = null;
      StringBuilder text = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          String name = parser.getName();
          if ("tt".equals(name)) {
            rate = readRates(parser);
          } else if ("p".equals(name)) {
            // Only the begin, end and dur on each p count in this stub, while ExoPlayer's
            // TtmlDecoder also reads timing on body, div and span and offsets a child's times by
            // its parent's begin.
            long begin = readTime(parser.getAttributeValue(null, "begin"), rate, 0);
            long end = readTime(parser.getAttributeValue(null, "end"), rate, C.TIME_UNSET);
            long dur = readTime(parser.getAttributeValue(null, "dur"), rate, C.TIME_UNSET);
            if (end == C.TIME_UNSET && dur != C.TIME_UNSET) {
              end = begin + dur;
            }
            current = new long[] {begin, end == C.TIME_UNSET ? Long.MAX_VALUE : end};
            text = new StringBuilder();
          } else if ("br".equals(name) && text != null) {
            text.append('\n');
          }
        } else if (event == XmlPullParser.TEXT && text != null) {
          text.append(parser.getText().replaceAll("\\s+", " "));
        } else if (event == XmlPullParser.END_TAG && "p".equals(parser.getName()) && text != null) {
          times.add(current);
          texts.add(text.toString().trim());
          text = null;
        }
      }
    } catch (SubtitleDecoderException e) {
      throw e;
    } catch (Exception e) {
      throw new SubtitleDecoderException("Unable to decode source", e);
    }
    final long[] eventTimes;
    TreeSet<Long> set = new TreeSet<>();
    for (long[] t : times) {
      set.add(t[0]);
      if (t[1] != Long.MAX_VALUE) set.add(t[1]);
    }
    eventTimes = new long[set.size()];
    int i = 0;
    for (long t : set) eventTimes[i++] = t;
    return new Subtitle() {
      @Override
      public int getNextEventTimeIndex(long timeUs) {
        for (int j = 0; j < eventTimes.length; j++) {
          if (eventTimes[j] > timeUs) return j;
        }
        return C.INDEX_UNSET;
      }

      @Override
      public int getEventTimeCount() {
        return eventTimes.length;
      }

      @Override
      public long getEventTime(int index) {
        return eventTimes[index];
      }

      @Override
      public List<Cue> getCues(long timeUs) {
        List<Cue> cues = new ArrayList<>();
        for (int j = 0; j < times.size(); j++) {
          if (times.get(j)[0] <= timeUs && timeUs < times.get(j)[1]) {
            // Each cue holds only its text here, whereas the library's decoder also places cues by
            // their TTML region (position, line and size).
            cues.add(new Cue(texts.get(j)));
          }
        }
        return cues.isEmpty() ? Collections.<Cue>emptyList() : cues;
      }
    };
  }

  private long readTime(String value, FrameAndTickRate rate, long defaultValue) throws SubtitleDecoderException {
    return value == null ? defaultValue : parseTimeExpression(value, rate);
  }

  private static FrameAndTickRate readRates(XmlPullParser parser) {
    float frameRate = 30;
    String frameRateString = parser.getAttributeValue(TTP, "frameRate");
    if (frameRateString != null) {
      frameRate = Integer.parseInt(frameRateString);
    }
    String multiplier = parser.getAttributeValue(TTP, "frameRateMultiplier");
    if (multiplier != null) {
      String[] parts = multiplier.trim().split(" ");
      if (parts.length == 2) {
        frameRate *= Integer.parseInt(parts[0]) / (float) Integer.parseInt(parts[1]);
      }
    }
    String subFrameRate = parser.getAttributeValue(TTP, "subFrameRate");
    String tickRate = parser.getAttributeValue(TTP, "tickRate");
    return new FrameAndTickRate(frameRate, subFrameRate != null ? Integer.parseInt(subFrameRate) : 1,
        tickRate != null ? Integer.parseInt(tickRate) : 1);
  }
}
