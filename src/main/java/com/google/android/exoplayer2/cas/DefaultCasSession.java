/*
 * Drives one conditional-access session over an ExoMediaCas. Plugin events passed to
 * onMediaCasEvent move keyState through the CasSession states, ask the ProvisioningManager for
 * provisioning, or post key requests. Requests run on a dedicated HandlerThread through
 * PostRequestHandler, which calls the MediaCasCallback. It then hands the request together with
 * its result or exception to PostResponseHandler on the diagnostics looper. The response methods
 * feed the result back to mediaCas with sendEvent. PIDs registered by setAmSoC are kept so that
 * initAmSoC can replay them once the plugin reports a SoC session id.
 */
package com.google.android.exoplayer2.cas;

import android.annotation.SuppressLint;
import android.media.MediaCas;
import android.media.MediaCasException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.util.SparseIntArray;

import com.google.android.exoplayer2.util.Log;

import errors.ExceptionMessages;

public class DefaultCasSession<T extends ExoMediaDescrambler> implements CasSession<T> {
  private static final String CERT_URL = "https://www.googleapis.com/certificateprovisioning/v1/devicecertificates/create?key=YOUR_API_KEY";
  private static final int MSG_KEYS = 1;
  private static final int MSG_PROVISION = 0;
  private static final String TAG = "DefaultCasSession";
  private int caId;
  private MediaCasCallback callback;
  /**
   * Identity of the latest posted key request; onKeyResponse ignores a response for any other
   * request object.
   */
  private Object currentKeyRequest;
  private Object currentProvisionRequest;
  private Exception lastException;
  /**
   * Stays -1 until the event logged as CAS_SOC_SESSION_ID supplies an id; until then initAmSoC
   * sends nothing.
   */
  private int mediaCasSessionID;
  private MediaCas.Session mediaCasSession;
  private boolean provisioned;
  private ProvisioningManager<T> provisioningManager;
  private final HandlerThread requestHandlerThread;
  private final ExoMediaCas<T> mediaCas;
  private final PostResponseHandler postResponseHandler;
  private final PostRequestHandler postRequestHandler;

  /**
   * Holds a CasSession STATE_ constant and starts as STATE_RELEASED. PostRequestHandler skips
   * every request while it has that value.
   */
  private int keyState;

  /**
   * Used as a set of registered PIDs: each key is stored with itself as the value.
   */
  private SparseIntArray socPids;

  public interface ProvisioningManager<T extends ExoMediaDescrambler> {
    void onProvisionCompleted();

    void onProvisionError(Exception error);

    void provisionRequired(DefaultCasSession<T> session, byte[] initData);
  }

  /**
   * The request thread starts here and runs until release quits it.
   */
  public DefaultCasSession(int caId, ExoMediaCas<T> mediaCas, MediaCasCallback callback, Looper diagnosticsLooper, ProvisioningManager<T> provisioningManager) {
    this.caId = caId;
    this.callback = callback;
    this.provisioningManager = provisioningManager;
    this.mediaCas = mediaCas;
    this.mediaCasSessionID = -1;
    this.mediaCasSession = null;
    this.socPids = new SparseIntArray();
    this.keyState = STATE_RELEASED;
    this.postResponseHandler = new PostResponseHandler(diagnosticsLooper);
    this.requestHandlerThread = new HandlerThread("CasRequestHandler");
    this.requestHandlerThread.start();
    this.postRequestHandler = new PostRequestHandler(this.requestHandlerThread.getLooper());
  }

  /**
   * Setting STATE_RELEASED makes PostRequestHandler drop any request still queued.
   */
  private void onError(Exception e) {
    this.lastException = new CasSession.CasSessionException(e);
    this.keyState = STATE_RELEASED;
    Log.e(TAG, "onError: " + e);
  }

  /**
   * Runs on the diagnostics looper. An exception response, or a failure while passing the data to
   * mediaCas, goes to onKeysError. Success sets STATE_OPENED_WITH_KEYS.
   */
  private void onKeyResponse(Object request, Object response) {
    Log.e(TAG, "onKeyResponse!");
    if (request != this.currentKeyRequest) {
      return;
    }
    this.currentKeyRequest = null;
    if (response instanceof Exception) {
      onKeysError((Exception) response);
      return;
    }
    try {
      byte[] responseData = (byte[]) response;
      this.mediaCas.sendEvent(2001, 0, responseData);
      Log.d(TAG, "LICENSE_RESPONSE");
      this.keyState = STATE_OPENED_WITH_KEYS;
    } catch (Exception e) {
      onKeysError(e);
    }
  }

