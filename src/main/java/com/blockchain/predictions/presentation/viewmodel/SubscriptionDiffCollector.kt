package com.blockchain.predictions.presentation.viewmodel

import com.blockchain.predictions.domain.liveservice.Subscription
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * Subscribes to live prices for newly emitted ids, unsubscribes from ids no longer present,
 * and then remembers the emitted set as the current subscriptions.
 */
internal class SubscriptionDiffCollector(
    private val subscribed: Ref.ObjectRef<Set<String>>,
    private val viewModel: PredictionsDashboardViewModel,
) : FlowCollector<Set<String>> {
    override suspend fun emit(value: Set<String>) {
        // With subscribed {a, b} and value {b, c}, this gives {c} and the unsubscribe step below
        // gives {a}; b is left alone.
        val toSubscribe = value - subscribed.element
        // Empty differences skip the service call entirely.
        if (toSubscribe.isNotEmpty()) {
            viewModel.predictionsLiveService.subscribe(
                subscriptions = toSubscribe.map {
                    Subscription.LivePrice(it)
                }.toSet(),
            )
        }
        val toUnsubscribe = subscribed.element - value
        if (toUnsubscribe.isNotEmpty()) {
            viewModel.predictionsLiveService.unSubscribe(
                subscriptions = toUnsubscribe.map {
                    Subscription.LivePrice(it)
                }.toSet(),
            )
        }
        // Stored only after both calls return, so an exception in either leaves the old set for
        // the next diff.
        subscribed.element = value
    }
}
