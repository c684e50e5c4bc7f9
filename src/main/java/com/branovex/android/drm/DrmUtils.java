package com.branovex.android.drm;

import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCrypto;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Pair;

import androidx.collection.SimpleArrayMap;

import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.network.Response;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.network.UserAgent;
import com.branovex.utils.IOUtils;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DrmUtils {

  private static final String TAG = "DrmUtils";
  private static final Object LOCK = new Object();
  private static SimpleArrayMap<Drm, SecurityLevel> deviceSecurityLevel;
  private static List<Drm> supportedDrmCached;

  /**
   * Converts a byte array into a string
   *
   * @param data the data to convert
   * @return the converted string or "null" if the supplied data was null
   */
  public static String bytesToString(byte[] data) {
    if (data == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder();
    for (byte d : data) {
      // Bytes are formatted unsigned, so the bytes 0x0A and 0xFF give "0AFF".
      sb.append(String.format("%02X", d));
    }
    return sb.toString();
  }

  /**
   * Converts a PLAYREADY KID to the CENC UUID format.
   *
   * @param kid the PLAYREADY key id to convert
   * @return the CENC format UUID representing the KID
   */
  public static UUID cencFromPlayreadyKID(String kid) {
    byte[] kidBytes = Base64.decode(kid, Base64.DEFAULT);
    // A KID must decode to exactly 16 bytes, the size playreadyToCenc and createUuid read.
    if (kidBytes.length != 16) {
      throw new IllegalArgumentException("Expected a byte array of length 16 after decoding KID!. Got " + kidBytes.length
          + " bytes!");
    }
    byte[] uuidBytes = playreadyToCenc(kidBytes);

    return createUuid(uuidBytes);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
  public static BranovexMediaDrm createMediaDrm(UUID drm, boolean forceWidevineL3) {
    // Only Widevine can be forced to L3. If setting the property fails, a fresh instance at the
    // default level is returned instead of an exception.
    BranovexMediaDrm mediaDrm = BranovexMediaDrm.newInstance(drm);

    if (SdkConsts.WIDEVINE_UUID.equals(drm) && (PlayerSDK.FORCE_WIDEVINE_L3 || forceWidevineL3)) {
      try {
        mediaDrm.setPropertyString("securityLevel", "L3");
      } catch (Exception e) {
        Log.e(TAG, "Unable to force Widevine L3: " + e.getMessage());
        mediaDrm = BranovexMediaDrm.newInstance(drm);
      }
    }

    return mediaDrm;
  }

  public static UUID createUuid(String encoded) {
    return createUuid(Base64.decode(encoded, Base64.DEFAULT));
  }

  public static byte[] executeModifierPost(String url, byte[] data, Map<String, String> headers, HashMap<String, List<String>> responseHeaders, int connectionTimeout, int readTimeout, int acquisitionTimeout, SSLSocketFactory socketFactory, List<ResponseModifier> responseModifiers, int status) throws IOException {
    if (responseHeaders == null) {
      responseHeaders = new HashMap<>();
    }

    HashMap<String, List<String>> tmpHeaders = responseHeaders;

    Pair<byte[], Integer> result = executePost(url, data, headers, tmpHeaders, connectionTimeout, readTimeout, acquisitionTimeout, socketFactory);
    data = result.first;

    if (responseModifiers != null) {
      // The same map that executePost filled is handed to the modifiers.
      Response res = new Response(status, Uri.parse(url), responseHeaders, result.second, data);

      // Modifiers run in list order, and each one receives the result of the previous one.
      for (ResponseModifier modifier : responseModifiers) {
        res = modifier.onResponse(res);
      }

      data = res.getData();
    }
    return data;
  }

  public static Pair<byte[], Integer> executePost(String url, byte[] data, Map<String, String> headers,
                                                  Map<String, List<String>> responseHeaders,
                                                  int connectionTimeout, int readTimeout, int acquisitionTimeout,
                                                  SSLSocketFactory socketFactory) throws IOException {
    HttpURLConnection connection = null;
    AtomicBoolean startedData = null;
    try {
      connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
      if (connection instanceof HttpsURLConnection && socketFactory != null) {
        ((HttpsURLConnection) connection)
            .setSSLSocketFactory(socketFactory);
      }
      // With -1 no timer is set and the flag stays null. Otherwise the main-thread handler
      // disconnects the connection after acquisitionTimeout milliseconds and sets the flag.
      startedData = (acquisitionTimeout != -1) ? getTimeoutHandler().scheduleTimeout(connection, acquisitionTimeout) : null;

      connection.setRequestMethod("POST");

      // With null data a POST is sent without a body.
      connection.setDoOutput(data != null);
      connection.setDoInput(true);

      if (connectionTimeout != -1) {
        connection.setConnectTimeout(connectionTimeout);
      }

      if (readTimeout != -1) {
        connection.setReadTimeout(readTimeout);
      }

      // Set before the caller's headers, so a User-Agent entry in headers replaces this one.
      connection.setRequestProperty("User-Agent", new UserAgent().toString());

      if (headers != null) {
        for (Map.Entry<String, String> k : headers.entrySet()) {
          connection.setRequestProperty(k.getKey(), k.getValue());
        }
      }

      if (data != null) {
        OutputStream out = new BufferedOutputStream(connection.getOutputStream());
        out.write(data);
        out.close();
      }

      InputStream response = null;
      Pair<byte[], Integer> result;

      try {
        response = new BufferedInputStream(connection.getInputStream());

        // Response headers are copied only on success. On failure they travel in the
        // HttpExecutorException.
        if (responseHeaders != null) {
          responseHeaders.putAll(connection.getHeaderFields());
        }

        result = new Pair<>(IOUtils.toByteArray(response), getResponseCode(connection));
      } catch (IOException e) {
        // The timeout flag is checked first so a forced disconnect is reported as a timeout rather
        // than as an HTTP error.
        maybeThrowTimedOutException(startedData);
        String responseBody = null;
        response = null;
        try {
          response = new BufferedInputStream(connection.getErrorStream());
          responseBody = IOUtils.toString(response);
        } catch (IOException ie) {
          Log.e(TAG, "Error parsing Drm response body: " + ie.getMessage());
        }
        int responseCode = getResponseCode(connection);

        Log.e(TAG, "Drm error: " + ((responseCode != -1) ? responseCode : "undefined") + ", message: " + responseBody);

        // Throw a custom exception to allow to distinguish between error codes.
        throw new HttpExecutorException(responseCode, responseBody, connection.getHeaderFields(), e);
      }
      return result;
    } catch (Exception e) {
      // This also replaces an HttpExecutorException with the timeout IOException when the timer
      // fired.
      maybeThrowTimedOutException(startedData);
      throw e;
    } finally {
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

  public static byte[] extractPsshData(UUID drm, byte[] psshData) {
    // A null input returns null before the scheme is checked.
    if (psshData == null) {
      return null;
    }
    if (drm == null) {
      throw new NullPointerException("DRM scheme can not be null!");
    }

    byte[] schemeData = PsshAtomUtil.parseSchemeSpecificData(psshData, drm);

    if (schemeData != null) {
      return schemeData;
    }
    // If the data is not a PSSH box for this scheme, it is returned unchanged as scheme data.
    return psshData;
  }

  public static byte[] generatePlayreadyHeader(byte[] widevineHeader, String licenseUrl) {
    try {

      WidevineHeader.WidevineCencHeader widevineCencHeader = WidevineHeader.WidevineCencHeader.parseFrom(widevineHeader);
      return generatePlayreadyHeader(widevineCencHeader, licenseUrl);
    } catch (InvalidProtocolBufferNanoException e) {
      Log.w(TAG, "Unable to read Widevine PSSH Header!");
      return null;
    }
  }

  public static byte[] generateWidvineCencHeader(UUID keyId, byte[] contentId, String userId, String policy) {
    return generateWidvineCencHeader(getBytes(keyId), userId, contentId, policy);
  }

  /**
   * Generates a Wiseplay header consisting of a json dict containing a <i>version</i>, <i>contentID</i>,
   * <i>kids</i> and <i>enschema</i> field.
   *
   * @param widevineHeader a valid widevine header including a valid <i>keyId</i> and the <i>contentID</i>
   * @param licenseUrl the license URL (not used)
   * @return the wiseplay header bytes or null
   */
  public static byte[] generateWiseplayHeader(byte[] widevineHeader, String licenseUrl) {
    try {
      WidevineHeader.WidevineCencHeader widevineCencHeader = WidevineHeader.WidevineCencHeader.parseFrom(widevineHeader);
      if (widevineCencHeader.keyId == null || widevineCencHeader.keyId.length == 0) {
        Log.e(TAG, "No KeyID found in Widevine header! Can not create Wiseplay Header");
        return null;
      }
      JSONObject json = new JSONObject();
      JSONArray kids = new JSONArray();
      // Key IDs are Base64-encoded as raw bytes, without the PlayReady byte swap.
      for (byte[] keyId : widevineCencHeader.keyId) {
        kids.put(Base64.encodeToString(keyId, Base64.NO_WRAP));
      }
      json.put("version", "V1.0");
      json.put("contentID", Base64.encodeToString(widevineCencHeader.contentId, Base64.NO_WRAP));
      json.put("kids", kids);
      json.put("enschema", "cenc");

      return json.toString().getBytes();
    } catch (Exception e) {
      Log.w(TAG, "Unable to read Wiseplay PSSH Header!");
      return null;
    }
  }

  /**
   * Inverse of createUuid(byte[]): 16 bytes, most significant bits first.
   */
  public static byte[] getBytes(UUID uuid) {
    long msb = uuid.getMostSignificantBits();
    long lsb = uuid.getLeastSignificantBits();
    byte[] buffer = new byte[16];

    for (int i = 0; i < 8; i++) {
      buffer[i] = (byte) (msb >>> 8 * (7 - i));
    }
    for (int i = 8; i < 16; i++) {
      // The shift count goes negative here, and Java uses only its low 6 bits for long shifts. For
      // i = 8 the count is -8, which acts as 56, and for i = 15 it is -64, which acts as 0. So lsb
      // is written big-endian, mirroring the msb loop.
      buffer[i] = (byte) (lsb >>> 8 * (7 - i));
    }

    return buffer;
  }

  /**
   * Returns the DRM security level for the given DRM as reported by the device.
   *
   * @param scheme the DRM
   * @return the security level
   */
  public static SecurityLevel getDeviceSecurityLevel(Drm scheme) {
    synchronized (LOCK) {
      if (deviceSecurityLevel == null) {
        deviceSecurityLevel = new SimpleArrayMap<>(3);
        if (isDrmSupported(Drm.Oma)) {
          deviceSecurityLevel.put(Drm.Oma, SecurityLevel.SOFTWARE);
        }

        // Run after the Oma entry and before the FireTV override, so the override replaces
        // whatever level is reported for Playready.
        DrmUtilsV18.initSecurityLevelsV18(deviceSecurityLevel);

        // Amazon FireTV devices: Playready is treated as secure media path
        if (Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
          deviceSecurityLevel.put(Drm.Playready, SecurityLevel.SECURE_MEDIA_PATH);
        }
      }
      // Returns null both for a null scheme and for a scheme with no recorded level.
      return ((scheme != null) ? deviceSecurityLevel.get(scheme) : null);
    }
  }

  /**
   * Extracts the KID from playready schemeData
   *
   * @param schemeData the playready schemeData to extract the KID from
   * @return the UUID representing the KID or null
   */
  public static UUID getKIDFromPlayreadySchemeData(byte[] schemeData) {
    // Expected layout, little-endian: a 4-byte total length equal to the array length, a 2-byte
    // record count, then per record a 2-byte type, a 2-byte byte length and UTF-16 XML. Only the
    // first type 1 record is read.
    ByteBuffer bb = ByteBuffer.wrap(schemeData);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    int length = bb.getInt();
    if (length != schemeData.length) {
      throw new IllegalArgumentException("Data length and expected length do not match: " + schemeData.length + " != "
          + length);
    }
    short numberRecords = bb.getShort();
    for (int i = 0; i < numberRecords; i++) {
      char type = bb.getChar();
      if (type == 0x01) {
        char count = bb.getChar();
        StringBuilder xmlValue = new StringBuilder();
        // count is the record length in bytes, each character takes two bytes
        for (int j = 0; j < count; j += 2) {
          // Only the low byte of each UTF-16 unit is kept, so characters outside Latin-1 are not
          // preserved.
          xmlValue.append((char) bb.get());
          // skip the high byte of the UTF-16 character
          bb.get();
        }
        String xml = xmlValue.toString();
        String kidStart = "<KID>";
        String kidStop = "</KID>";
        // Missing KID tags throw StringIndexOutOfBoundsException instead of returning null.
        // isPlayreadyHeader relies on catching every exception.
        String kid = xml.substring(xml.indexOf(kidStart) + kidStart.length(), xml.indexOf(kidStop));
        return cencFromPlayreadyKID(kid);
      }
    }
    return null;
  }

  /**
   * Tries to parse the given bytes as widevine header and extracts the first KID
   *
   * @param schemeData the data that might turn out to be a widevine header
   * @return the kid (uuid) or null
   */
  public static UUID getKIDFromWidevineHeader(byte[] schemeData) {
    try {
      WidevineHeader.WidevineCencHeader header = WidevineHeader.WidevineCencHeader.parseFrom(schemeData);
      if (header.keyId != null && header.keyId.length > 0) {
        // A first key ID shorter than 16 bytes throws instead of returning null.
        return createUuid(header.keyId[0]);
      }
    } catch (InvalidProtocolBufferNanoException e) {
      Log.e(TAG, "Unable to parse Widevine header from given data!");
    }
    return null;
  }

  private static int getResponseCode(HttpURLConnection connection) {
    int code;
    try {
      code = connection.getResponseCode();
    } catch (IOException ie) {
      // -1 marks an unreadable response code, and HttpExecutorException can carry it.
      code = -1;
      Log.e(TAG, "Error parsing Drm response code: " + ie.getMessage());
    }
    return code;
  }

  /**
   * Returns a list of DRM systems which are supported by this device and are not excluded.
   * In contrast to {@link #getSupportedDRM()} this method computes the return value every time it
   * is called to take exclusion into account.
   *
   * @param excluded the drms which should be excluded from the list
   * @return a list of supported DRM Systems which were not excluded
   */
  private static List<Drm> getSupportedDRM(Set<Drm> excluded) {
    // Without exclusions the cached read-only list is returned. Otherwise a new list is built on
    // every call.
    if (excluded == null || excluded.isEmpty()) {
      return getSupportedDRM();
    }
    List<Drm> supportedDRM = new ArrayList<>();
    for (Drm drm : getSupportedDRM()) {
      if (!excluded.contains(drm)) {
        supportedDRM.add(drm);
      }
    }
    return supportedDRM;
  }

  /**
   * Checks if the given Exception is a Denied by Server Exception. If the system is at or below SDK
   * 19 this method always returns false.
   *
   * @param e the Exception thrown by the MediaDrm system
   * @return true if the exception semantics are fulfilled and as false otherwise
   */
  public static boolean isDeniedByServerException(Exception e) {
    if (Util.SDK_INT <= 19) {
      return false;
    }

    return DrmUtilsV19.isDeniedByServerException(e);
  }

  /**
   * Returns whether the given DRM and Key Status are considered to be disabled
   * according to the PlayerSDK and profile configurations.
   *
   * @param drm the DRM system
   * @param keyStatus the corresponding KeyStatus
   * @return disabled state
   */
  public static boolean isDisabled(Drm drm, KeyStatus keyStatus) {
    if (drm == null) {
      // Without a DRM system a key status is never treated as disabled.
      return false; // Need DRM system for handling.
    }
    return isDisabled(keyStatus);
  }

  /**
   * Checks if the given drm is supported on this device
   *
   * @param drm the drm to check
   * @return true if it is supported or false otherwise
   */
  public static boolean isDrmSupported(Drm drm) {
    return getSupportedDRM().contains(drm);
  }

  /**
   * Checks if the given Exception is a Not Provisioned Exception. If the system is at or below SDK
   * 19 this method always returns false.
   *
   * @param e the Exception thrown by the MediaDrm system
   * @return true if the exception semantics are fulfilled and as false otherwise
   */
  public static boolean isNotProvisionedException(Exception e) {
    if (Util.SDK_INT <= 19) {
      return false;
    }

    return DrmUtilsV19.isNotProvisionedException(e);
  }

  /**
   * Checks if the given Exception is a UnsupportedSchemeException. If the system is at or below SDK
   * 19 this method always return false.
   *
   * @param e the exception thrown by the MediaDrm system
   * @return true if the exception signals an unsupported scheme and false otherwise
   */
  public static boolean isUnsupportedSchemeException(Exception e) {
    if (Util.SDK_INT <= 19) {
      return false;
    }

    return DrmUtilsV19.isUnsupportedSchemeException(e);
  }

  private static void maybeThrowTimedOutException(AtomicBoolean startedData) throws IOException {
    if (startedData != null && startedData.get()) {
      // The data operation exceeded the acquisition timeout.
      throw new IOException("License fetch exceeded acquisition timeout");
    }
  }

  /**
   * Converts a PLAYREADY KID into the CENC UUID format (and vice versa)
   *
   * @param playreadyKid a byte array containing the playready KID
   * @return the CENC UUID bytes
   */
  private static byte[] playreadyToCenc(byte[] playreadyKid) {
    // Reverses bytes 0-3 and swaps 4-5 and 6-7, copying 8-15 as they are. For example, 00 01 02 03
    // 04 05 06 07 becomes 03 02 01 00 05 04 07 06. The mapping is its own inverse, so it converts
    // in both directions. The input needs at least 16 bytes.
    byte[] uuidBytes = new byte[16];
    System.arraycopy(playreadyKid, 0, uuidBytes, 0, 16);
    uuidBytes[0] = playreadyKid[3];
    uuidBytes[1] = playreadyKid[2];
    uuidBytes[2] = playreadyKid[1];
    uuidBytes[3] = playreadyKid[0];
    uuidBytes[4] = playreadyKid[5];
    uuidBytes[5] = playreadyKid[4];
    uuidBytes[6] = playreadyKid[7];
    uuidBytes[7] = playreadyKid[6];
    return uuidBytes;
  }

  /**
   * Decides which DRM system should be used for audio.
   * The audio DRM can be the same as the video DRM though for some
   * use cases it may make sense to use two different systems here.
   *
   * @param drm      the video DRM system
   * @param audioDrm the audio DRM system to prioritize
   * @return the DRM system which should be used for the audio track, or null
   * with none is found to be used.
   */
  public static Drm selectAudioDrm(Drm drm, Drm audioDrm) {
    return selectAudioDrmFiltered(drm, audioDrm, null);
  }

  private static Drm selectAudioDrmFiltered(Drm drm, Drm audioDrm, Set<Drm> excluded) {
    // A null audio DRM falls back to the video DRM.
    if (audioDrm == null) {
      audioDrm = drm;
    }
    // BestAvailable is resolved with the same exclusions the caller passed.
    if (audioDrm == Drm.BestAvailable) {
      audioDrm = selectBestDrm(DrmUtils.getSupportedDRM(excluded));
    }
    // On Amazon FireTV devices with Playready video, prefer Widevine or Oma for audio
    if (drm == Drm.Playready && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
      List<Drm> supportedDRM = DrmUtils.getSupportedDRM(excluded);
      audioDrm = supportedDRM.contains(Drm.Widevine) ? Drm.Widevine : (supportedDRM.contains(Drm.Oma) ? Drm.Oma : audioDrm);
    }
    return audioDrm;
  }

  /**
   * Returns the best available drm system found on this device
   *
   * @param drm the preferred DRM system. If BestAvailable or null is
   *            supplied it is ignored
   * @return the best available drm
   */
  public static Drm selectBestDrm(Drm drm) {
    // A null preference is treated as BestAvailable.
    if (drm == null) {
      drm = Drm.BestAvailable;
    }
    if (drm == Drm.BestAvailable) {
      drm = selectBestDrm(getSupportedDRM());
    }
    return drm;
  }

  public static UUID createUuid(byte[] uuidBytes) {
    // ByteBuffer defaults to big-endian. The first 8 bytes become the most significant bits. Fewer
    // than 16 bytes throws BufferUnderflowException, and any extra bytes are ignored.
    ByteBuffer uuidBytesData = ByteBuffer.wrap(uuidBytes);
    long mostSigBits = uuidBytesData.getLong();
    long leastSigBits = uuidBytesData.getLong();
    return new UUID(mostSigBits, leastSigBits);
  }

  private static TimeoutHandler getTimeoutHandler() {
    return DrmUtils.TimeoutHandlerHolder.INSTANCE;
  }

  public static boolean isDisabled(KeyStatus status) {
    // && binds tighter than ||. NotFound is always disabled, while OutputNotAllowed is disabled
    // only when neither HDCP flag is set.
    return status == KeyStatus.NotFound || status == KeyStatus.OutputNotAllowed &&
        (!PlayerSDK.FORCE_HDCP_EXCEPTION && !PlayerSDK.FORCE_REOPEN_ON_HDCP_STATE_CHANGE);
  }

  public static Drm selectAudioDrm(Drm drm, Drm preferredDrm, Set<Drm> excluded) {
    return selectAudioDrmFiltered(drm, preferredDrm, excluded);
  }

  static byte[] generatePlayreadyHeader(WidevineHeader.WidevineCencHeader widevineCencHeader, String licenseUrl) {
    if (widevineCencHeader.keyId == null || widevineCencHeader.keyId.length == 0) {
      Log.e(TAG, "No KeyID found in Widevine header! Can not create Playready Header");
      return null;
    }
    if (widevineCencHeader.keyId.length > 1) {
      Log.w(TAG, "More than one KeyID found in Widevine Header! Using only the first one!");
    }
    // The KID is byte-swapped into the PlayReady order, and only the first key ID is used.
    String xml = "<WRMHEADER xmlns=\"http://schemas.microsoft.com/DRM/2007/03/PlayReadyHeader\" version=\"4.0.0.0\"><DATA><PROTECTINFO><KEYLEN>16</KEYLEN><ALGID>AESCTR</ALGID></PROTECTINFO><KID>" + Base64.encodeToString(playreadyToCenc(widevineCencHeader.keyId[0]), Base64.NO_WRAP) + "</KID><LA_URL>" + licenseUrl + "</LA_URL></DATA></WRMHEADER>";
    byte[] xmlData = xml.getBytes();
    int xmlByteLen = xmlData.length * 2;
    // 10 header bytes: 4 for the total length, 2 for the record count, 2 for the record type and 2
    // for the record length. For a 300-byte XML this gives 600 UTF-16 bytes and a 610-byte result.
    int psshLength = 10 + xmlByteLen;
    ByteBuffer bb = ByteBuffer.allocate(psshLength);
    bb.order(ByteOrder.LITTLE_ENDIAN);
    bb.putInt(psshLength);
    bb.putShort((short) 1);
    bb.putShort((short) 1);
    // The record length field is a 16-bit value.
    bb.putShort((short) xmlByteLen);
    for (int i = 0; i < xmlData.length; i++) {
      // Each byte followed by a zero byte is UTF-16LE for single-byte characters. The reader above
      // relies on this pairing.
      bb.put(xmlData[i]);
      bb.put((byte) 0);
    }
    return bb.array();
  }

  public static byte[] generateWidvineCencHeader(byte[] keyId, String userId, byte[] contentId, String policy) {
    WidevineHeader.WidevineCencHeader widevineCencHeader = new WidevineHeader.WidevineCencHeader();
    widevineCencHeader.algorithm = 1;
    widevineCencHeader.policy = policy;
    widevineCencHeader.contentId = contentId;
    widevineCencHeader.provider = userId;
    // Exactly one key ID is written.
    widevineCencHeader.keyId = new byte[1][];
    widevineCencHeader.keyId[0] = keyId;

    byte[] data = MessageNano.toByteArray(widevineCencHeader);
    return data;
  }

  private static Drm selectBestDrm(List<Drm> supported) {
    if (supported.contains(Drm.Widevine)) {
      SecurityLevel wvSecurityLevel = getDeviceSecurityLevel(Drm.Widevine);
      // Widevine with a secure media path always wins. Otherwise Playready is chosen only when
      // both levels are known and its level value is smaller than Widevine's.
      if (wvSecurityLevel == SecurityLevel.SECURE_MEDIA_PATH) {
        return Drm.Widevine;
      }
      if (supported.contains(Drm.Playready)) {
        SecurityLevel prSecurityLevel = getDeviceSecurityLevel(Drm.Playready);
        if (prSecurityLevel != null && wvSecurityLevel != null && prSecurityLevel.level < wvSecurityLevel.level) {
          return Drm.Playready;
        }
      }
      return Drm.Widevine;
    } else {
      if (supported.contains(Drm.Playready)) {
        return Drm.Playready;
      }
      if (supported.contains(Drm.Oma)) {
        return Drm.Oma;
      }
      if (supported.contains(Drm.Wiseplay)) {
        return Drm.Wiseplay;
      }
      if (supported.contains(Drm.Clearkey)) {
        return Drm.Clearkey;
      }
      return null;
    }
  }

  /**
   * Returns a list of DRM systems which are supported by this device
   *
   * @return a list of supported DRM Systems
   */
  public static List<Drm> getSupportedDRM() {
    synchronized (LOCK) {
      // Computed once per process. A plugin registered after the first call is not reflected in
      // the cached list.
      if (supportedDrmCached == null) {

        supportedDrmCached = new ArrayList<>();
        // Clearkey is always present, so the list is never empty and selectBestDrm over the full
        // list never returns null.
        supportedDrmCached.add(Drm.Clearkey);
        if (PlayerSDK.isPluginRegistered(Drm.Oma)) {
          supportedDrmCached.add(Drm.Oma);
        }
        Semaphore semaphore = new Semaphore(0);
        // Only Widevine runs on its own thread, where it creates and releases a real MediaDrm.
        // Playready and Wiseplay only query MediaCrypto on the calling thread.
        SchemeChecker.check(Drm.Widevine, true, 10000, semaphore);
        SchemeChecker.check(Drm.Playready, false, 10000, semaphore);
        SchemeChecker.check(Drm.Wiseplay, false, 10000, semaphore);
        try {
          // Waits for three permits, one per scheme. Playready and Wiseplay release theirs
          // synchronously inside check(), so in practice this waits for the Widevine thread. It
          // can block for up to 10 seconds while LOCK is held, which also stalls
          // getDeviceSecurityLevel callers.
          if (!semaphore.tryAcquire(3, 10000, TimeUnit.MILLISECONDS)) {
            Log.w(TAG, "Didn't achieve to check Drm support in time!");
          }
        } catch (InterruptedException ignore) {
          Log.w(TAG, "Didn't achieve to check Drm support in time!");
        }
      }
      // Callers get a read-only view of the shared cache, not a copy.
      return Collections.unmodifiableList(supportedDrmCached);

    }
  }

  /**
   * Tests if the given data may contain Playready drm header data.
   *
   * @param data the header data to check
   * @return true if it may be Playready header data or false otherwise
   */
  public static boolean isPlayreadyHeader(byte[] data) {
    try {
      UUID kid = DrmUtils.getKIDFromPlayreadySchemeData(data);
      return (kid != null);
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Tests if the given data may contain Widevine drm header data.
   *
   * @param data the header data to check
   * @return true if it may be widevine header data or false otherwise
   */
  public static boolean isWidevineHeader(byte[] data) {
    try {
      WidevineHeader.WidevineCencHeader header = WidevineHeader.WidevineCencHeader.parseFrom(data);
      // Any bytes that parse as the protobuf count as a Widevine header, even without a key ID.
      return (header != null);
    } catch (InvalidProtocolBufferNanoException e) {
      return false;
    }
  }

  public static Drm selectBestDrm(Set<Drm> exclude) {
    // exclude must not be null.
    List<Drm> supported = new ArrayList<>();
    for (Drm d : DrmUtils.getSupportedDRM()) {
      if (!exclude.contains(d)) {
        supported.add(d);
      }
    }
    return selectBestDrm(supported);
  }

  private abstract static class DrmUtilsV19 {
    public static boolean isDeniedByServerException(Exception e) {
      return e instanceof DeniedByServerException;
    }

    private static boolean isNotProvisionedException(Exception e) {
      return e instanceof NotProvisionedException;
    }

    private static boolean isUnsupportedSchemeException(Exception e) {
      return e instanceof UnsupportedSchemeException;
    }
  }

  private abstract static class TimeoutHandlerHolder {
    private static final TimeoutHandler INSTANCE = new TimeoutHandler();
  }

  private static final class TimeoutHandler extends Handler {
    private static final int WHAT = 1;

    private TimeoutHandler() {
      // Runs on the main looper, so the timeout fires even while the requesting thread is blocked
      // in I/O.
      super(Looper.getMainLooper());
    }

    private AtomicBoolean scheduleTimeout(HttpURLConnection connection, long acquisitionTimeout) {
      AtomicBoolean result = new AtomicBoolean(false);
      // The message is not removed when the request finishes. The weak reference keeps a pending
      // timer from holding the connection alive.
      sendMessageDelayed(obtainMessage(WHAT, new Pair<>(new WeakReference<>(connection), result)), acquisitionTimeout);
      return result;
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what != WHAT) {
        return;
      }
      Pair<WeakReference<HttpURLConnection>, AtomicBoolean> response = (Pair<WeakReference<HttpURLConnection>, AtomicBoolean>) msg.obj;

      HttpURLConnection connection = response.first.get();
      // The flag is set only when the connection is still reachable, so a collected connection
      // never reports a timeout.
      if (connection != null) {
        response.second.set(true);
        connection.disconnect();
      }
    }
  }

  private static final class  SchemeChecker extends Thread {
    private final Drm drm;
    private final boolean forceCheck;
    private final long timeoutMs;
    private final Semaphore semaphore;

    private SchemeChecker(Drm drm, boolean forceCheck, long timeoutMs, Semaphore semaphore) {
      super("SchemeCheckerThread-" + drm);
      // Only schemes with a MediaDrm UUID can be checked.
      if (drm != Drm.Widevine && drm != Drm.Playready && drm != Drm.Wiseplay) {
        throw new IllegalArgumentException("Drm must be Widevine, Playready or Wiseplay");
      }
      this.drm = drm;
      this.forceCheck = forceCheck;
      this.timeoutMs = timeoutMs;
      this.semaphore = semaphore;
    }

    public static void check(Drm drm, boolean forceCheck, long timeoutMs, Semaphore semaphore) {
      // Non-forced checks run on the caller's thread and release their permit immediately.
      if (!forceCheck) {
        if (isDrmSupported(drm, false)) {
          DrmUtils.supportedDrmCached.add(drm);
        }
        semaphore.release();
      } else {
        new SchemeChecker(drm, true, timeoutMs, semaphore).start();
      }
    }

    private static UUID getUUIDforDrm(Drm drm) {
      switch (drm) {
        case Widevine:
          return SdkConsts.WIDEVINE_UUID;
        case Wiseplay:
          return SdkConsts.WISEPLAY_UUID;
        case Playready:
          return SdkConsts.PLAYREADY_UUID;
        default:
          return null;
      }
    }

    private static boolean isDrmSupported(Drm drm, boolean mustCheck) {
      UUID uuid = getUUIDforDrm(drm);
      if (uuid == null) {
        return false;
      }
      boolean cryptoSchemeSupported = MediaCrypto.isCryptoSchemeSupported(uuid);

      Log.i(TAG, "DRM scheme " + drm + " is reported as " + (cryptoSchemeSupported ? "" : "not ") + "supported");

      // A forced check ignores the MediaCrypto answer and relies on creating a MediaDrm, which is
      // released right away.
      if (!mustCheck) {
        return cryptoSchemeSupported;
      }
      BranovexMediaDrm md = null;
      try {
        Log.i(TAG, "Forced checking DRM scheme " + drm);
        md = createMediaDrm(uuid, false);
      } catch (Exception e) {
        Log.i(TAG, "DRM scheme is not supported: " + e.getMessage());
        return false;
      }
      finally {
        if (md != null) {
          md.release();
        }
      }
      return true;
    }

    @Override
    public void run() {
      // The deadline is taken before the check starts. A support check that takes longer than
      // timeoutMs is discarded even if it succeeds, so a slow MediaDrm creation counts as
      // unsupported.
      long end = System.nanoTime() + TimeUnit.NANOSECONDS.convert(timeoutMs, TimeUnit.MILLISECONDS);
      if (isDrmSupported(drm, forceCheck) && System.nanoTime() <= end) {
        DrmUtils.supportedDrmCached.add(drm);
      }
      semaphore.release();
    }
  }

  /**
   * Custom data execution exception to log/process differently
   */
  public static final class HttpExecutorException extends IOException {

    public final int responseCode;
    public final String responseBody;
    public final Map<String, List<String>> responseHeaders;
    public final Throwable cause;

    public HttpExecutorException(int responseCode, String responseBody, Map<String, List<String>> responseHeaders, Throwable e) {
      this.responseCode = responseCode;
      this.responseBody = responseBody;
      this.responseHeaders = responseHeaders;
      cause = e;
    }
  }
}
