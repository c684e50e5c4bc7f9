// Stand-in for the Youbora (NPAW lib6) analytics library: the plugin holds the options, the
// content and ad adapters and the app session. Nothing is sent anywhere; state stays here.
package com.npaw.youbora.lib6.plugin;

import android.app.Activity;
import android.content.Context;
import com.npaw.youbora.lib6.adapter.AdAdapter;
import com.npaw.youbora.lib6.adapter.PlayerAdapter;
import com.npaw.youbora.lib6.infinity.Infinity;
import java.util.HashMap;
import java.util.Map;

public class Plugin {

  private final Options options;
  private final Context context;
  private final Infinity infinity = new Infinity();
  private PlayerAdapter<?> adapter;
  private AdAdapter<?> adsAdapter;
  private Activity activity;

  public Plugin(Options options, Context context) {
    this.options = options;
    this.context = context;
  }

  public Options getOptions() {
    return options;
  }

  public Context getContext() {
    return context;
  }

  public Infinity getInfinity() {
    return infinity;
  }

  public PlayerAdapter<?> getAdapter() {
    return adapter;
  }

  public void setAdapter(PlayerAdapter<?> adapter) {
    if (this.adapter != null && this.adapter != adapter) {
      this.adapter.fireStop();
      this.adapter.setPlugin(null);
    }
    this.adapter = adapter;
    if (adapter != null) adapter.setPlugin(this);
  }

  public AdAdapter<?> getAdsAdapter() {
    return adsAdapter;
  }

  public void setAdsAdapter(AdAdapter<?> adsAdapter) {
    if (this.adsAdapter != null && this.adsAdapter != adsAdapter) {
      this.adsAdapter.setPlugin(null);
    }
    this.adsAdapter = adsAdapter;
    if (adsAdapter != null) adsAdapter.setPlugin(this);
  }

  public Activity getActivity() {
    return activity;
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /** True while the content adapter's view has started. */
  public boolean isStarted() {
    return adapter != null && adapter.isStarted();
  }

  /** An error outside any view goes to the app session. */
  public void fireError(String message, String code, String metadata) {
    Map<String, String> dimensions = new HashMap<>();
    dimensions.put("code", code);
    dimensions.put("message", message);
    dimensions.put("metadata", metadata);
    infinity.fireEvent("error", dimensions);
  }
}
