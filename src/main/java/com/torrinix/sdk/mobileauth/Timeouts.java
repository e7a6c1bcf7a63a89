/*
 * An immutable pair of network and connection timeouts; AuthConfig fills both in milliseconds.
 */
package com.torrinix.sdk.mobileauth;

public class Timeouts {

  public final int network;
  public final int connection;

  public Timeouts(int network, int connection) {
    this.network = network;
    this.connection = connection;
  }

  public int getNetwork() {
    return network;
  }

  public int getConnection() {
    return connection;
  }
}
