package com.blockchain.earn.navigation

import androidx.navigation.NavHostController
import com.blockchain.commonarch.presentation.mviv2.compose.navigateTo
import com.blockchain.domain.earn.EarnProductType
import com.blockchain.earn.savings.common.EarnUiMapper
import com.blockchain.earn.savings.navigation.EarnDestination
import com.blockchain.earn.savings.navigation.toEarnFlexibleDetail
import com.blockchain.navigation.NavArgument
import info.blockchain.balance.Currency

/** The detail of [currency]'s position in a rewards product of [type]. */
fun NavHostController.toEarnDetail(currency: Currency, type: EarnProductType) {
    when (type) {
        EarnProductType.INTEREST -> toInterestDetail(this, currency)
        EarnProductType.STAKING -> toStakingDetail(this, currency)
        EarnProductType.ACTIVE_REWARDS -> toActiveRewardsDetail(this, currency)
    }
}

/** Flexible savings (interest) in [assetTicker]: the flexible position's detail. */
fun toInterestDetail(navController: NavHostController, assetTicker: Currency) {
    navController.toEarnFlexibleDetail(EarnUiMapper.flexiblePositionId(assetTicker))
}

fun toStakingDetail(navController: NavHostController, assetTicker: Currency) {
    navController.navigateTo(
        EarnDestination.StakingDetail,
        listOf(NavArgument("ARG_EARN_FLOW_ASSET_ID", assetTicker.networkTicker)),
    )
}

fun toActiveRewardsDetail(navController: NavHostController, assetTicker: Currency) {
    navController.navigateTo(
        EarnDestination.ActiveRewardsDetail,
        listOf(NavArgument("ARG_EARN_FLOW_ASSET_ID", assetTicker.networkTicker)),
    )
}
