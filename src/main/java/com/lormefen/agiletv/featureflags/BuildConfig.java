package com.lormefen.agiletv.featureflags;

public abstract class BuildConfig {
  public static final Long UNLEASH_AUTOPOLL_INTERVAL_SECONDS = Long.valueOf(3600L);
}
