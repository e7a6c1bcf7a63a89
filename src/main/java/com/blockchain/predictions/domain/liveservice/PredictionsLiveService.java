package com.blockchain.predictions.domain.liveservice;

import java.util.Set;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * connect suspends, while disconnect is a plain, non-suspending call.
 */
public interface PredictionsLiveService {
    Object connect(Continuation $completion);

    void disconnect();

    Flow getLiveUser();

    Flow getOnBoarding();

    Flow getLiveUpdatesStatus();

    Flow getToastNotifications();

    Flow getOutcomePrices();

    /**
     * Takes a set of ids, so the same id is never passed twice. unSubscribe has the same shape.
     */
    Object subscribe(Set ids, Continuation $completion);

    Object unSubscribe(Set ids, Continuation $completion);
}
