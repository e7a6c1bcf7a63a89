package com.blockchain.composable

/** A capability of a payment method (deposit, withdraw, buy…) as its view state lists it; no screen in the build reads it yet. */
sealed interface PaymentMethodCapabilityViewState

/** Whether a payment method's capability is available; no screen in the build reads it yet. */
sealed interface PaymentMethodCapabilityAvailability
