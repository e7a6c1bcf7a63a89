/*
 * Models the rows a deposit checkout can show as a closed set of kinds, each with a fixed string
 * key; Apy, Duration and AutoRenew carry row data, while Type and From carry none.
 */
package com.blockchain.earn.savings.deposit.checkout.composable

import com.blockchain.savings.FixedTermSavingsMaturity

sealed interface CheckoutRow {
    /**
     * Each kind sets a constant value here, so two rows of the same kind share one key.
     */
    val key: String

    data class Apy(val value: String, val hasBoost: Boolean) : CheckoutRow {
        override val key: String = "apy"
    }

    data class Duration(
        val maturity: FixedTermSavingsMaturity,
        val range: String?
    ) : CheckoutRow {
        override val key: String = "duration"
    }

    data class AutoRenew(val enabled: Boolean) : CheckoutRow {
        override val key: String = "autoRenew"
    }

    data object Type : CheckoutRow {
        override val key: String = "type"
    }

    data object From : CheckoutRow {
        override val key: String = "from"
    }
}
