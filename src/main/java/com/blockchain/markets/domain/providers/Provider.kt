package com.blockchain.markets.domain.providers

/**
 * Provider description; onBoardingSteps is untyped.
 */
interface Provider {
    val enabled: Boolean
    val id: String
    val onBoardingSteps: Set<*>
}
