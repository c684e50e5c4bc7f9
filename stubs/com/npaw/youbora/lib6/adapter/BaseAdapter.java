// Stand-in for the Youbora (NPAW lib6) analytics library: an adapter reads values off a player
// and turns the player's events into view state (started, joined, paused, buffering, seeking).
package com.npaw.youbora.lib6.adapter;

import com.npaw.youbora.lib6.YouboraLog;
import com.npaw.youbora.lib6.plugin.Plugin;
import java.util.HashMap;
import java.util.Map;

public class BaseAdapter<PlayerT> {

  private PlayerT player;
  private Plugin plugin;
  private boolean started;
  private boolean joined;
  private boolean paused;
  private boolean buffering;
  private boolean seeking;

  public BaseAdapter(PlayerT player) {
    this.player = player;
  }

  public PlayerT getPlayer() {
    return player;
  }

  public void setPlayer(PlayerT player) {
    this.player = player;
  }

  public Plugin getPlugin() {
    return plugin;
  }

  public void setPlugin(Plugin plugin) {
    this.plugin = plugin;
  }

  public Double getPlayhead() {
    return null;
  }

  public Long getBitrate() {
    return null;
  }

  public String getRendition() {
    return null;
  }

  public Double getDuration() {
    return null;
  }

  public Boolean getIsLive() {
    return null;
  }

  public String getPlayerName() {
    return null;
  }

  public boolean isStarted() {
    return started;
  }

  public boolean isJoined() {
    return joined;
  }

  public boolean isPaused() {
    return paused;
  }

  public boolean isBuffering() {
    return buffering;
  }

  public boolean isSeeking() {
    return seeking;
  }

  public void fireStart() {
    if (!started) {
      started = true;
      report("start", null);
    }
  }

  public void fireJoin() {
    if (started && !joined) {
      joined = true;
      report("join", null);
    }
  }

  public void firePause() {
    if (joined && !paused) {
      paused = true;
      report("pause", null);
    }
  }

  public void fireResume() {
    if (paused) {
      paused = false;
      report("resume", null);
    }
  }

  public void fireSeekBegin() {
    if (joined && !seeking) {
      seeking = true;
      report("seekBegin", null);
    }
  }

  public void fireSeekEnd() {
    if (seeking) {
      seeking = false;
      report("seekEnd", null);
    }
  }

  public void fireBufferBegin(boolean fromSeek) {
    if (fromSeek) {
      fireSeekBegin();
    } else if (joined && !buffering) {
      buffering = true;
      report("bufferBegin", null);
    }
  }

  public void fireBufferEnd() {
    if (seeking) {
      fireSeekEnd();
    } else if (buffering) {
      buffering = false;
      report("bufferEnd", null);
    }
  }

  public void fireStop() {
    if (started) {
      report("stop", null);
    }
    started = false;
    joined = false;
    paused = false;
    buffering = false;
    seeking = false;
  }

  public void fireError(String code, String message, String metadata) {
    Map<String, Object> values = new HashMap<>();
    values.put("code", code);
    values.put("message", message);
    values.put("metadata", metadata);
    report("error", values);
  }

  public void fireCast() {
    report("cast", null);
    fireStop();
  }

  public void fireEvent(String name, Map<String, String> dimensions, Map<String, Object> values) {
    Map<String, Object> all = new HashMap<>(values);
    all.put("dimensions", dimensions);
    report("event " + name, all);
  }

  /**
   * Only logs the event through YouboraLog, whereas the library's adapter passes events to its
   * plugin, which sends them to the analytics service.
   */
  protected void report(String event, Map<String, Object> values) {
    YouboraLog.debug(getClass().getSimpleName() + " " + event + (values == null ? "" : " " + values)
        + " playhead=" + getPlayhead());
  }
}
