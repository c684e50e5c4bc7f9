package com.lormefen.agiletv;

public abstract class BuildConfig {
  public static final Integer ITAAS_INSTANCE_ID = 90;
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.lormefen.agiletv";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "agileProduction";
  public static final String FLAVOR_brand = "agile";
  public static final String FLAVOR_environment = "production";
  public static final String VERSION_NAME = "1.6.0.2";
  // Root of every backend the app calls; the system property "agiletv.backend.url" overrides it.
  public static final String BACKEND_URL = "http://localhost:8080/";
  public static final boolean STB_APP = false;
  public static final boolean ENABLE_FIREBASE_ANALYTICS = true;
}
