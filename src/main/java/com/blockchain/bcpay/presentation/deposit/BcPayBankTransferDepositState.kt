package com.blockchain.bcpay.presentation.deposit

import com.blockchain.api.bcpay.generated.model.NextactionBankTransferContent
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import info.blockchain.balance.Currency
import info.blockchain.balance.Money

/** The bank-transfer deposit's intents, states and navigation (BcPayBankTransferDepositViewModel). */
sealed interface DepositIntent : Intent<DepositState>

object StartIntent : DepositIntent

object ContinueIntent : DepositIntent

enum class DepositStep {
    Quote
}

data class DepositState(
    val isLoading: Boolean,
    val step: DepositStep,
    val instructions: NextactionBankTransferContent?,
    val amount: Money?,
    val orderId: String?,
    val statusName: String?,
) : ModelState

data class DepositViewState(
    val isLoading: Boolean,
    val step: DepositStep,
    val instructions: NextactionBankTransferContent?,
    val statusName: String?,
) : ViewState

/** On to the transfer of [amount] for order [orderId] from bank account [paymentMethodId]. */
data class BankTransferNavigation(
    val orderId: String,
    val currency: Currency,
    val amount: Money,
    val paymentMethodId: String,
) : NavigationEvent
