package com.branovex.abr.gen;

/**
 * Player figures passed to CommonAbr.evaluate and abortDownload. The getters read the native
 * fields back.
 */
public class State {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected State(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(State obj) {
    // null becomes address 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        abrJNI.delete_State(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public State() {
    this(abrJNI.new_State(), true);
  }

  public void addFormat(Format format) {
    abrJNI.State_addFormat(swigCPtr, this, Format.getCPtr(format), format);
  }

  /**
   * index of current bitrate
   */
  public int getCurrentBitrateIdx() {
    return abrJNI.State_currentBitrateIdx_get(swigCPtr, this);
  }

  /**
   * time (filled) in buffer right at the adaptation ie excluding current segment
   */
  public long getCurrentBufferSizeMs() {
    // Excludes the segment being fetched. With 8000 ms buffered and a 2000 ms segment in flight,
    // this reads 8000.
    return abrJNI.State_currentBufferSizeMs_get(swigCPtr, this);
  }

  /**
   * number of all quality switches
   */
  public int getQualitySwitchCount() {
    return abrJNI.State_qualitySwitchCount_get(swigCPtr, this);
  }

  /**
   * a string describing the trigger reason in algo
   */
  public String getTriggerReason() {
    return abrJNI.State_triggerReason_get(swigCPtr, this);
  }

  /**
   * number of how many downloads have been aborted
   */
  public void setAbortedDownloadCount(int abortedDownloadCount) {
    abrJNI.State_abortedDownloadCount_set(swigCPtr, this, abortedDownloadCount);
  }

  public void setChunkLengthMs(long chunkLengthMs) {
    // Length of one segment in ms.
    abrJNI.State_chunkLengthMs_set(swigCPtr, this, chunkLengthMs);
  }

  /**
   * index of current bitrate
   */
  public void setCurrentBitrateIdx(int currentBitrateIdx) {
    abrJNI.State_currentBitrateIdx_set(swigCPtr, this, currentBitrateIdx);
  }

  /**
   * time (filled) in buffer right at the adaptation ie excluding current segment
   */
  public void setCurrentBufferSizeMs(long currentBufferSizeMs) {
    // Same exclusion rule as the getter. setSafeBufferSizeMs carries the downloaded amount
    // instead.
    abrJNI.State_currentBufferSizeMs_set(swigCPtr, this, currentBufferSizeMs);
  }

  /**
   * the download time factor, used to react to varying download times within chunks
   */
  public void setDownloadTimeFactor(double downloadTimeFactor) {
    // A double, so fractional factors are kept.
    abrJNI.State_downloadTimeFactor_set(swigCPtr, this, downloadTimeFactor);
  }

  /**
   * counter of evaluate() calls
   */
  public void setEvaluationCounter(long evaluationCounter) {
    // Set by the caller, since the Java side keeps no counter of its own.
    abrJNI.State_evaluationCounter_set(swigCPtr, this, evaluationCounter);
  }

  /**
   * Information if the player is currently playing
   */
  public void setIsPlaying(boolean isPlaying) {
    abrJNI.State_isPlaying_set(swigCPtr, this, isPlaying);
  }

  /**
   * Information if the player is currently seeking
   */
  public void setIsSeeking(boolean isSeeking) {
    abrJNI.State_isSeeking_set(swigCPtr, this, isSeeking);
  }

  /**
   * time (filled) in buffer at the last adaptation ie excluding current segment
   */
  public void setLastBufferSizeMs(long lastBufferSizeMs) {
    // Together with currentBufferSizeMs this gives the change between adaptations: 6000 then 8000
    // ms is a gain of 2000 ms.
    abrJNI.State_lastBufferSizeMs_set(swigCPtr, this, lastBufferSizeMs);
  }

  /**
   * total download time of last segment  in ms
   */
  public void setLastSegmentDownloadMs(long lastSegmentDownloadMs) {
    // Milliseconds, same unit as chunkLengthMs.
    abrJNI.State_lastSegmentDownloadMs_set(swigCPtr, this, lastSegmentDownloadMs);
  }

  /**
   * the max buffer size in ms
   */
  public void setMaxBufferSizeMs(long maxBufferSizeMs) {
    // Milliseconds, same unit as the other buffer sizes.
    abrJNI.State_maxBufferSizeMs_set(swigCPtr, this, maxBufferSizeMs);
  }

  /**
   * the current time
   */
  public void setNowMs(long nowMs) {
    // Wall-clock ms. playheadMs and seekRangeEndMs are stream time, so the two clocks must not be
    // mixed.
    abrJNI.State_nowMs_set(swigCPtr, this, nowMs);
  }

  public void setPlaybackSpeed(double playbackSpeed) {
    // A double factor, passed as given.
    abrJNI.State_playbackSpeed_set(swigCPtr, this, playbackSpeed);
  }

  /**
   * a time in stream time where the player is at the moment (the playhead position)
   */
  public void setPlayheadMs(long playheadMs) {
    // Stream time in ms, not the clock used by setNowMs.
    abrJNI.State_playheadMs_set(swigCPtr, this, playheadMs);
  }

  /**
   * index of previous bitrate
   */
  public void setPreviousBitrateIdx(int previousBitrateIdx) {
    // Passed with currentBitrateIdx, so both indexes should be set before evaluate.
    abrJNI.State_previousBitrateIdx_set(swigCPtr, this, previousBitrateIdx);
  }

  /**
   * number of all quality switches
   */
  public void setQualitySwitchCount(int qualitySwitchCount) {
    // Total switches so far, passed back in by the caller.
    abrJNI.State_qualitySwitchCount_set(swigCPtr, this, qualitySwitchCount);
  }

  /**
   * how much time of the buffer is already downloaded in ms
   */
  public void setSafeBufferSizeMs(long safeBufferSizeMs) {
    abrJNI.State_safeBufferSizeMs_set(swigCPtr, this, safeBufferSizeMs);
  }

  public void setSeekRangeEndMs(long seekRangeEndMs) {
    // Milliseconds, same unit as playheadMs.
    abrJNI.State_seekRangeEndMs_set(swigCPtr, this, seekRangeEndMs);
  }
}
