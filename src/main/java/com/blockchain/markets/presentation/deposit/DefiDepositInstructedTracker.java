package com.blockchain.markets.presentation.deposit;

import java.math.BigDecimal;

import kotlin.coroutines.Continuation;

public interface DefiDepositInstructedTracker {
  /**
   * Suspend function; the Continuation receives the result once tracking completes.
   */
  Object track(String assetTicker, BigDecimal amount, Continuation continuation);
}
