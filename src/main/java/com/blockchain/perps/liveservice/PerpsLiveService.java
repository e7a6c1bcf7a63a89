/*
 * Declares a live-data service whose callers connect, subscribe or unsubscribe sets of asset IDs,
 * observe prices, candles, user, toast, onboarding and status streams, and then disconnect.
 */
package com.blockchain.perps.liveservice;

import java.util.Set;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PerpsLiveService
{
    @NotNull
    Flow getLiveUpdatesStatus();

    @NotNull
    Flow getPrices();

    /**
     * Candles are exposed as a StateFlow, which always holds a current value, while the other
     * streams are typed as plain Flow.
     */
    @NotNull
    StateFlow getCandles();

    @NotNull
    Flow getUser();

    @NotNull
    Flow getToastNotifications();

    @NotNull
    Flow getOnBoarding();

    void subscribe( @NotNull Set thirdPartyAssetID );

    void unSubscribe( @NotNull Set thirdPartyAssetID );

    /**
     * Connecting suspends, while disconnect returns without suspending.
     */
    @Nullable
    Object connect( @NotNull Continuation $completion );

    void disconnect();
}
