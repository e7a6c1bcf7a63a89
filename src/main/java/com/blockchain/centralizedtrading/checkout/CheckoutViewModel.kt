package com.blockchain.centralizedtrading.checkout

import com.blockchain.centralizedtrading.common.CentralizedTradingConfigMediator
import com.blockchain.centralizedtrading.common.toConfigNotNull
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.domain.QuoteAmount
import com.blockchain.centralizedtrading.enteramount.toViewState
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.componentlib.button.ButtonState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.outcome.Outcome
import com.blockchain.stringResources.R
import kotlinx.coroutines.flow.first

/**
 * The checkout of a buy, sell or swap (this version: brokerage quotes on the trading accounts): the
 * trade set up on the enter-amount screen, quoted by the brokerage; Confirm goes to the status
 * screen, which places the order on the quote.
 */
internal class CentralizedTradingCheckoutViewModel(
    private val orderType: CentralizedTradingOrderTypeOption,
    private val configMediator: CentralizedTradingConfigMediator,
    private val transactionService: CentralizedTradingTransactionService,
) : MviViewModel<
    CentralizedTradingCheckoutIntent,
    CentralizedTradingCheckoutViewState,
    CentralizedTradingCheckoutModelState,
    CentralizedTradingCheckoutNavigation,
    ModelConfigArgs.NoArgs,
    >(CentralizedTradingCheckoutModelState()) {

    init {
        // Limit orders go to advanced trading from the order-type sheet and never reach here.
        check(orderType !is CentralizedTradingOrderTypeOption.AdvTrading) { "limit orders are placed in advanced trading" }
        onIntent(CentralizedTradingCheckoutIntent.LoadQuote)
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CentralizedTradingCheckoutModelState.reduce() = CentralizedTradingCheckoutViewState(
        config = config.map { data ->
            CentralizedTradingCheckoutConfigUi(
                direction = data.direction,
                source = when (val source = data.source) {
                    is CentralizedTradingSource.CryptoAccount -> CentralizedTradingCheckoutSourceUi.Crypto(source.getCurrency())
                    is CentralizedTradingSource.FiatPaymentMethod -> CentralizedTradingCheckoutSourceUi.PaymentMethod(
                        source.getCurrency(), source.method.toViewState()
                    )
                },
                target = data.target,
                amount = data.amount.currencyAmount,
                fiatAmount = data.amount.fiatAmount,
            )
        },
        quote = quote,
        checkoutItems = checkoutItems(),
        recurringBuy = CentralizedTradingCheckoutRecurringBuy.None,
        buttonStatus = CentralizedTradingCheckoutButton(
            when (quote) {
                is DataResource.Data -> ButtonState.Enabled
                DataResource.Loading -> ButtonState.Loading
                is DataResource.Error -> ButtonState.Disabled
            }
        ),
    )

    private fun CentralizedTradingCheckoutModelState.checkoutItems(): List<CentralizedTradingCheckoutItem> {
        val config = config.dataOrNull() ?: return emptyList()
        val quote = quote.dataOrNull()
        return listOfNotNull(
            CentralizedTradingCheckoutItem(R.string.common_from, config.amount.currencyAmount.toStringWithSymbol()),
            quote?.let { CentralizedTradingCheckoutItem(R.string.checkout_exchange_rate, it.rate.toStringWithSymbol()) },
            quote?.let { CentralizedTradingCheckoutItem(R.string.fees, it.feeDetails.fee.toStringWithSymbol()) },
            quote?.let { CentralizedTradingCheckoutItem(R.string.common_to, it.amountToReceive.toStringWithSymbol()) },
            (orderType as? CentralizedTradingOrderTypeOption.RecurringBuy)?.let {
                CentralizedTradingCheckoutItem(R.string.coinview_rb_card_title, it.rbFrequency.name.lowercase().replaceFirstChar { c -> c.uppercase() })
            },
        )
    }

    override suspend fun handleIntent(
        modelState: CentralizedTradingCheckoutModelState,
        intent: CentralizedTradingCheckoutIntent
    ) {
        when (intent) {
            CentralizedTradingCheckoutIntent.LoadQuote -> {
                val config = configMediator.configFlow.toConfigNotNull().first()
                updateState { it.copy(config = DataResource.Data(config), quote = DataResource.Loading) }
                val quote = transactionService.quote(
                    source = config.source,
                    target = config.target,
                    amount = QuoteAmount(config.amount.currencyAmount),
                )
                updateState {
                    it.copy(
                        quote = when (quote) {
                            is Outcome.Success -> DataResource.Data(quote.value)
                            is Outcome.Failure -> DataResource.Error(quote.failure)
                        }
                    )
                }
            }
            CentralizedTradingCheckoutIntent.Confirm -> {
                val quote = modelState.quote.dataOrNull() ?: return
                navigate(CentralizedTradingCheckoutNavigation.Status(quote, orderType))
            }
        }
    }
}
