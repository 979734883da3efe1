package jp.co.selratia.yokohamagomi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.selratia.yokohamagomi";
  public static final String BUILD_TYPE = "release";
  // The search page's address; the system property mictionary.base.url points it elsewhere, such as
  // at the search page stand-in on this machine.
  public static final String MICTIONARY_BASE_URL =
      System.getProperty("mictionary.base.url", "https://cgi.city.yokohama.lg.jp/shigen/bunbetsu/search2.html");
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "1.11.0";
}
