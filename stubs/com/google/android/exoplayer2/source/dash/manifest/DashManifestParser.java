// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import android.util.Base64;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.util.MimeTypes;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses an MPD: periods, adaptation sets and representations (id, bandwidth, codecs, size, frame rate,
 * sampling rate, channels, language, MIME type, content protection, descriptors, base URLs, segment
 * template numbering) and event streams. Open for subclassing.
 */
public class DashManifestParser implements ParsingLoadable.Parser<DashManifest> {

  private static final Pattern DURATION = Pattern.compile(
      "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$");
  private static final Pattern DATE_TIME = Pattern.compile(
      "(\\d\\d\\d\\d)-(\\d\\d)-(\\d\\d)[Tt](\\d\\d):(\\d\\d):(\\d\\d)([.,](\\d+))?"
          + "([Zz]|((\\+|-)(\\d?\\d):?(\\d\\d)))?");
  private static final Pattern FRAME_RATE = Pattern.compile("(\\d+)(?:/(\\d+))?");
  private static final String MP4_PROTECTION = "urn:mpeg:dash:mp4protection:2011";
  private static final String TRICK_MODE = "http://dashif.org/guidelines/trickmode";

  private final XmlPullParserFactory xmlParserFactory;

  public DashManifestParser() {
    try {
      xmlParserFactory = XmlPullParserFactory.newInstance();
    } catch (XmlPullParserException e) {
      throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
    }
  }

