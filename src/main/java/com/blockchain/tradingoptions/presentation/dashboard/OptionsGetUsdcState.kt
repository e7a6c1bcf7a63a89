package com.blockchain.tradingoptions.presentation.dashboard

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.tradingoptions.domain.position.OptionsPosition
import com.blockchain.tradingoptions.domain.Async
import info.blockchain.balance.Currency
import java.math.BigDecimal


enum class CurrencyRequest {
    BUY_USDC,
    ESCROW_USDC,
}

sealed interface OptionsGetUsdcIntent : Intent<OptionsGetUsdcModelState>

data class RequestCurrency(val action: CurrencyRequest) : OptionsGetUsdcIntent

sealed interface OptionsGetUsdcEffect

/** Buy the settlement currency; null when it could not be fetched. */
data class OpenSettlement(val currency: Currency?) : OptionsGetUsdcEffect

/** Move the settlement currency from the trading account; null when it has none. */
data class OpenTradingAccount(val account: com.blockchain.coincore.SingleAccount?) : OptionsGetUsdcEffect

data class OptionsGetUsdcModelState(
    val availableActions: Set<CurrencyRequest>?,
    val settlementCurrency: Currency?,
    val tradingAccount: com.blockchain.coincore.SingleAccount?,
) : ModelState

data class OptionsGetUsdcViewState(val availableActions: Set<CurrencyRequest>?) : ViewState
