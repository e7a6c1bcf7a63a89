/*
 * Runs a bank transfer deposit for a fixed destination and amount. It gets a quote, opens a
 * funding order for that quote and then re-fetches the order until the order carries payment
 * instructions or ends. Every step writes to the shared DepositState, which holds the loading
 * flag, order id, instructions, amount and status text, and reduce copies those fields into the
 * view state. StartIntent reruns the whole sequence. ContinueIntent navigates onward only after
 * polling has stored both an order id and an amount.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import info.blockchain.balance.CryptoValue
import java.util.UUID
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.bcpay.domain.banktransfer.ErrorMapper
import com.blockchain.bcpay.domain.banktransfer.OrderService
import com.blockchain.bcpay.domain.banktransfer.OrderType
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.Outcome.Failure as OutcomeFailure
import com.blockchain.outcome.Outcome.Success as OutcomeSuccess
import com.blockchain.bcpay.domain.banktransfer.PaymentDestination
import com.blockchain.bcpay.domain.banktransfer.QuoteService
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

class BcPayBankTransferDepositViewModel(
    val destination: PaymentDestination,
    val amount: CryptoValue,
    val paymentMethods: BcPayPaymentMethodsService,
    val quoteService: QuoteService,
    val orderService: OrderService,
    val errorMapper: ErrorMapper
) : MviViewModel<
    DepositIntent,
    DepositViewState,
    DepositState,
    BankTransferNavigation,
    ViewArgs>(
    DepositState(true, DepositStep.Quote, null, null, null, null)
) {
    /**
     * Holds the running quote, order and poll coroutine so that start can cancel it before
     * launching another one; otherwise two pollers could write to the same state.
     */
    private var job: Job? = null

    init {
        // The flow begins when the view model is constructed, not when the view is created,
        // because viewCreated does nothing.
        start()
    }

    override fun viewCreated(viewState: ViewArgs) {
    }

    private fun start() {
        job?.cancel()
        updateState {
            // Clearing statusName removes the text of an earlier failure while a retry is loading.
            copy(isLoading = true, statusName = null)
        }
        // Requests a quote, initiates an order for it and polls that order for its deposit details.
        job = viewModelScope.launch {
            quoteService
                .getQuote(destination = destination, amount = amount)
                .flatMap { quote ->
                    orderService.initiateOrder(
                        orderType = OrderType.FUNDING,
                        quoteId = quote.quoteId,
                        destination = destination.currency()
                    ).map { order ->
                        updateState {
                            // The order id is stored before polling begins, so it is already in
                            // state when the instructions arrive.
                            copy(orderId = order.toString())
                        }
                        // The launched coroutine stays busy until polling ends; polling failures
                        // are handled inside pollForDepositDetails, not by the doOnFailure below.
                        pollForDepositDetails(order)
                    }
                }.doOnFailure { error ->
                    val errorMessage = errorMapper.map(error)
                    // The status text falls back from the mapped user message, to the mapped
                    // message, to the raw error message, and finally to an empty string.
                    updateState {
                        copy(
                            isLoading = false,
                            statusName = errorMessage.userMessage ?: errorMessage.message ?: error.message ?: "",
                        )
                    }
                }
        }
    }

    override suspend fun handleIntent(modelState: DepositState, intent: DepositIntent) {
        when (intent) {
            StartIntent -> start()
            // If either the order id or the amount is still null, for example when Continue is
            // tapped before instructions arrive, the intent is silently ignored.
            ContinueIntent -> modelState.orderId?.let { orderId ->
                modelState.amount?.let { current ->
                    navigate(
                        BankTransferNavigation(
                            orderId,
                            destination.currency(),
                            current,
                            destination.paymentMethodId()
                        )
                    )
                }
            }
        }
    }

    override fun reduce(state: DepositState): DepositViewState =
        DepositViewState(
            isLoading = state.isLoading,
            step = state.step,
            instructions = state.instructions,
            statusName = state.statusName
        )

    // Polls the order every two seconds until it has deposit instructions, reaches a terminal state or fails.
    suspend fun pollForDepositDetails(orderId: UUID) {
        // Returns at once when the calling coroutine has already been cancelled, so no request is
        // made.
        if (coroutineContext.isActive.not()) return
        var orderOutcome = orderService.getOrder(orderId, destination.currency())
        while (true) {
            when (orderOutcome) {
                is OutcomeSuccess -> {
                    val order = orderOutcome.value
                    val instructions = order.paymentDetails?.instructions
                    // If neither branch matches, such as a non-terminal order without
                    // instructions, execution falls through to the delay and a fresh fetch.
                    when {
                        // The instructions check comes before the terminal check, so a funding
                        // order that has instructions stops the loop even if it is also terminal.
                        order.type == OrderType.FUNDING &&
                            instructions != null -> {
                            updateState {
                                copy(
                                    isLoading = false,
                                    instructions = instructions,
                                    amount = order.amount,
                                    statusName = null
                                )
                            }
                            break
                        }
                        order.isTerminal() -> {
                            updateState {
                                // For a terminal order without instructions, the status text is
                                // taken from the order type's name.
                                copy(isLoading = false, statusName = order.type.name)
                            }
                            break
                        }
                    }
                    delay(2000)
                    // delay can be cancelled, and this check stops a cancelled job from making one
                    // more fetch after the wait.
                    if (coroutineContext.isActive.not()) break
                    orderOutcome = orderService.getOrder(orderId, destination.currency())
                }
                is OutcomeFailure -> {
                    // Copying the failure into a val gives the updateState lambda a fixed
                    // reference to it.
                    val failure = orderOutcome
                    updateState {
                        val error = failure.failure as Exception
                        val errorMessage = errorMapper.map(error)
                        copy(
                            isLoading = false,
                            statusName = errorMessage.userMessage ?: errorMessage.message ?: error.message ?: "",
                        )
                    }
                    break
                }
            }
        }
    }
}