  /**
   * A NotProvisionedException starts provisioning again through the manager with null init data.
   * Any other error releases the session through onError.
   */
  private void onKeysError(Exception e) {
    if (e instanceof MediaCasException.NotProvisionedException) {
      this.provisioningManager.provisionRequired(this, null);
    } else {
      onError(e);
    }
  }

  /**
   * Stale responses are dropped as in onKeyResponse. The outcome is reported to the manager, which
   * calls onProvisionCompleted or onProvisionError on every session waiting in its queue.
   */
  private void onProvisionResponse(Object request, Object response) {
    if (request != this.currentProvisionRequest) {
      return;
    }
    this.currentProvisionRequest = null;
    if (response instanceof Exception) {
      this.provisioningManager.onProvisionError((Exception) response);
      return;
    }
    try {
      this.mediaCas.sendEvent(1001, 0, (byte[]) response);
    } catch (Exception e) {
      this.provisioningManager.onProvisionError(e);
      return;
    }
    this.provisioningManager.onProvisionCompleted();
  }

  /**
   * The request is recorded before it is posted, so its response can be matched by identity.
   */
  private void postKeyRequest(byte[] data) {
    ExoMediaCas.KeyRequest keyRequest = new ExoMediaCas.KeyRequest(data, null);
    this.currentKeyRequest = keyRequest;
    this.postRequestHandler.post(MSG_KEYS, keyRequest, true);
  }

  @Override
  public void acquire(byte[] initData) {
    Log.e(TAG, "acquire");
    // A one-byte tail of value 1 is appended to the init data, both converted with the platform
    // charset. A MediaCasException is only logged, so the caller gets no error.
    byte[] tail = new byte[1];
    tail[0] = 1;
    try {
      this.mediaCas.provision(new String(initData).concat(new String(tail)));
    } catch (MediaCasException e) {
       Log.e(TAG, "Error provisioning");
    }
  }

  /**
   * Sends nothing and returns false while the session id is unknown. It sends the cmdApplication
   * command first, then the PID and cmdDevicesOff for each registered PID, and ends with the
   * all-zero pidEnd. An exception from any sendEvent stops the remaining sends and returns false.
   */
  public boolean initAmSoC() {
    Log.d(TAG, "initAmSoC: session: " + this.mediaCasSessionID);
    if (this.mediaCasSessionID == -1) {
      return false;
    }
    byte[] cmdApplication = new byte[8];
    byte[] cmdDevicesOff = new byte[8];
    byte[] pidEnd = {0, 0};
    byte[] pid = {0, 0};
    cmdApplication[0] = 0;
    cmdApplication[1] = -3;
    cmdDevicesOff[0] = 0;
    cmdDevicesOff[1] = -1;
    try {
      this.mediaCas.sendEvent(3002, this.mediaCasSessionID, cmdApplication);

      for (int i = 0; i < this.socPids.size(); i++) {
        // Example: PID 511 (0x1FF) gives pid = {0xFF, 0x01}.
        int socPid = this.socPids.keyAt(i);
        // PID as two little-endian bytes
        pid[0] = (byte)(socPid & 0xff);
        pid[1] = (byte)((socPid >> 8) & 0xff);
        Log.d(TAG, "initAmSoC: pid " + socPid);
        this.mediaCas.sendEvent(3001, this.mediaCasSessionID, pid);
        this.mediaCas.sendEvent(3002, this.mediaCasSessionID, cmdDevicesOff);
      }
      this.mediaCas.sendEvent(3001, this.mediaCasSessionID, pidEnd);
    } catch (Exception e) {
      Log.d(TAG, "initAmSoC" + e.toString() );
      return false;
    }
    Log.d(TAG, "initAmSoC Done");
    return true;
  }

