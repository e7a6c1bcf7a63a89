package com.blockchain.fiataction.presentation.deposit.checkout

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.domain.paymentmethods.model.DepositTerms
import com.blockchain.domain.paymentmethods.model.PaymentMethod
import com.blockchain.domain.paymentmethods.model.PaymentMethodSettlement
import com.blockchain.fiataction.presentation.common.FiatActionConfig
import info.blockchain.balance.Money

sealed interface FiatDepositCheckoutIntent : Intent<FiatDepositCheckoutModelState> {
    data object Confirm : FiatDepositCheckoutIntent
    data object ErrorClick : FiatDepositCheckoutIntent
    data object BankRelinkSuccess : FiatDepositCheckoutIntent
}

data class FiatDepositCheckoutModelState(
    val config: DataResource<FiatActionConfig> = DataResource.Loading,
    val fee: DataResource<Money> = DataResource.Loading,
    val depositTerms: DataResource<DepositTerms> = DataResource.Loading,
    val isSettlementLoading: Boolean = false,
    val settlementError: FiatDepositSettlementError? = null,
) : ModelState

/** The deposit as checked out: the amount less the fee is what reaches the cash account. */
data class FiatDepositCheckoutUi(
    val amount: Money,
    val paymentMethod: PaymentMethod,
    val fee: Money,
    val total: Money,
    val withdrawalLockDays: PaymentMethodSettlement,
    val depositTerms: DataResource<DepositTerms>,
)

data class FiatDepositCheckoutViewState(
    val uiState: DataResource<FiatDepositCheckoutUi>,
    val isSettlementLoading: Boolean,
    val settlementError: FiatDepositSettlementError?,
) : ViewState

sealed interface FiatDepositCheckoutNavigation : NavigationEvent {
    data object Close : FiatDepositCheckoutNavigation
    data class RelinkBank(val paymentMethodId: String) : FiatDepositCheckoutNavigation
    data object Status : FiatDepositCheckoutNavigation
}
