/*
 * Holds what the deposit status screen renders: deposit details from the transaction, the
 * submission status carrying the resulting id on success, and flags for retry and dismissal.
 */
package com.blockchain.earn.savings.deposit.status

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.savings.FixedTermSavingsMaturity
import info.blockchain.balance.Money

data class EarnDepositStatusViewState(
    val logoUrl: String,
    val amount: Money,
    val maturity: FixedTermSavingsMaturity?,
    val assetTicker: String,
    val isFlexible: Boolean,
    val allowsRetry: Boolean,
    val status: DataResource<String>,
    val canDismiss: Boolean
) : ViewState
