package com.blockchain.markets.presentation.deposit;

import kotlin.coroutines.Continuation;

public interface DefiDepositDestinationProvider {
  /**
   * Suspend function: the result comes back through the Continuation, or directly if no suspension
   * is needed.
   */
  Object destination(String assetTicker, Continuation continuation);
}
