package com.blockchain.fiataction.presentation.enteramount

import androidx.lifecycle.viewModelScope
import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.PaymentMethodService
import com.blockchain.domain.paymentmethods.PaymentMethodsRequestType
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodsFeature
import com.blockchain.fiataction.FiatAction
import com.blockchain.fiataction.presentation.common.FiatActionConfig
import com.blockchain.fiataction.presentation.common.FiatActionConfigMediator
import com.blockchain.outcome.Outcome
import info.blockchain.balance.FiatCurrency
import info.blockchain.balance.Money
import kotlinx.coroutines.launch

sealed interface FiatActionEnterAmountIntent : Intent<FiatActionEnterAmountModelState> {
    data object LoadPaymentMethods : FiatActionEnterAmountIntent
    data class AmountChanged(val amount: String) : FiatActionEnterAmountIntent
    data class PaymentMethodSelected(val paymentMethodId: String) : FiatActionEnterAmountIntent
    data object Continue : FiatActionEnterAmountIntent
}

/** Why the amount entered cannot go on. */
enum class FiatActionAmountError {
    NotANumber,
    NotPositive,
    NoPaymentMethod,
}

data class FiatActionEnterAmountModelState(
    val paymentMethods: DataResource<List<PaymentMethod>> = DataResource.Loading,
    val selectedPaymentMethodId: String? = null,
    val amount: String = "",
    val error: FiatActionAmountError? = null,
) : ModelState

data class FiatActionEnterAmountViewState(
    val action: FiatAction,
    val paymentMethods: DataResource<List<PaymentMethod>>,
    val selectedPaymentMethodId: String?,
    val currencyTicker: String?,
    val amount: String,
    val error: FiatActionAmountError?,
) : ViewState

sealed interface FiatActionEnterAmountNavigation : NavigationEvent {
    data object DepositCheckout : FiatActionEnterAmountNavigation
    data object Status : FiatActionEnterAmountNavigation
}

/**
 * The amount of a fiat deposit or withdrawal and the linked method it goes from or to: the methods
 * the user linked for [action] in the currency asked for (all currencies when none is), the linked
 * bank asked for selected first, else the only method. The amount is in the selected method's
 * currency; Continue hands both on through [configMediator]: a deposit to its checkout, a
 * withdrawal to its status.
 */
class FiatActionEnterAmountViewModel(
    private val action: FiatAction,
    private val currencyTicker: String?,
    private val linkedBankId: String?,
    private val paymentMethodService: PaymentMethodService,
    private val configMediator: FiatActionConfigMediator,
) : MviViewModel<
    FiatActionEnterAmountIntent,
    FiatActionEnterAmountViewState,
    FiatActionEnterAmountModelState,
    FiatActionEnterAmountNavigation,
    ModelConfigArgs.NoArgs
    >(FiatActionEnterAmountModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {
        onIntent(FiatActionEnterAmountIntent.LoadPaymentMethods)
    }

    override suspend fun handleIntent(
        modelState: FiatActionEnterAmountModelState,
        intent: FiatActionEnterAmountIntent
    ) {
        when (intent) {
            FiatActionEnterAmountIntent.LoadPaymentMethods -> loadPaymentMethods()
            is FiatActionEnterAmountIntent.AmountChanged -> updateState { it.copy(amount = intent.amount, error = null) }
            is FiatActionEnterAmountIntent.PaymentMethodSelected ->
                updateState { it.copy(selectedPaymentMethodId = intent.paymentMethodId, error = null) }
            FiatActionEnterAmountIntent.Continue -> onContinue(modelState)
        }
    }

    private fun loadPaymentMethods() {
        viewModelScope.launch {
            val feature = when (action) {
                FiatAction.Deposit -> PaymentMethodsFeature.Deposit
                FiatAction.Withdraw -> PaymentMethodsFeature.Withdraw
            }
            val methods = paymentMethodService.linkedPaymentMethods(
                PaymentMethodsRequestType.Currency(currencyTicker?.let { FiatCurrency.fromCurrencyCode(it) }),
                feature
            )
            updateState { state ->
                when (methods) {
                    is Outcome.Success -> state.copy(
                        paymentMethods = DataResource.Data(methods.value),
                        selectedPaymentMethodId = methods.value.find { it.id == linkedBankId }?.id
                            ?: methods.value.singleOrNull()?.id
                    )
                    is Outcome.Failure -> state.copy(paymentMethods = DataResource.Error(methods.failure))
                }
            }
        }
    }

    private fun onContinue(modelState: FiatActionEnterAmountModelState) {
        val method = (modelState.paymentMethods as? DataResource.Data)?.data
            ?.find { it.id == modelState.selectedPaymentMethodId }
        val value = modelState.amount.trim().toBigDecimalOrNull()
        val error = when {
            value == null -> FiatActionAmountError.NotANumber
            value.signum() <= 0 -> FiatActionAmountError.NotPositive
            method == null -> FiatActionAmountError.NoPaymentMethod
            else -> null
        }
        if (error != null || method == null || value == null) {
            updateState { it.copy(error = error) }
            return
        }
        configMediator.update(FiatActionConfig(action, Money.fromMajor(method.currency, value), method))
        navigate(
            when (action) {
                FiatAction.Deposit -> FiatActionEnterAmountNavigation.DepositCheckout
                FiatAction.Withdraw -> FiatActionEnterAmountNavigation.Status
            }
        )
    }

    override fun FiatActionEnterAmountModelState.reduce() = FiatActionEnterAmountViewState(
        action = action,
        paymentMethods = paymentMethods,
        selectedPaymentMethodId = selectedPaymentMethodId,
        currencyTicker = (paymentMethods as? DataResource.Data)?.data
            ?.find { it.id == selectedPaymentMethodId }?.currency?.networkTicker ?: currencyTicker,
        amount = amount,
        error = error,
    )
}
