package com.blockchain.paymentmethods.card.addnew;

import com.blockchain.domain.paymentmethods.model.CardRejectionState;

import kotlin.coroutines.Continuation;

public interface AddCardProvider {
  Object bootstrapTokenization(Continuation continuation);

  void onCardAdded();

  Object pollUntilLinked(String str, Continuation<? super AddedCardResult> continuation);

  /**
   * By default every BIN is treated as not rejected. Only implementations that override
   * checkBinRejection can reject a card by BIN.
   */
  static Object checkBinRejection$suspendImpl(AddCardProvider this_, String bin, Continuation continuation) {
    return CardRejectionState.NotRejected.INSTANCE;
  }

  default Object checkBinRejection(String bin, Continuation continuation) {
    return checkBinRejection$suspendImpl(this, bin, continuation);
  }
}
