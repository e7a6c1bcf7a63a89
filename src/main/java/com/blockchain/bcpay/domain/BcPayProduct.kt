package com.blockchain.bcpay.domain

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

/** The products that pay through BC Pay; each has its own api key and client. */
enum class BcPayProduct {
    PERPS,
    DEFI,
    PREDICTIONS
}

/**
 * Analytics flow label for this product. These fixed strings are the flow names analytics
 * receives.
 */
fun BcPayProduct.analyticsFlowLabel(): String = when (this) {
    BcPayProduct.PERPS -> "PERPS_DEPOSIT"
    BcPayProduct.PREDICTIONS -> "PREDICTIONS_DEPOSIT"
    BcPayProduct.DEFI -> "DEFI_BUY"
}

/**
 * Koin qualifier for this product instance: the enum constant's name, so definitions and lookups
 * must both go through this function.
 */
fun BcPayProduct.koinQualifier(): Qualifier = named(name)
