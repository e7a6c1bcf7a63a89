/*
 * Shows the summary of one order. On construction it fetches the order once by id and target
 * currency and stores either the order or an error text in SummaryState, clearing isLoading in
 * both cases. reduce copies the state into the view state field for field, and CloseIntent, the
 * only intent, navigates away.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import java.util.UUID
import kotlinx.coroutines.launch
import info.blockchain.balance.Currency
import com.blockchain.bcpay.domain.banktransfer.ErrorMapper
import com.blockchain.bcpay.domain.banktransfer.OrderService
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.map
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

class BcPayBankTransferSummaryViewModel(
    val orderId: UUID,
    val targetCurrency: Currency,
    val orderService: OrderService,
    val errorMapper: ErrorMapper
) :
    MviViewModel<SummaryIntent, SummaryViewState, SummaryState, SummaryNavigation, ViewArgs>(
        initialState = SummaryState(null, false, null)
    ) {
    init {
        // Loads the order for the summary screen.
        viewModelScope.launch {
            orderService
                .getOrder(orderId = orderId, destination = targetCurrency)
                .map { order ->
                    updateState {
                        copy(
                            isLoading = false,
                            order = order
                        )
                    }
                }.doOnFailure { exception ->
                    updateState {
                        copy(
                            isLoading = false,
                            error = errorMapper.map(exception).userMessage ?: exception.message,
                            order = null
                        )
                    }
                }
        }
    }

    override fun viewCreated(viewState: ViewArgs) {
    }

    override suspend fun handleIntent(modelState: SummaryState, intent: SummaryIntent) {
        when (intent) {
            // The navigation target carries no data.
            CloseIntent -> navigate(SummaryNavigation)
        }
    }

    override fun reduce(state: SummaryState): SummaryViewState = SummaryViewState(
        order = state.order,
        error = state.error,
        isLoading = state.isLoading
    )
}
