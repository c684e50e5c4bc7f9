/*
 * Defines a binder contract for feeding elementary streams to a decoder in another process, with
 * Stub on the receiving side and Proxy on the sending side. Each proxy method sends exactly one
 * transaction, whose code is FIRST_CALL_TRANSACTION plus the method's position. Proxy writes the
 * interface token and then the arguments into a Parcel, and Stub.onTransact checks the token,
 * reads the arguments back in the same order and calls the implementing method. Because the two
 * sides depend only on this shared order, any change to a signature or to the transaction
 * numbering has to be made on both sides at once.
 */
package com.branovex.android.amlservice;

/**
 * The interface of the remote decoder service ({@code com.branovex.android.amlservice.RemoteService}),
 * in the form the AIDL tool gives: the service implements {@link Stub}, clients get a proxy with
 * {@link Stub#asInterface(android.os.IBinder)}.
 */
public interface ISurfaceService extends android.os.IInterface {
  /** Sets the surface the decoded video is shown on. */
  void setSurface(android.view.Surface surface) throws android.os.RemoteException;
  /** Hands over the shared memory the video buffers are written to. */
  void setVideoSharedMemory(android.os.SharedMemory sharedMemory) throws android.os.RemoteException;
  /** Hands over the shared memory the audio buffers are written to. */
  void setAudioSharedMemory(android.os.SharedMemory sharedMemory) throws android.os.RemoteException;
  /** Opens the decoder for the given elementary streams (AM formats and PIDs). */
  void open(int videoFormat, int videoPid, int audioFormat, int audioPid, int subtitleFormat, int subtitlePid) throws android.os.RemoteException;
  /** Switches the injected audio stream. */
  void setInjectAudio(int audioPid, int audioFormat) throws android.os.RemoteException;
  /** Injects a buffer of the video stream. */
  void injectVideoBuffer(byte[] buffer) throws android.os.RemoteException;
  /** Injects a buffer of the audio stream. */
  void injectAudioBuffer(byte[] buffer) throws android.os.RemoteException;
  /** Tells that a video buffer is ready in the shared memory. */
  void signalVideoBufferReady(int index, int offset, int size) throws android.os.RemoteException;
  /** Tells that an audio buffer is ready in the shared memory. */
  void signalAudioBufferReady(int index, int offset, int size) throws android.os.RemoteException;
  /** Writes the current audio PTS into {@code pts[0]}. */
  void getAudioPts(long[] pts) throws android.os.RemoteException;
  /** Resumes injection. */
  void resumeInject() throws android.os.RemoteException;
  /** Pauses injection. */
  void pauseInject() throws android.os.RemoteException;
  /** Stops injection. */
  void stopInject() throws android.os.RemoteException;
  /** Closes the decoder. */
  void close() throws android.os.RemoteException;

  /** The service side: dispatches the calls that arrive over the binder. */
  abstract class Stub extends android.os.Binder implements ISurfaceService {

    /**
     * Every proxy call writes this token first, and enforceInterface in onTransact checks it, so
     * both ends need the same string or the call is refused; asInterface also uses it to look for
     * a local implementation.
     */
    private static final String DESCRIPTOR = "com.branovex.android.amlservice.ISurfaceService";
    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, e.g. open is offset 3,
     * and the remote side must use the same numbering, so inserting a method in the middle shifts
     * every later code.
     */
    static final int TRANSACTION_setSurface = android.os.IBinder.FIRST_CALL_TRANSACTION + 0;
    static final int TRANSACTION_setVideoSharedMemory = android.os.IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_setAudioSharedMemory = android.os.IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_open = android.os.IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_setInjectAudio = android.os.IBinder.FIRST_CALL_TRANSACTION + 4;
    static final int TRANSACTION_injectVideoBuffer = android.os.IBinder.FIRST_CALL_TRANSACTION + 5;
    static final int TRANSACTION_injectAudioBuffer = android.os.IBinder.FIRST_CALL_TRANSACTION + 6;
    static final int TRANSACTION_signalVideoBufferReady = android.os.IBinder.FIRST_CALL_TRANSACTION + 7;
    static final int TRANSACTION_signalAudioBufferReady = android.os.IBinder.FIRST_CALL_TRANSACTION + 8;
    /**
     * Offset 9 is the only call whose reply carries data besides the exception header.
     */
    static final int TRANSACTION_getAudioPts = android.os.IBinder.FIRST_CALL_TRANSACTION + 9;
    static final int TRANSACTION_resumeInject = android.os.IBinder.FIRST_CALL_TRANSACTION + 10;
    static final int TRANSACTION_pauseInject = android.os.IBinder.FIRST_CALL_TRANSACTION + 11;
    static final int TRANSACTION_stopInject = android.os.IBinder.FIRST_CALL_TRANSACTION + 12;
    /**
     * Offset 13 is the highest; any code above it falls through to Binder.onTransact.
     */
    static final int TRANSACTION_close = android.os.IBinder.FIRST_CALL_TRANSACTION + 13;

