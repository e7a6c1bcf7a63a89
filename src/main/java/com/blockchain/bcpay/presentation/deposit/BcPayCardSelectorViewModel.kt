/*
 * Loads the US-dollar payment methods for the card selector and exposes them as view state.
 * Creation sends a Load intent, and handleIntent routes it to loadCards. loadCards writes the
 * cards, the first Google Pay method and the loading flag into the model state. reduce copies
 * those three fields one-to-one into the view state.
 */
package com.blockchain.bcpay.presentation.deposit

import androidx.lifecycle.viewModelScope
import com.blockchain.bcpay.domain.paymentmethods.BcPayPaymentMethodsService
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import info.blockchain.balance.FiatCurrency
import kotlinx.coroutines.launch

class BcPayCardSelectorViewModel(
    private val bcPayPaymentMethodsService: BcPayPaymentMethodsService,
) : MviViewModel<
    BcPayCardSelectorIntent,
    BcPayCardSelectorViewState,
    BcPayCardSelectorModelState,
    Any,
    ModelConfigArgs.NoArgs,
    >(
    initialState = BcPayCardSelectorModelState(),
) {

    /**
     * Runs in its own coroutine on viewModelScope, so handleIntent returns before the result
     * arrives. isLoading is set back to true before each request.
     */
    private fun loadCards() {
        viewModelScope.launch {
            updateState { it.copy(isLoading = true) }
            bcPayPaymentMethodsService.availablePaymentMethods(FiatCurrency.Dollars)
                .doOnSuccess { methods ->
                    updateState {
                        // Splits one mixed list by type. For example, [Card A, GooglePay, Card B]
                        // gives cards [A, B] and googlePay set, and any second Google Pay entry is
                        // dropped by firstOrNull.
                        it.copy(
                            cards = methods.filterIsInstance<PaymentMethod.Card>(),
                            googlePay = methods.filterIsInstance<PaymentMethod.GooglePay>().firstOrNull(),
                            isLoading = false,
                        )
                    }
                }
                .doOnFailure {
                    // On failure the cards and Google Pay loaded earlier stay as they were, and
                    // only the loading flag is cleared; no error reaches the view state.
                    updateState { it.copy(isLoading = false) }
                }
        }
    }

    override fun reduce(state: BcPayCardSelectorModelState): BcPayCardSelectorViewState =
        BcPayCardSelectorViewState(
            cards = state.cards,
            googlePay = state.googlePay,
            isLoading = state.isLoading,
        )

    override suspend fun handleIntent(
        modelState: BcPayCardSelectorModelState,
        intent: BcPayCardSelectorIntent,
    ) {
        when (intent) {
            BcPayCardSelectorIntent.Load -> loadCards()
        }
    }

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
    }

    init {
        // Kick off the load as soon as the ViewModel is created.
        onIntent(BcPayCardSelectorIntent.Load)
    }
}