  @Override
  public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
    try {
      XmlPullParser xpp = xmlParserFactory.newPullParser();
      xpp.setInput(inputStream, null);
      int eventType = xpp.next();
      while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_DOCUMENT) {
        eventType = xpp.next();
      }
      if (eventType != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
        throw new ParserException("inputStream does not contain a valid media presentation description");
      }
      return parseMediaPresentationDescription(xpp, uri.toString());
    } catch (XmlPullParserException e) {
      throw new ParserException(e);
    }
  }

  protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, String baseUrl)
      throws XmlPullParserException, IOException {
    long availabilityStartTime = parseDateTime(xpp, "availabilityStartTime", C.TIME_UNSET);
    long durationMs = parseDuration(xpp, "mediaPresentationDuration", C.TIME_UNSET);
    long minBufferTimeMs = parseDuration(xpp, "minBufferTime", C.TIME_UNSET);
    boolean dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
    long minUpdatePeriodMs = dynamic ? parseDuration(xpp, "minimumUpdatePeriod", C.TIME_UNSET) : C.TIME_UNSET;
    long timeShiftBufferDepthMs = dynamic ? parseDuration(xpp, "timeShiftBufferDepth", C.TIME_UNSET) : C.TIME_UNSET;
    long suggestedPresentationDelayMs = dynamic
        ? parseDuration(xpp, "suggestedPresentationDelay", C.TIME_UNSET) : C.TIME_UNSET;
    long publishTimeMs = parseDateTime(xpp, "publishTime", C.TIME_UNSET);
    UtcTimingElement utcTiming = null;
    Uri location = null;
    List<String> baseUrls = new ArrayList<>();
    List<Period> periods = new ArrayList<>();
    long nextPeriodStartMs = dynamic ? C.TIME_UNSET : 0;
    do {
      xpp.next();
      if (isStartTag(xpp, "BaseURL")) {
        baseUrls.add(resolve(baseUrl, xpp.nextText().trim()));
      } else if (isStartTag(xpp, "UTCTiming")) {
        utcTiming = new UtcTimingElement(xpp.getAttributeValue(null, "schemeIdUri"), xpp.getAttributeValue(null, "value"));
      } else if (isStartTag(xpp, "Location")) {
        location = Uri.parse(xpp.nextText().trim());
      } else if (isStartTag(xpp, "Period")) {
        List<String> periodBase = baseUrls.isEmpty() ? listOf(baseUrl) : baseUrls;
        long startMs = parseDuration(xpp, "start", nextPeriodStartMs);
        long periodDurationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        // This stub keeps a dynamic period with no resolvable start and gives it start 0.
        // ExoPlayer treats such a period as early access and leaves it out, and throws
        // ParserException for one in a static manifest.
        Period period = parsePeriod(xpp, periodBase, startMs == C.TIME_UNSET ? 0 : startMs);
        periods.add(period);
        nextPeriodStartMs = periodDurationMs == C.TIME_UNSET || startMs == C.TIME_UNSET
            ? C.TIME_UNSET : startMs + periodDurationMs;
      } else {
        skipUnknown(xpp);
      }
    } while (!isEndTag(xpp, "MPD"));
    // Here only static manifests take the end of the last known period as their duration, and
    // nothing throws when the duration stays unset. ExoPlayer applies this to dynamic manifests
    // too, and throws ParserException for a static manifest whose duration cannot be found.
    if (durationMs == C.TIME_UNSET && !dynamic && nextPeriodStartMs != C.TIME_UNSET) {
      durationMs = nextPeriodStartMs;
    }
    if (periods.isEmpty()) {
      throw new ParserException("No periods found.");
    }
    return new DashManifest(availabilityStartTime, durationMs, minBufferTimeMs, dynamic, minUpdatePeriodMs,
        timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs, utcTiming, location, false, periods);
  }

  protected Period parsePeriod(XmlPullParser xpp, List<String> parentBaseUrls, long startMs)
      throws XmlPullParserException, IOException {
    String id = xpp.getAttributeValue(null, "id");
    List<String> baseUrls = new ArrayList<>();
    List<AdaptationSet> adaptationSets = new ArrayList<>();
    List<EventStream> eventStreams = new ArrayList<>();
    List<Descriptor> essential = new ArrayList<>();
    List<Descriptor> supplemental = new ArrayList<>();
    Descriptor assetIdentifier = null;
    do {
      xpp.next();
      if (isStartTag(xpp, "BaseURL")) {
        baseUrls.add(resolve(parentBaseUrls.get(0), xpp.nextText().trim()));
      } else if (isStartTag(xpp, "AdaptationSet")) {
        adaptationSets.add(parseAdaptationSet(xpp, baseUrls.isEmpty() ? parentBaseUrls : baseUrls,
            adaptationSets.size()));
      } else if (isStartTag(xpp, "EventStream")) {
        eventStreams.add(parseEventStream(xpp));
      } else if (isStartTag(xpp, "AssetIdentifier")) {
        assetIdentifier = parseDescriptor(xpp, "AssetIdentifier");
      } else if (isStartTag(xpp, "EssentialProperty")) {
        essential.add(parseDescriptor(xpp, "EssentialProperty"));
      } else if (isStartTag(xpp, "SupplementalProperty")) {
        supplemental.add(parseDescriptor(xpp, "SupplementalProperty"));
      } else {
        skipUnknown(xpp);
      }
    } while (!isEndTag(xpp, "Period"));
    return new Period(id, startMs, adaptationSets, eventStreams, assetIdentifier, essential, supplemental);
  }

  /** Attributes an AdaptationSet hands down to its Representations. */
  private static final class Common {
    String mimeType;
    String codecs;
    String language;
    String label;
    int width = Format.NO_VALUE;
    int height = Format.NO_VALUE;
    float frameRate = Format.NO_VALUE;
    int sampleRate = Format.NO_VALUE;
    int channels = Format.NO_VALUE;
    String contentType;
    long startNumber = 1;
    long segmentDuration = C.TIME_UNSET;
    long timescale = 1;
    long presentationTimeOffset;
    String mediaTemplate;

    Common copy() {
      Common c = new Common();
      c.mimeType = mimeType; c.codecs = codecs; c.language = language; c.label = label; c.width = width;
      c.height = height; c.frameRate = frameRate; c.sampleRate = sampleRate; c.channels = channels;
      c.contentType = contentType; c.startNumber = startNumber; c.segmentDuration = segmentDuration;
      c.timescale = timescale; c.presentationTimeOffset = presentationTimeOffset; c.mediaTemplate = mediaTemplate;
      return c;
    }

    void read(XmlPullParser xpp) {
      mimeType = attr(xpp, "mimeType", mimeType);
      codecs = attr(xpp, "codecs", codecs);
      width = intAttr(xpp, "width", width);
      height = intAttr(xpp, "height", height);
      frameRate = parseFrameRate(xpp.getAttributeValue(null, "frameRate"), frameRate);
      sampleRate = intAttr(xpp, "audioSamplingRate", sampleRate);
    }
  }

  /** Content protection collected while parsing. */
  private static final class Protection {
    String schemeType;
    UUID[] defaultKeyIds;
    final List<UUID> uuids = new ArrayList<>();
    final List<byte[]> psshs = new ArrayList<>();
    final List<String> licenseUrls = new ArrayList<>();
  }

  protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, List<String> parentBaseUrls, int index)
      throws XmlPullParserException, IOException {
    // When the attribute is missing, the id here defaults to the set's position in the period (0,
    // 1, ...). ExoPlayer's parser uses AdaptationSet.ID_UNSET instead.
    int id = intAttr(xpp, "id", index);
    Common common = new Common();
    common.read(xpp);
    common.language = xpp.getAttributeValue(null, "lang");
    common.label = xpp.getAttributeValue(null, "label");
    common.contentType = xpp.getAttributeValue(null, "contentType");
    List<String> baseUrls = new ArrayList<>();
    Protection protection = new Protection();
    List<Descriptor> accessibility = new ArrayList<>();
    List<Descriptor> essential = new ArrayList<>();
    List<Descriptor> supplemental = new ArrayList<>();
    List<Descriptor> inband = new ArrayList<>();
    List<Descriptor> rating = new ArrayList<>();
    List<Descriptor> roles = new ArrayList<>();
    List<Descriptor> viewpoints = new ArrayList<>();
    List<Object[]> pendingRepresentations = new ArrayList<>();
    do {
      xpp.next();
      if (isStartTag(xpp, "BaseURL")) {
        baseUrls.add(resolve(parentBaseUrls.get(0), xpp.nextText().trim()));
      } else if (isStartTag(xpp, "ContentProtection")) {
        parseContentProtection(xpp, protection);
      } else if (isStartTag(xpp, "Accessibility")) {
        accessibility.add(parseDescriptor(xpp, "Accessibility"));
      } else if (isStartTag(xpp, "EssentialProperty")) {
        essential.add(parseDescriptor(xpp, "EssentialProperty"));
      } else if (isStartTag(xpp, "SupplementalProperty")) {
        supplemental.add(parseDescriptor(xpp, "SupplementalProperty"));
      } else if (isStartTag(xpp, "InbandEventStream")) {
        inband.add(parseDescriptor(xpp, "InbandEventStream"));
      } else if (isStartTag(xpp, "Rating")) {
        rating.add(parseDescriptor(xpp, "Rating"));
      } else if (isStartTag(xpp, "Role")) {
        roles.add(parseDescriptor(xpp, "Role"));
      } else if (isStartTag(xpp, "Viewpoint")) {
        viewpoints.add(parseDescriptor(xpp, "Viewpoint"));
      } else if (isStartTag(xpp, "AudioChannelConfiguration")) {
        // The value is read as a decimal count whatever the schemeIdUri is. ExoPlayer interprets
        // it per scheme, including Dolby's hexadecimal form, and gives Format.NO_VALUE for schemes
        // it does not know.
        common.channels = intAttr(xpp, "value", common.channels);
      } else if (isStartTag(xpp, "SegmentTemplate")) {
        parseSegmentTemplate(xpp, common);
      } else if (isStartTag(xpp, "Representation")) {
        pendingRepresentations.add(parseRepresentation(xpp, common.copy(),
            baseUrls.isEmpty() ? parentBaseUrls : baseUrls));
      } else {
        skipUnknown(xpp);
      }
    } while (!isEndTag(xpp, "AdaptationSet"));

    int selectionFlags = 0;
    int roleFlags = 0;
    // Role flags come only from Role descriptors in this stub. ExoPlayer also derives them from
    // Accessibility descriptors.
    for (Descriptor role : roles) {
      if ("urn:mpeg:dash:role:2011".equals(role.schemeIdUri)) {
        if ("main".equals(role.value)) selectionFlags |= C.SELECTION_FLAG_DEFAULT;
        roleFlags |= roleFlag(role.value);
      }
    }
    for (Descriptor property : essential) {
      if (TRICK_MODE.equals(property.schemeIdUri)) {
        roleFlags |= C.ROLE_FLAG_TRICK_PLAY;
      }
    }
    List<Representation> representations = new ArrayList<>();
    int type = C.TRACK_TYPE_UNKNOWN;
    for (Object[] pending : pendingRepresentations) {
      Representation representation = buildRepresentation((String) pending[0], (Common) pending[1],
          (Integer) pending[2], castList(pending[3]), (Protection) pending[4], protection, inband,
          castDescriptors(pending[5]), selectionFlags, roleFlags);
      representations.add(representation);
      if (type == C.TRACK_TYPE_UNKNOWN) {
        type = MimeTypes.getTrackType(representation.format.sampleMimeType);
        if (type == C.TRACK_TYPE_UNKNOWN) {
          type = MimeTypes.getTrackType(representation.format.containerMimeType);
        }
      }
    }
    if (type == C.TRACK_TYPE_UNKNOWN && common.contentType != null) {
      type = "video".equals(common.contentType) ? C.TRACK_TYPE_VIDEO
          : "audio".equals(common.contentType) ? C.TRACK_TYPE_AUDIO
          : "text".equals(common.contentType) ? C.TRACK_TYPE_TEXT : C.TRACK_TYPE_UNKNOWN;
    }
    return new AdaptationSet(id, type, representations, accessibility, essential, supplemental, inband, rating,
        roles, viewpoints);
  }

  private Object[] parseRepresentation(XmlPullParser xpp, Common common, List<String> parentBaseUrls)
      throws XmlPullParserException, IOException {
    String id = xpp.getAttributeValue(null, "id");
    int bandwidth = intAttr(xpp, "bandwidth", Format.NO_VALUE);
    common.read(xpp);
    List<String> baseUrls = new ArrayList<>();
    Protection protection = new Protection();
    List<Descriptor> essential = new ArrayList<>();
    do {
      xpp.next();
      if (isStartTag(xpp, "BaseURL")) {
        baseUrls.add(resolve(parentBaseUrls.get(0), xpp.nextText().trim()));
      } else if (isStartTag(xpp, "AudioChannelConfiguration")) {
        common.channels = intAttr(xpp, "value", common.channels);
      } else if (isStartTag(xpp, "SegmentTemplate")) {
        parseSegmentTemplate(xpp, common);
      } else if (isStartTag(xpp, "ContentProtection")) {
        parseContentProtection(xpp, protection);
      } else if (isStartTag(xpp, "EssentialProperty")) {
        essential.add(parseDescriptor(xpp, "EssentialProperty"));
      } else {
        skipUnknown(xpp);
      }
    } while (!isEndTag(xpp, "Representation"));
    return new Object[] {id, common, bandwidth, baseUrls.isEmpty() ? parentBaseUrls : baseUrls, protection, essential};
  }

  private Representation buildRepresentation(String id, Common common, int bandwidth, List<String> baseUrls,
      Protection own, Protection inherited, List<Descriptor> inbandEventStreams, List<Descriptor> essential,
      int selectionFlags, int roleFlags) {
    String containerMimeType = common.mimeType;
    String sampleMimeType = sampleMimeType(containerMimeType, common.codecs);
    Format format = Format.createContainerFormat(id, common.label, containerMimeType, sampleMimeType, common.codecs,
        bandwidth, common.width, common.height, common.frameRate, common.channels, common.sampleRate,
        selectionFlags, roleFlags, common.language);
    DrmInitData drmInitData = buildDrmInitData(own, inherited);
    if (drmInitData != null) {
      format = format.copyWithDrmInitData(drmInitData);
    }
    long offsetUs = common.presentationTimeOffset * C.MICROS_PER_SECOND / common.timescale;
    // Only a SegmentTemplate with a duration produces a multi-segment representation here.
    // SegmentTimeline, SegmentList and SegmentBase are skipped, so they end as a single segment.
    // ExoPlayer parses all of them.
    if (common.segmentDuration != C.TIME_UNSET) {
      return new Representation.MultiSegmentRepresentation(format, baseUrls, offsetUs, inbandEventStreams, essential,
          common.startNumber, common.segmentDuration, common.timescale, common.mediaTemplate);
    }
    return new Representation.SingleSegmentRepresentation(format, baseUrls, offsetUs, inbandEventStreams, essential);
  }

  private static DrmInitData buildDrmInitData(Protection own, Protection inherited) {
    String schemeType = own.schemeType != null ? own.schemeType : inherited.schemeType;
    UUID[] keyIds = own.defaultKeyIds != null ? own.defaultKeyIds : inherited.defaultKeyIds;
    List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
    for (Protection p : new Protection[] {inherited, own}) {
      for (int i = 0; i < p.uuids.size(); i++) {
        schemeDatas.add(new DrmInitData.SchemeData(p.uuids.get(i), p.licenseUrls.get(i), MimeTypes.VIDEO_MP4,
            p.psshs.get(i), keyIds));
      }
    }
    // Here a scheme type on its own still yields a DrmInitData with no scheme data. ExoPlayer
    // attaches DrmInitData only when some scheme data exists.
    if (schemeDatas.isEmpty() && schemeType == null) {
      return null;
    }
    return new DrmInitData(schemeType, schemeDatas);
  }

  private static void parseContentProtection(XmlPullParser xpp, Protection protection)
      throws XmlPullParserException, IOException {
    String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
    UUID uuid = null;
    if (schemeIdUri != null) {
      String scheme = schemeIdUri.toLowerCase();
      // From default_KID this stub keeps only the key ids. ExoPlayer also builds common-scheme
      // PSSH data from them and reads PlayReady pro elements. It also takes the scheme UUID from a
      // pssh box.
      if (MP4_PROTECTION.equals(scheme)) {
        protection.schemeType = xpp.getAttributeValue(null, "value");
        String kid = attrEndingWith(xpp, "default_KID");
        if (kid != null && !kid.isEmpty()) {
          String[] kids = kid.trim().split("\\s+");
          protection.defaultKeyIds = new UUID[kids.length];
          for (int i = 0; i < kids.length; i++) {
            protection.defaultKeyIds[i] = UUID.fromString(kids[i]);
          }
        }
      } else if (scheme.startsWith("urn:uuid:")) {
        uuid = UUID.fromString(scheme.substring(9));
      }
    }
    byte[] pssh = null;
    String licenseUrl = null;
    do {
      xpp.next();
      if (xpp.getEventType() == XmlPullParser.START_TAG && "pssh".equals(localName(xpp.getName()))) {
        String text = xpp.nextText();
        if (text != null && !text.trim().isEmpty()) {
          pssh = Base64.decode(text.trim(), Base64.DEFAULT);
        }
      } else if (xpp.getEventType() == XmlPullParser.START_TAG
          && "Laurl".equalsIgnoreCase(localName(xpp.getName()))) {
        licenseUrl = xpp.nextText().trim();
      } else if (xpp.getEventType() == XmlPullParser.START_TAG) {
        skipUnknown(xpp);
      }
    } while (!(xpp.getEventType() == XmlPullParser.END_TAG && "ContentProtection".equals(localName(xpp.getName()))));
    if (uuid != null) {
      protection.uuids.add(uuid);
      protection.psshs.add(pssh);
      protection.licenseUrls.add(licenseUrl);
    }
  }

  private static void parseSegmentTemplate(XmlPullParser xpp, Common common) throws XmlPullParserException, IOException {
    common.timescale = longAttr(xpp, "timescale", common.timescale);
    common.startNumber = longAttr(xpp, "startNumber", common.startNumber);
    common.segmentDuration = longAttr(xpp, "duration", common.segmentDuration);
    common.presentationTimeOffset = longAttr(xpp, "presentationTimeOffset", common.presentationTimeOffset);
    common.mediaTemplate = attr(xpp, "media", common.mediaTemplate);
    skipUnknown(xpp);
  }

  protected EventStream parseEventStream(XmlPullParser xpp) throws XmlPullParserException, IOException {
    String schemeIdUri = attr(xpp, "schemeIdUri", "");
    String value = attr(xpp, "value", "");
    long timescale = longAttr(xpp, "timescale", 1);
    List<long[]> times = new ArrayList<>();
    List<EventMessage> events = new ArrayList<>();
    do {
      xpp.next();
      if (isStartTag(xpp, "Event")) {
        long id = longAttr(xpp, "id", 0);
        long duration = longAttr(xpp, "duration", C.TIME_UNSET);
        long presentationTime = longAttr(xpp, "presentationTime", 0);
        String messageData = xpp.getAttributeValue(null, "messageData");
        // nextText reads text only and fails on an Event with child elements. When messageData is
        // absent, ExoPlayer serializes the Event's inner XML, child elements included.
        String text = xpp.nextText();
        byte[] data = (messageData != null ? messageData : text).getBytes(Charset.forName("UTF-8"));
        long durationMs = duration == C.TIME_UNSET ? C.TIME_UNSET : duration * 1000 / timescale;
        times.add(new long[] {presentationTime * C.MICROS_PER_SECOND / timescale});
        events.add(new EventMessage(schemeIdUri, value, durationMs, id, data));
      } else {
        skipUnknown(xpp);
      }
    } while (!isEndTag(xpp, "EventStream"));
    long[] presentationTimesUs = new long[times.size()];
    for (int i = 0; i < presentationTimesUs.length; i++) {
      presentationTimesUs[i] = times.get(i)[0];
    }
    return new EventStream(schemeIdUri, value, timescale, presentationTimesUs, events.toArray(new EventMessage[0]));
  }

  protected Descriptor parseDescriptor(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException {
    String schemeIdUri = attr(xpp, "schemeIdUri", "");
    String value = attr(xpp, "value", null);
    String id = attr(xpp, "id", null);
    do {
      xpp.next();
    } while (!isEndTag(xpp, tag));
    return new Descriptor(schemeIdUri, value, id);
  }

  // Helpers.

  private static int roleFlag(String value) {
    if (value == null) return 0;
    switch (value) {
      case "main": return C.ROLE_FLAG_MAIN;
      case "alternate": return C.ROLE_FLAG_ALTERNATE;
      case "supplementary": return C.ROLE_FLAG_SUPPLEMENTARY;
      case "commentary": return C.ROLE_FLAG_COMMENTARY;
      case "dub": return C.ROLE_FLAG_DUB;
      case "emergency": return C.ROLE_FLAG_EMERGENCY;
      case "caption": return C.ROLE_FLAG_CAPTION;
      case "subtitle": return C.ROLE_FLAG_SUBTITLE;
      case "sign": return C.ROLE_FLAG_SIGN;
      case "description": return C.ROLE_FLAG_DESCRIBES_VIDEO;
      case "enhanced-audio-intelligibility": return C.ROLE_FLAG_ENHANCED_DIALOG_INTELLIGIBILITY;
      default: return 0;
    }
  }

  /**
   * This stub falls back to the container MIME type when no codec mapping is found. ExoPlayer
   * returns null in that case.
   */
  private static String sampleMimeType(String containerMimeType, String codecs) {
    if (MimeTypes.isAudio(containerMimeType)) {
      String mime = MimeTypes.getAudioMediaMimeType(codecs);
      return mime != null ? mime : containerMimeType;
    } else if (MimeTypes.isVideo(containerMimeType)) {
      String mime = MimeTypes.getVideoMediaMimeType(codecs);
      return mime != null ? mime : containerMimeType;
    } else if (MimeTypes.isText(containerMimeType) || MimeTypes.APPLICATION_TTML.equals(containerMimeType)) {
      return containerMimeType;
    } else if (MimeTypes.APPLICATION_MP4.equals(containerMimeType) && codecs != null) {
      String mime = MimeTypes.getMediaMimeType(codecs);
      return mime != null ? mime : containerMimeType;
    }
    return containerMimeType;
  }

  private static List<String> listOf(String value) {
    List<String> list = new ArrayList<>(1);
    list.add(value);
    return list;
  }

  @SuppressWarnings("unchecked")
  private static List<String> castList(Object list) {
    return (List<String>) list;
  }

  @SuppressWarnings("unchecked")
  private static List<Descriptor> castDescriptors(Object list) {
    return (List<Descriptor>) list;
  }

  private static String resolve(String base, String reference) {
    if (base == null) {
      return reference;
    }
    try {
      return java.net.URI.create(base).resolve(reference).toString();
    } catch (IllegalArgumentException e) {
      return reference;
    }
  }

  private static String localName(String name) {
    int colon = name.indexOf(':');
    return colon == -1 ? name : name.substring(colon + 1);
  }

  private static String attrEndingWith(XmlPullParser xpp, String name) {
    for (int i = 0; i < xpp.getAttributeCount(); i++) {
      if (localName(xpp.getAttributeName(i)).equals(name)) {
        return xpp.getAttributeValue(i);
      }
    }
    return null;
  }

  private static boolean isStartTag(XmlPullParser xpp, String name) throws XmlPullParserException {
    return xpp.getEventType() == XmlPullParser.START_TAG && name.equals(xpp.getName());
  }

  private static boolean isEndTag(XmlPullParser xpp, String name) throws XmlPullParserException {
    if (xpp.getEventType() == XmlPullParser.END_DOCUMENT) {
      throw new XmlPullParserException("Unexpected end of document, expected </" + name + ">");
    }
    return xpp.getEventType() == XmlPullParser.END_TAG && name.equals(xpp.getName());
  }

  /** Skips the element starting at the current START_TAG (nothing when not at one). */
  private static void skipUnknown(XmlPullParser xpp) throws XmlPullParserException, IOException {
    if (xpp.getEventType() != XmlPullParser.START_TAG) {
      return;
    }
    int depth = 1;
    while (depth != 0) {
      int event = xpp.next();
      if (event == XmlPullParser.START_TAG) {
        depth++;
      } else if (event == XmlPullParser.END_TAG) {
        depth--;
      } else if (event == XmlPullParser.END_DOCUMENT) {
        return;
      }
    }
  }

  private static String attr(XmlPullParser xpp, String name, String defaultValue) {
    String value = xpp.getAttributeValue(null, name);
    return value == null ? defaultValue : value;
  }

  private static int intAttr(XmlPullParser xpp, String name, int defaultValue) {
    String value = xpp.getAttributeValue(null, name);
    try {
      return value == null ? defaultValue : Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  private static long longAttr(XmlPullParser xpp, String name, long defaultValue) {
    String value = xpp.getAttributeValue(null, name);
    try {
      return value == null ? defaultValue : Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  private static float parseFrameRate(String value, float defaultValue) {
    if (value == null) {
      return defaultValue;
    }
    Matcher matcher = FRAME_RATE.matcher(value);
    if (!matcher.matches()) {
      return defaultValue;
    }
    int numerator = Integer.parseInt(matcher.group(1));
    String denominator = matcher.group(2);
    return denominator == null ? numerator : (float) numerator / Integer.parseInt(denominator);
  }

  /** An xs:duration attribute in ms. */
  protected static long parseDuration(XmlPullParser xpp, String name, long defaultValue) throws ParserException {
    String value = xpp.getAttributeValue(null, name);
    if (value == null) {
      return defaultValue;
    }
    Matcher matcher = DURATION.matcher(value.trim());
    if (!matcher.matches()) {
      try {
        return (long) (Double.parseDouble(value) * 3600 * 1000);
      } catch (NumberFormatException e) {
        throw new ParserException("Invalid duration: " + value);
      }
    }
    boolean negated = matcher.group(1) != null && !matcher.group(1).isEmpty();
    double seconds = number(matcher.group(3)) * 31556908 + number(matcher.group(5)) * 2629739
        + number(matcher.group(7)) * 86400 + number(matcher.group(10)) * 3600 + number(matcher.group(12)) * 60
        + number(matcher.group(14));
    long ms = (long) (seconds * 1000);
    return negated ? -ms : ms;
  }

  private static double number(String value) {
    return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
  }

  /** An xs:dateTime attribute in ms since the epoch. */
  protected static long parseDateTime(XmlPullParser xpp, String name, long defaultValue) throws ParserException {
    String value = xpp.getAttributeValue(null, name);
    if (value == null) {
      return defaultValue;
    }
    Matcher matcher = DATE_TIME.matcher(value.trim());
    if (!matcher.matches()) {
      throw new ParserException("Invalid date/time format: " + value);
    }
    int timezoneShift = 0;
    if (matcher.group(9) != null && !matcher.group(9).equalsIgnoreCase("Z")) {
      timezoneShift = Integer.parseInt(matcher.group(12)) * 60 + Integer.parseInt(matcher.group(13));
      if ("-".equals(matcher.group(11))) {
        timezoneShift *= -1;
      }
    }
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
    calendar.clear();
    calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
        Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)), Integer.parseInt(matcher.group(5)),
        Integer.parseInt(matcher.group(6)));
    if (matcher.group(8) != null && !matcher.group(8).isEmpty()) {
      String fraction = "0." + matcher.group(8);
      calendar.set(Calendar.MILLISECOND, (int) (Double.parseDouble(fraction) * 1000));
    }
    long time = calendar.getTimeInMillis();
    return time - timezoneShift * 60000L;
  }
}
