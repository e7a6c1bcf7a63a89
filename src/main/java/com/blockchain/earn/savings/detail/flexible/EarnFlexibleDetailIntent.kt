package com.blockchain.earn.savings.detail.flexible

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.earn.savings.common.EarnTermOption

sealed interface EarnFlexibleDetailIntent : Intent<EarnFlexibleDetailModelState> {
    data object LoadData : EarnFlexibleDetailIntent
    data object Deposit : EarnFlexibleDetailIntent
    data object Withdraw : EarnFlexibleDetailIntent
    data object OpenFixedUpsell : EarnFlexibleDetailIntent
    data object DismissFixedUpsellSheet : EarnFlexibleDetailIntent
    data class FixedTermSelected(val term: EarnTermOption) : EarnFlexibleDetailIntent
}
