package com.blockchain.predictions.domain.liveservice

import com.blockchain.markets.domain.user.LiveOnboarding
import com.blockchain.predictions.domain.toasts.ToastNotification
import kotlinx.coroutines.flow.Flow

/**
 * connect suspends, while disconnect is a plain, non-suspending call.
 */
interface PredictionsLiveService {
    suspend fun connect()

    fun disconnect()

    val liveUser: Flow<LiveUser>

    val onBoarding: Flow<LiveOnboarding>

    val liveUpdatesStatus: Flow<PredictionsSocketStatus>

    val toastNotifications: Flow<ToastNotification>

    val outcomePrices: Flow<Map<String, LiveOutcomePrice>>

    /**
     * Takes a set of ids, so the same id is never passed twice. unSubscribe has the same shape.
     */
    suspend fun subscribe(ids: Set<Subscription>)

    suspend fun unSubscribe(ids: Set<Subscription>)
}
