package com.blockchain.predictions.domain.deposit

import info.blockchain.balance.ExchangeRate
import info.blockchain.balance.Money
import java.math.RoundingMode

/**
 * This currently abstracts 2 different deposit minimums. First comes from the predictions engine
 * and is denoted by the [engineMinCrypto]. Second comes from checkout and is denoted by the
 * [checkoutMinUsd]. The [cryptoToUsd] is checked for null before use in any of the functions.
 */
data class MinDepositLimits(
    val engineMinCrypto: Money?,
    val checkoutMinUsd: Money?,
    val cryptoToUsd: ExchangeRate?,
) {

    /**
     * The engine minimum is checked first, in crypto. The USD checkout minimum applies only when a
     * rate exists, and rounding up lets borderline amounts pass.
     */
    fun isBelowMin(crypto: Money): Boolean {
        return when {
            engineMinCrypto != null && crypto < engineMinCrypto -> true
            checkoutMinUsd == null -> false
            else -> cryptoToUsd?.let { exchange ->
                exchange.convert(value = crypto, roundingMode = RoundingMode.UP) < checkoutMinUsd
            } ?: false
        }
    }

    /**
     * The result is in crypto or USD, depending on which minimum wins.
     */
    fun belowMinAmount(crypto: Money): Money {
        val isCheckoutMinGreater = when {
            checkoutMinUsd == null -> false
            cryptoToUsd == null -> false
            else -> cryptoToUsd.convert(crypto, RoundingMode.UP) < checkoutMinUsd
        }

        val isEngineMinGreater = when {
            engineMinCrypto == null -> false
            else -> crypto < engineMinCrypto
        }

        return when {
            isCheckoutMinGreater && isEngineMinGreater && cryptoToUsd != null -> {
                // When both are breached, the minimum worth more in USD wins. For example, 0.002
                // BTC at 50,000 is 100 USD, which beats a 50 USD checkout minimum.
                if (cryptoToUsd.convert(engineMinCrypto!!, RoundingMode.UP) > checkoutMinUsd!!) {
                    engineMinCrypto
                } else {
                    checkoutMinUsd
                }
            }
            isCheckoutMinGreater -> checkoutMinUsd!!
            isEngineMinGreater -> engineMinCrypto!!
            else -> checkoutMinUsd ?: engineMinCrypto ?: crypto
        }
    }
}