  /**
   * The manager broadcasts every plugin event to every session. Codes that are only logged leave
   * keyState unchanged. Error events and unlisted codes set STATE_RELEASED.
   */
  public void onMediaCasEvent(int event, int arg, byte[] data) {
    switch (event) {
      case 1000:
        Log.d(TAG, "INDIVIDUALIZATION_REQUEST");
        // The init data goes to the manager, which lets only the first queued session provision.
        this.keyState = STATE_OPENING;
        this.provisioningManager.provisionRequired(this, data);
        return;
      case 1002:
        Log.d(TAG, "INDIVIDUALIZATION_COMPLETE");

        try {
          // The session is opened only after provisioning completes; if opening fails,
          // openCasSession keeps returning null.
          this.mediaCasSession = this.mediaCas.openSession();
          this.keyState = STATE_OPENED;
        } catch (MediaCasException e) {
          Log.e(TAG, "MediaCAS Open Session Error:" + ExceptionMessages.describe(e));
          this.keyState = STATE_RELEASED;
        }

        return;
      case 2000:
        Log.d(TAG, "LICENSE_REQUEST");
        // keyState stays STATE_OPENED_WAITING_FOR_KEYS until onKeyResponse or the event logged as
        // LICENSE_CAS_READY sets STATE_OPENED_WITH_KEYS.
        postKeyRequest(data);
        this.keyState = STATE_OPENED_WAITING_FOR_KEYS;
        return;
      case 2003:
        Log.d(TAG, "LICENSE_RENEWAL_REQUEST EVENT: NOT HANDLED");
        return;
      case 2005:
        Log.d(TAG, "LICENSE_RENEWAL_URL:" + new String(data));
        return;
      case 2006:
        Log.d(TAG, "LICENSE_CAS_READY");
        this.keyState = STATE_OPENED_WITH_KEYS;
        return;
      case 2007:
        Log.d(TAG, "LICENSE_CAS_RENEWAL_READY EVENT: NOT HANDLED");
        return;
      case 2008:
        Log.d(TAG, "LICENSE_REMOVAL EVENT: NOT HANDLED");
        return;
      case 2009:
        Log.d(TAG, "LICENSE_REMOVED EVENT: NOT HANDLED");
        this.keyState = STATE_RELEASED;
        return;
      case 3000:
        Log.d(TAG, "CAS_SOC_SESSION_ID: arg:" + arg + " data:" + new String(data));
        // Stores the id and replays every PID already registered; the result of initAmSoC is not
        // checked.
        this.mediaCasSessionID = arg;
        initAmSoC();
        return;
      case 4000:
        Log.d(TAG, "UNIQUE_ID EVENT: NOT HANDLED");
        return;
      case 4001:
        Log.d(TAG, "QUERY_UNIQUE_ID EVENT: NOT HANDLED");
        return;
      case 5000:
        Log.e(TAG, "CAS Plugin Return Error: arg" + arg + " data:" + new String(data));
        this.keyState = STATE_RELEASED;
        return;
      case 6000:
        Log.d(TAG, "SET_PARENTAL_CONTROL_AGE EVENT: NOT HANDLED");
        return;
      case 6002:
        Log.d(TAG, "ACCESS_DENIED_BY_PARENTAL_CONTROL EVENT: NOT HANDLED");
        return;
      case 6003:
        Log.d(TAG, "AGE_RESTRICTION_UPDATED EVENT: NOT HANDLED");
        return;
      default:
        Log.e(TAG, "unexpected onMediaCasEvent: " + event + " - data: " + new String(data));
        this.keyState = STATE_RELEASED;
        return;
    }
  }

  /**
   * The request is sent together with CERT_URL and recorded, so only its response reaches
   * onProvisionResponse.
   */
  public void provision(byte[] keyRequestData) {
    Log.e(TAG, "provision>>: " + keyRequestData + " CERT_URL: " + CERT_URL);
    ExoMediaCas.ProvisionRequest provisionRequest = new ExoMediaCas.ProvisionRequest(keyRequestData, CERT_URL);
    this.currentProvisionRequest = provisionRequest;
    this.postRequestHandler.post(MSG_PROVISION, provisionRequest, true);
  }

  /**
   * Drops queued work, quits the request thread, closes any open MediaCas session and clears every
   * reference, including the manager and callback. It always returns true, so the manager always
   * removes the session from its maps.
   */
  @Override
  public boolean release() {
    this.postResponseHandler.removeCallbacksAndMessages(0);
    this.postResponseHandler.removeCallbacksAndMessages(1);
    this.postRequestHandler.removeCallbacksAndMessages(this.currentKeyRequest);
    // HandlerThread.quit discards messages that have not yet run.
    this.requestHandlerThread.quit();
    if (this.mediaCasSession != null) {
      this.mediaCasSession.close();
      this.mediaCasSession = null;
    }
    this.keyState = STATE_RELEASED;
    this.currentProvisionRequest = null;
    this.currentKeyRequest = null;
    this.lastException = null;
    this.provisioningManager = null;
    this.callback = null;
    return true;
  }

