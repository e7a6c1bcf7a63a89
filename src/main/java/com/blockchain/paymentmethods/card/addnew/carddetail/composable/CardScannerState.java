/*
 * Lets callers ask whether card scanning is available and start a scan.
 */
package com.blockchain.paymentmethods.card.addnew.carddetail.composable;

public interface CardScannerState {
  boolean isAvailable();

  void launch();
}
