package com.blockchain.predictions.domain.onboarding;

import kotlin.coroutines.Continuation;

public interface OnboardingService {
    /**
     * A synchronous read. markPredictionsIntroAsSeen is the matching synchronous write.
     */
    boolean isPredictionsIntroShown();

    Object introScreens(Continuation $completion);

    void markPredictionsIntroAsSeen();
}
