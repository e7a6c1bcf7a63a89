/*
 * Holds the network and connection timeouts, the network keep-alive time and the test-mode flag
 * for authentication. Instances come only from defaults() or the Builder, and the Builder can set
 * only testMode.
 */
package com.torrinix.sdk.mobileauth;

public class AuthConfig {

  public int networkTimeout = 10000;   // ms
  public int connectionTimeout = 10000; // ms
  public int keepNetworkActiveTime = 1000 * 120; // 2 min.
  public boolean testMode = false;

  private AuthConfig() {
  }

  public boolean isTestMode() {
    return testMode;
  }

  /**
   * Builds a new Timeouts from the current fields on each call; by default both timeouts are 10000
   * ms.
   */
  public Timeouts getTimeouts() {
    return new Timeouts(networkTimeout, connectionTimeout);
  }

  public int getKeepNetworkActiveTime() {
    return keepNetworkActiveTime;
  }

  public static AuthConfig defaults() {
    return new AuthConfig();
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {

    public AuthConfig config;

    public Builder() {
      config = new AuthConfig();
    }

    public Builder testMode(boolean testMode) {
      config.testMode = testMode;
      return this;
    }

    public AuthConfig build() {
      return config;
    }
  }
}
