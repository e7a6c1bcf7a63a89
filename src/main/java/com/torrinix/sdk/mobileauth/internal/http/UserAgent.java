/*
 * Builds a default User-Agent string from the SDK version, Android release and device name.
 */
package com.torrinix.sdk.mobileauth.internal.http;

import android.os.Build;

public class UserAgent {
  private static final String SDK_VERSION = "2.9.1";

  private static String getDeviceName() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // Avoids repeating the maker when the model already starts with it, ignoring case.
    if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
      return model;
    } else {
      return manufacturer + " " + model;
    }
  }

  public static String getDefault() {
    return "Prove SDK;version="
        + SDK_VERSION
        + ";os=Android "
        + Build.VERSION.RELEASE
        + ";device="
        + getDeviceName();
  }
}
