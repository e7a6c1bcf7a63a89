package com.blockchain.predictions.domain.user;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface UserOnBoardingService {
    Object syncUserOnboarding(Continuation $completion);

    Object startLiveUpdates(Continuation $completion);

    /**
     * Returns a Flow directly, unlike the suspending calls. disconnect is likewise not suspending.
     */
    Flow liveOnBoarding();

    void disconnect();

    Object depositWalletAddress(Continuation $completion);

    Object getPredictionsEligibility(Continuation $completion);
}