    public Stub() {
      // Registers this object under DESCRIPTOR, so that queryLocalInterface in asInterface returns
      // it to callers in the same process and no parceling takes place.
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * The local implementation when the binder lives in this process, else a proxy that calls the
     * remote service. Null for a null binder.
     */
    public static ISurfaceService asInterface(android.os.IBinder obj) {
      if (obj == null) {
        return null;
      }
      // An in-process binder answers with the object attached in the Stub constructor, while a
      // remote binder answers null, so the instanceof check fails and a Proxy is built.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (iin instanceof ISurfaceService) {
        return (ISurfaceService) iin;
      }
      return new Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      // The stub object is itself the Binder, so it is what gets handed to other processes.
      return this;
    }

    @Override
    protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
        throws android.os.RemoteException {
      // INTERFACE_TRANSACTION is the framework's descriptor query and carries no token, so it is
      // answered before the switch and before any enforceInterface.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case TRANSACTION_setSurface: {
          // enforceInterface reads the token written by writeInterfaceToken and throws if it
          // differs from DESCRIPTOR; it must come first because the arguments follow the token.
          data.enforceInterface(DESCRIPTOR);
          // A leading int flags presence: 0 stands for null and anything else means a Surface
          // follows, matching the 1 or 0 the proxy writes.
          android.view.Surface surface = data.readInt() != 0 ? android.view.Surface.CREATOR.createFromParcel(data) : null;
          this.setSurface(surface);
          // This line is reached only when the method returned normally; the proxy's readException
          // reads this header before anything else.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setVideoSharedMemory: {
          data.enforceInterface(DESCRIPTOR);
          // Same presence flag as setSurface, with the SharedMemory rebuilt through its CREATOR.
          android.os.SharedMemory sharedMemory = data.readInt() != 0 ? android.os.SharedMemory.CREATOR.createFromParcel(data) : null;
          this.setVideoSharedMemory(sharedMemory);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAudioSharedMemory: {
          data.enforceInterface(DESCRIPTOR);
          // Audio twin of the video case; only the method called differs.
          android.os.SharedMemory sharedMemory = data.readInt() != 0 ? android.os.SharedMemory.CREATOR.createFromParcel(data) : null;
          this.setAudioSharedMemory(sharedMemory);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_open: {
          data.enforceInterface(DESCRIPTOR);
          // Six ints read in the exact order the proxy writes them: video, then audio, then
          // subtitle, each as format followed by PID.
          int videoFormat = data.readInt();
          int videoPid = data.readInt();
          int audioFormat = data.readInt();
          int audioPid = data.readInt();
          int subtitleFormat = data.readInt();
          int subtitlePid = data.readInt();
          this.open(videoFormat, videoPid, audioFormat, audioPid, subtitleFormat, subtitlePid);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setInjectAudio: {
          data.enforceInterface(DESCRIPTOR);
          // Here the PID comes before the format, the reverse of open; swapping these reads would
          // pass a format as a PID without any error.
          int audioPid = data.readInt();
          int audioFormat = data.readInt();
          this.setInjectAudio(audioPid, audioFormat);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_injectVideoBuffer: {
          data.enforceInterface(DESCRIPTOR);
          // createByteArray reads a length and then the bytes; a length of -1, which is what a
          // null array from the proxy produces, gives null, so the implementation can receive
          // null.
          byte[] buffer = data.createByteArray();
          this.injectVideoBuffer(buffer);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_injectAudioBuffer: {
          data.enforceInterface(DESCRIPTOR);
          byte[] buffer = data.createByteArray();
          this.injectAudioBuffer(buffer);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_signalVideoBufferReady: {
          data.enforceInterface(DESCRIPTOR);
          // Only the buffer's index, offset and size arrive here; the payload is not in this
          // parcel but in the shared memory.
          int index = data.readInt();
          int offset = data.readInt();
          int size = data.readInt();
          this.signalVideoBufferReady(index, offset, size);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_signalAudioBufferReady: {
          data.enforceInterface(DESCRIPTOR);
          int index = data.readInt();
          int offset = data.readInt();
          int size = data.readInt();
          this.signalAudioBufferReady(index, offset, size);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAudioPts: {
          data.enforceInterface(DESCRIPTOR);
          // The caller sends only the array length, not its contents, and a negative length stands
          // for a null array; the implementation fills a fresh array of that length, e.g. length 1
          // with pts[0] set.
          int _ptsLength = data.readInt();
          long[] pts = _ptsLength < 0 ? null : new long[_ptsLength];
          this.getAudioPts(pts);
          reply.writeNoException();
          // Written after the exception header, so the proxy reads the header first and then
          // copies these values into its own array.
          reply.writeLongArray(pts);
          return true;
        }
        case TRANSACTION_resumeInject: {
          // No arguments follow the token for this call.
          data.enforceInterface(DESCRIPTOR);
          this.resumeInject();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_pauseInject: {
          data.enforceInterface(DESCRIPTOR);
          this.pauseInject();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopInject: {
          data.enforceInterface(DESCRIPTOR);
          this.stopInject();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_close: {
          data.enforceInterface(DESCRIPTOR);
          this.close();
          reply.writeNoException();
          return true;
        }
        default:
          // Codes not listed here go to Binder.onTransact, which handles framework codes such as
          // dump and otherwise returns false.
          return super.onTransact(code, data, reply, flags);
      }
    }

    /** The client side: sends each call to the remote service and waits for its answer. */
    private static class Proxy implements ISurfaceService {

      /**
       * The binder every call is sent through; it is fixed for the proxy's lifetime.
       */
      private final android.os.IBinder remote;

      Proxy(android.os.IBinder remote) {
        this.remote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        // Returns the remote binder, not this proxy, so passing the proxy on hands over the
        // original binder.
        return remote;
      }

      @Override
      public void setSurface(android.view.Surface surface) throws android.os.RemoteException {
        // Both parcels come from the framework's pool and are recycled in finally, so they go back
        // even when transact or readException throws.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The token has to be written first, because the stub's enforceInterface reads it before
          // any argument.
          _data.writeInterfaceToken(DESCRIPTOR);
          if (surface != null) {
            // 1 marks a following Surface and 0 a null one, which the stub decodes with its
            // readInt() != 0 check.
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Flag 0 makes this a two-way call: the thread blocks until the service's onTransact has
          // returned and filled the reply.
          remote.transact(Stub.TRANSACTION_setSurface, _data, _reply, 0);
          // Rethrows any exception the service recorded in the reply header; with none, it just
          // consumes the header.
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setVideoSharedMemory(android.os.SharedMemory sharedMemory) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same presence flag as setSurface, so a null SharedMemory is sent as a lone 0.
          if (sharedMemory != null) {
            _data.writeInt(1);
            sharedMemory.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          remote.transact(Stub.TRANSACTION_setVideoSharedMemory, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setAudioSharedMemory(android.os.SharedMemory sharedMemory) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if (sharedMemory != null) {
            _data.writeInt(1);
            sharedMemory.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          // Only the transaction code differs from the video variant.
          remote.transact(Stub.TRANSACTION_setAudioSharedMemory, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void open(int videoFormat, int videoPid, int audioFormat, int audioPid, int subtitleFormat, int subtitlePid) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Written in the order the stub reads them: format and then PID for each stream.
          _data.writeInt(videoFormat);
          _data.writeInt(videoPid);
          _data.writeInt(audioFormat);
          _data.writeInt(audioPid);
          _data.writeInt(subtitleFormat);
          _data.writeInt(subtitlePid);
          remote.transact(Stub.TRANSACTION_open, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void setInjectAudio(int audioPid, int audioFormat) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // PID first here, matching the stub's read order for this code and not the order used by
          // open.
          _data.writeInt(audioPid);
          _data.writeInt(audioFormat);
          remote.transact(Stub.TRANSACTION_setInjectAudio, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void injectVideoBuffer(byte[] buffer) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // writeByteArray copies the whole array into the parcel, length first, and sends null as
          // length -1; large buffers count against the binder transaction size limit.
          _data.writeByteArray(buffer);
          remote.transact(Stub.TRANSACTION_injectVideoBuffer, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void injectAudioBuffer(byte[] buffer) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Same copying as the video variant; only the transaction code differs.
          _data.writeByteArray(buffer);
          remote.transact(Stub.TRANSACTION_injectAudioBuffer, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void signalVideoBufferReady(int index, int offset, int size) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Three ints are the whole request; the buffer's bytes stay in the shared memory handed
          // over earlier.
          _data.writeInt(index);
          _data.writeInt(offset);
          _data.writeInt(size);
          remote.transact(Stub.TRANSACTION_signalVideoBufferReady, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void signalAudioBufferReady(int index, int offset, int size) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(index);
          _data.writeInt(offset);
          _data.writeInt(size);
          remote.transact(Stub.TRANSACTION_signalAudioBufferReady, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void getAudioPts(long[] pts) throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Only the length crosses the binder, never the contents, and a null pts throws
          // NullPointerException here before any transaction is sent.
          _data.writeInt(pts.length);
          remote.transact(Stub.TRANSACTION_getAudioPts, _data, _reply, 0);
          _reply.readException();
          // readLongArray copies the reply into the caller's array in place; the lengths agree
          // because the stub allocated its array with the length sent above, e.g. a one-element
          // pts gets pts[0] filled.
          _reply.readLongArray(pts);
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void resumeInject() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          // The parcel holds only the token for this call.
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_resumeInject, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void pauseInject() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_pauseInject, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void stopInject() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(Stub.TRANSACTION_stopInject, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void close() throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Like every call here, close blocks until the service has returned, so a slow service
          // stalls the calling thread.
          remote.transact(Stub.TRANSACTION_close, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }
}
