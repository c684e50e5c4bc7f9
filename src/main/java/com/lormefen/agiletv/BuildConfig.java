package com.lormefen.agiletv;

public abstract class BuildConfig {
  public static final Integer ITAAS_INSTANCE_ID = 90;
}
