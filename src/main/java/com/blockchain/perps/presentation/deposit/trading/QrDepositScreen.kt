/*
 * Wraps the shared markets QR deposit screen for perps and supplies two values it loads itself.
 * One effect finds the provider's minimum deposit for the currency's network ticker. Another
 * converts the crypto network fee into the markets fiat currency. Both values start null, so the
 * shared screen first renders without them and updates once they arrive.
 */
package com.blockchain.perps.presentation.deposit.trading

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.data.firstOutcome
import com.blockchain.koin.payloadScope
import com.blockchain.markets.domain.MarketFeature
import com.blockchain.markets.domain.marketsFiat
import com.blockchain.outcome.getOrNull
import com.blockchain.perps.domain.providers.ProvidersService
import info.blockchain.balance.AssetCatalogue
import info.blockchain.balance.Currency
import info.blockchain.balance.Money
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun QrDepositScreen(currency: Currency, address: String, fees: Money, tag: Long?, onClick: () -> Unit) {
    var minDeposit: Money? by remember { mutableStateOf(null) }
    var feesFiat: Money? by remember { mutableStateOf(null) }

    // Keyed on payloadScope, so the service is resolved once per scope rather than on every
    // recomposition.
    val service: ProvidersService = remember(payloadScope) { payloadScope.get() }
    val manager: ExchangeRatesDataManager = koinInject(scope = payloadScope)
    val catalogue: AssetCatalogue = koinInject()
    // Reruns when the network ticker changes. If the provider call fails or lists no matching
    // deposit token, minDeposit stays null.
    LaunchedEffect(currency.networkTicker) {
        // Cleared first so that a minimum from the previous ticker is not shown while the new
        // lookup runs.
        minDeposit = null
        launch {
            service.provider()
                .getOrNull()
                ?.tradingDepositTokens
                ?.find { it.asset.networkTicker == currency.networkTicker }
                ?.let {
                    minDeposit = it.minDepositAmount
                }
        }
    }
    // Keyed on fees, so a new fee amount is converted again; feesFiat is not cleared, so the old
    // value shows until the new one is ready.
    LaunchedEffect(fees) {
        launch {
            val fiat = try {
                marketsFiat(catalogue)
            } catch (e: Throwable) {
                null
            } ?: return@launch
            manager.exchangeRate(fees.currency, fiat)
                .firstOutcome()
                .getOrNull()
                ?.convert(fees)
                .let {
                    feesFiat = it
                }
        }
    }
    com.blockchain.markets.presentation.deposit.QrDepositScreen(
        feature = MarketFeature.Perps,
        currency = currency,
        walletAddress = address,
        networkFeeCrypto = fees,
        networkFeeFiat = feesFiat,
        etaMillis = tag,
        minDepositCrypto = minDeposit,
        onCloseClicked = onClick
    )
}
