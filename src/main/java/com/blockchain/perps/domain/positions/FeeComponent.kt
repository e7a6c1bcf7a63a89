/*
 * Fee parts of a quote, where each type reports a fixed index: the company fee 0 and the provider
 * fee 1. Percentages are kept as strings.
 */
package com.blockchain.perps.domain.positions

import com.blockchain.perps.domain.providers.Provider

sealed class FeeComponent {
    abstract val index: Int
    data class CompanyFee(val feePercentage: String) : FeeComponent() {
        override val index: Int
            get() = 0
    }
    data class ProviderFee(val provider: Provider, val feePercentage: String) : FeeComponent() {
        override val index: Int
            get() = 1
    }
}
