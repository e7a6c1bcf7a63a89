package com.blockchain.centralizedtrading.checkout

import com.blockchain.centralizedtrading.common.CentralizedTradingConfigData
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderDirection
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingQuote
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** The trade from the enter-amount screen and the quote the brokerage gives for it. */
internal data class CentralizedTradingCheckoutModelState(
    val config: DataResource<CentralizedTradingConfigData> = DataResource.Loading,
    val quote: DataResource<CentralizedTradingQuote> = DataResource.Loading,
) : ModelState

/** What the checkout shows of the trade: what is paid, what is got, and in which direction. */
internal data class CentralizedTradingCheckoutConfigUi(
    val direction: CentralizedTradingOrderDirection,
    val source: CentralizedTradingCheckoutSourceUi,
    val target: Currency,
    val amount: Money,
    val fiatAmount: Money,
)

/** One line of the checkout: what it is and its value. */
internal data class CentralizedTradingCheckoutItem(
    val title: Int,
    val value: String,
)

/** The confirm button. */
internal data class CentralizedTradingCheckoutButton(
    val state: ButtonState,
)

internal sealed class CentralizedTradingCheckoutIntent : Intent<CentralizedTradingCheckoutModelState> {
    data object LoadQuote : CentralizedTradingCheckoutIntent()

    data object Confirm : CentralizedTradingCheckoutIntent() {
        override fun isValidFor(modelState: CentralizedTradingCheckoutModelState) =
            modelState.quote is DataResource.Data
    }
}

internal sealed class CentralizedTradingCheckoutNavigation : NavigationEvent {
    data class Status(
        val quote: CentralizedTradingQuote,
        val orderType: CentralizedTradingOrderTypeOption,
    ) : CentralizedTradingCheckoutNavigation()
}
