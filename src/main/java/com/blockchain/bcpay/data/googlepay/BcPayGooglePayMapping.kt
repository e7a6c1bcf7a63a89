@file:JvmName("BcPayGooglePayRepositoryKt")

package com.blockchain.bcpay.data.googlepay

import com.blockchain.api.bcpay.generated.api.MobilePaymentsApi
import info.blockchain.balance.FiatCurrency

/**
 * Matches the network ticker to an enum constant by exact name; any other ticker gives null, so
 * callers must handle unsupported currencies.
 */
fun FiatCurrency.toQuery(): MobilePaymentsApi.CurrencyGetGooglePayInfo? =
    runCatching { MobilePaymentsApi.CurrencyGetGooglePayInfo.valueOf(networkTicker) }.getOrNull()
