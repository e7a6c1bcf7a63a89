package com.blockchain.centralizedtrading.status

import androidx.lifecycle.viewModelScope
import com.blockchain.api.paymentmethods.models.SimpleBuyConfirmationAttributes
import com.blockchain.centralizedtrading.common.CentralizedTradingConfigMediator
import com.blockchain.centralizedtrading.common.toConfigNotNull
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponse
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderResponseState
import com.blockchain.centralizedtrading.domain.CentralizedTradingOrderTypeOption
import com.blockchain.centralizedtrading.domain.CentralizedTradingSource
import com.blockchain.centralizedtrading.domain.CentralizedTradingTransactionService
import com.blockchain.centralizedtrading.domain.QuoteAmount
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.data.map
import com.blockchain.internalnotifications.NotificationEvent
import com.blockchain.internalnotifications.NotificationTransmitter
import com.blockchain.outcome.Outcome
import info.blockchain.balance.Money
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Places the order on the checkout's quote: creates the trade, confirms it and reads it back until
 * it is done, then shows it as pending, successful or failed.
 */
class CentralizedTradingStatusViewModel(
    private val quoteId: String,
    private val amountReceived: BigDecimal,
    private val orderType: CentralizedTradingOrderTypeOption,
    private val configMediator: CentralizedTradingConfigMediator,
    private val transactionService: CentralizedTradingTransactionService,
    private val notificationTransmitter: NotificationTransmitter,
) : MviViewModel<
    CentralizedTradingStatusIntent,
    CentralizedTradingStatusViewState,
    CentralizedTradingStatusModelState,
    CentralizedTradingStatusNavigation,
    ModelConfigArgs.NoArgs,
    >(CentralizedTradingStatusModelState()) {

    init {
        viewModelScope.launch {
            handleConfigData(configMediator.configFlow.toConfigNotNull().first())
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun CentralizedTradingStatusModelState.reduce() = CentralizedTradingStatusViewState(
        order = config.map { config ->
            CentralizedTradingOrderUi(
                direction = config.direction,
                source = when (val source = config.source) {
                    is CentralizedTradingSource.CryptoAccount -> CentralizedTradingStatusSourceUi.Crypto(source.getCurrency())
                    is CentralizedTradingSource.FiatPaymentMethod -> CentralizedTradingStatusSourceUi.FiatPaymentMethod
                },
                target = config.target,
                amount = config.amount.currencyAmount,
                quoteAmount = Money.fromMajor(config.target, amountReceived),
            )
        },
        status = orderStatus.map {
            when (it) {
                CentralizedTradingOrderState.Pending -> CentralizedTradingOrderStateUi.Pending
                CentralizedTradingOrderState.Successful -> CentralizedTradingOrderStateUi.Successful
                is CentralizedTradingOrderState.AwaitingCvv -> CentralizedTradingOrderStateUi.AwaitingCvv(it.cvvLength)
                CentralizedTradingOrderState.Awaiting3ds -> CentralizedTradingOrderStateUi.Awaiting3ds
            }
        },
        canDismiss = orderStatus !is DataResource.Loading,
    )

    override suspend fun handleIntent(
        modelState: CentralizedTradingStatusModelState,
        intent: CentralizedTradingStatusIntent
    ) {
        when (intent) {
            CentralizedTradingStatusIntent.VerificationCvvComplete -> {
                updateState { it.copy(verificationCvvDone = true) }
                modelState.orderId?.let { pollOrder(it) }
            }
            is CentralizedTradingStatusIntent.Verification3dsComplete -> {
                updateState { it.copy(verification3dsDone = true) }
                if (intent.isVerified) {
                    modelState.orderId?.let { pollOrder(it) }
                } else {
                    updateState { it.copy(orderStatus = DataResource.Error(CentralizedTradingStatusError.CardProvider)) }
                }
            }
            is CentralizedTradingStatusIntent.GooglePayConfirmationSuccessful -> {
                val config = modelState.config.dataOrNull() ?: return
                val orderId = modelState.orderId ?: return
                confirm(orderId, config.source, SimpleBuyConfirmationAttributes(googlePayPayload = intent.paymentData.toJson()))
            }
            CentralizedTradingStatusIntent.GooglePayConfirmationFailed -> updateState {
                it.copy(orderStatus = DataResource.Error(CentralizedTradingStatusError.GooglePay))
            }
            CentralizedTradingStatusIntent.CrossSell -> navigate(CentralizedTradingStatusNavigation.CrossSell(null))
        }
    }

    /** Creates the trade on the quote, with the schedule of a recurring buy, and confirms it. */
    internal suspend fun createOrder() {
        val config = modelState.config.dataOrNull() ?: return
        val created = transactionService.createOrder(
            quoteId = quoteId,
            amount = QuoteAmount(config.amount.currencyAmount),
            source = config.source,
            target = config.target,
            recurringBuyFrequency = (orderType as? CentralizedTradingOrderTypeOption.RecurringBuy)?.rbFrequency,
        )
        when (created) {
            is Outcome.Success -> {
                updateState { it.copy(orderId = created.value.id) }
                confirm(created.value.id, config.source)
            }
            is Outcome.Failure -> fail()
        }
    }

    private suspend fun confirm(
        orderId: String,
        source: CentralizedTradingSource,
        attributes: SimpleBuyConfirmationAttributes? = null,
    ) {
        when (val confirmed = transactionService.confirmOrder(orderId, source, attributes, modelState.googlePayBeneficiaryId)) {
            is Outcome.Success -> {
                updateState { it.copy(orderConfirmed = true) }
                onOrder(confirmed.value)
            }
            is Outcome.Failure -> fail()
        }
    }

    /** Reads the trade back until it leaves the pending states, a few times at most. */
    private suspend fun pollOrder(orderId: String) {
        repeat(POLL_ATTEMPTS) {
            val order = transactionService.getOrder(orderId)
            if (order !is Outcome.Success) return fail()
            if (order.value.state !in PENDING) return onOrder(order.value)
            updateState { it.copy(orderStatus = DataResource.Data(CentralizedTradingOrderState.Pending)) }
            delay(POLL_INTERVAL_MS)
        }
    }

    private suspend fun onOrder(order: CentralizedTradingOrderResponse) {
        when (order.state) {
            CentralizedTradingOrderResponseState.FINISHED -> {
                updateState { it.copy(orderStatus = DataResource.Data(CentralizedTradingOrderState.Successful)) }
                // The trade moved the trading balances: the screens that show them load again.
                notificationTransmitter.postEvent(NotificationEvent.TradingTransaction)
                modelState.config.dataOrNull()?.let { config ->
                    navigate(
                        CentralizedTradingStatusNavigation.TriggerEvent(
                            orderId = order.id,
                            direction = config.direction,
                            tradedAmount = config.amount.currencyAmount,
                            fiatAmount = config.amount.fiatAmount,
                            revenue = order.revenue,
                        )
                    )
                }
            }
            in PENDING -> {
                if (order.attributes?.needCvv == true) {
                    updateState { it.copy(orderStatus = DataResource.Data(CentralizedTradingOrderState.AwaitingCvv(CVV_LENGTH))) }
                } else {
                    pollOrder(order.id)
                }
            }
            else -> fail()
        }
    }

    private fun fail() = updateState { it.copy(orderStatus = DataResource.Error(CentralizedTradingStatusError.Generic)) }

    companion object {
        private val PENDING = setOf(
            CentralizedTradingOrderResponseState.PENDING_CONFIRMATION,
            CentralizedTradingOrderResponseState.PENDING_EXECUTION,
            CentralizedTradingOrderResponseState.PENDING_DEPOSIT,
        )
        private const val POLL_ATTEMPTS = 10
        private const val POLL_INTERVAL_MS = 1_000L
        private const val CVV_LENGTH = 3
    }
}
