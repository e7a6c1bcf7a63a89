package com.blockchain.paymentmethods.card.verification;

import kotlin.coroutines.Continuation;

public interface CvvVerificationProvider {
  Object lookupCard(String paymentMethodId, Continuation continuation);

  /**
   * The CVV is passed as a vgsAlias string; both calls suspend.
   */
  Object submitCvv(String cardId, String vgsAlias, Continuation continuation);
}
