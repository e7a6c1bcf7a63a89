package com.blockchain.earn.savings.overview

import com.blockchain.earn.savings.common.EarnTermOption

/** What Start earning does: nothing, KYC, the product sheet, or the one product's deposit. */
sealed interface StartEarningAction {
    data object None : StartEarningAction
    data object OpenKyc : StartEarningAction
    data object OpenTermSheet : StartEarningAction
    data class OpenDeposit(val term: EarnTermOption) : StartEarningAction
}

/** What a product picked does: its deposit, or KYC first. */
enum class TermDepositAction {
    OpenDeposit,
    OpenKyc,
}