  /**
   * The PID is recorded even while the session id is unknown, so the CAS_SOC_SESSION_ID event can
   * replay it later; a repeated PID is stored once. Once the id is known this returns true
   * whatever initAmSoC returns.
   */
  public boolean setAmSoC(int pid) {
    Log.d(TAG, "setAmSoC: pid: " + pid + " session: " + this.mediaCasSessionID);
    if (this.socPids.get(pid, -1) == -1) {
      this.socPids.put(pid, pid);
    }
    if (this.mediaCasSessionID == -1) {
      return false;
    }

    initAmSoC();

    return true;
  }

    @Override // com.google.android.exoplayer2.cas.CasSession
    public void setPrivateData(byte[] data) {

    }

    @Override // com.google.android.exoplayer2.cas.CasSession
    public int getCaId() {
      return this.caId;
    }

    @Override // com.google.android.exoplayer2.cas.CasSession
    public int getEcmDelayStart() {
      return 0;
    }

    @Override // com.google.android.exoplayer2.cas.CasSession
    public CasSession.CasSessionException getError() {
      return null;
    }

    @Override // com.google.android.exoplayer2.cas.CasSession
    public int getState() {
      return this.keyState;
    }

    /**
     * Becomes true only when the manager reports that provisioning finished, through
     * onProvisionCompleted.
     */
    @Override // com.google.android.exoplayer2.cas.CasSession
    public boolean isProvisioned() {
      return this.provisioned;
    }

  /**
   * Null until provisioning completes and the session opens, and null again after release.
   */
  @Override // com.google.android.exoplayer2.cas.CasSession
  public MediaCas.Session openCasSession() {
    return this.mediaCasSession;
  }

  public void onProvisionCompleted() {
    this.provisioned = true;
  }

  public void onProvisionError(Exception error) {
  }

  /**
   * Runs on the diagnostics looper. message.what selects the provisioning or key path, and obj is
   * a Pair of the request and its response or exception.
   */
  @SuppressLint({"HandlerLeak"})
  private class PostResponseHandler extends Handler {
    public PostResponseHandler(Looper looper) {
      super(looper);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
      Pair<Object, Object> responseAndError = (Pair) message.obj;
      Object request = responseAndError.first;
      Object response = responseAndError.second;
      switch (message.what) {
        case MSG_PROVISION:
          DefaultCasSession.this.onProvisionResponse(request, response);
          return;
        case MSG_KEYS:
          DefaultCasSession.this.onKeyResponse(request, response);
          return;
        default:
          return;
      }
    }
  }

  /**
   * Runs on requestHandlerThread, so callback requests run off the threads that post them.
   */
  @SuppressLint({"HandlerLeak"})
  private class PostRequestHandler extends Handler {
    public PostRequestHandler(Looper looper) {
      super(looper);
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
      if (DefaultCasSession.this.keyState == STATE_RELEASED) {
        return;
      }
      Object request = msg.obj;
      Object response = null;
      try {
        switch (msg.what) {
          case MSG_PROVISION:
            response = DefaultCasSession.this.callback.executeProvisionRequest((ExoMediaCas.ProvisionRequest) request);
            break;
          case MSG_KEYS:
            response = DefaultCasSession.this.callback.executeKeyRequest((ExoMediaCas.KeyRequest) request);
            break;
          default:
            // An unknown message kind is caught below and forwarded as an exception response.
            throw new RuntimeException();
        }
      } catch (Exception e) {
        // The exception becomes the response, so the response methods tell failure apart with
        // instanceof Exception.
        response = e;
      }
      DefaultCasSession.this.postResponseHandler.obtainMessage(msg.what, Pair.create(request, response)).sendToTarget();
    }

    // isManual is stored in arg1; handleMessage does not read it.
    void post(int what, Object request, boolean isManual) {
      obtainMessage(what, isManual ? 1 : 0, 0, request).sendToTarget();
    }
  }
}
