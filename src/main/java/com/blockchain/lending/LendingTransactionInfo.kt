/*
 * Groups a transaction's network fee amount, the crypto account tied to that fee, and any error
 * notices.
 */
package com.blockchain.lending

import com.blockchain.coincore.CryptoAccount
import com.blockchain.coincore.TxConfirmationValue
import info.blockchain.balance.Money

data class LendingTransactionInfo(
    val networkFees: Money,
    val networkFeeAccount: CryptoAccount,
    val errors: List<TxConfirmationValue.ErrorNotice>
)
