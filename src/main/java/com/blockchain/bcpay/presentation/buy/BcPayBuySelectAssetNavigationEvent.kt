/*
 * The two ways asset selection can end: the user must still choose among accounts for a currency,
 * or one account is settled and passed on.
 */
package com.blockchain.bcpay.presentation.buy

import com.blockchain.coincore.SingleAccount
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.domain.paymentmethods.model.PaymentMethodType
import info.blockchain.balance.AssetInfo

sealed interface BcPayBuySelectAssetNavigationEvent : NavigationEvent {
    /**
     * accountIds is a Set, so duplicate ids collapse into one choice.
     */
    data class SelectAccount(
        val currency: AssetInfo,
        val accountIds: Set<String>
    ) : BcPayBuySelectAssetNavigationEvent

    /**
     * The payment method types travel with the chosen account.
     */
    data class AccountChosen(
        val account: SingleAccount,
        val eligiblePaymentMethodTypes: List<PaymentMethodType>
    ) : BcPayBuySelectAssetNavigationEvent
}
