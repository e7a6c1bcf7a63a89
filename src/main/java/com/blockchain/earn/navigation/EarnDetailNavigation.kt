package com.blockchain.earn.navigation

import androidx.navigation.NavHostController
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.navigation.toEarnFlexibleDetail
import info.blockchain.balance.Currency

/**
 * The detail of [currency]'s position in a rewards product: flexible savings open their detail;
 * the staking and active rewards detail screens are in no file, so those stay where they are.
 */
fun NavHostController.toEarnDetail(currency: Currency, type: EarnProductType) {
    when (type) {
        EarnProductType.INTEREST -> toEarnFlexibleDetail(EarnUiMapper.flexiblePositionId(currency))
        EarnProductType.STAKING, EarnProductType.ACTIVE_REWARDS -> Unit
    }
}
