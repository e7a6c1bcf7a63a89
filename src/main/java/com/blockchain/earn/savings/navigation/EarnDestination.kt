package com.blockchain.earn.savings.navigation

import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/**
 * The Earn screens: the onboarding story, the rewards list, a position's detail (fixed-term or
 * flexible, by its id), an asset's staking or active rewards detail, an asset's overview (with the explore filter it was opened with) and the
 * deposit steps.
 */
enum class EarnDestination(override val route: String) : ComposeNavigationDestination {
    Intro("EarnIntro"),
    RewardsList("EarnRewardsList"),
    FixedTermDetail("EarnFixedTermDetail/${wrappedArg("ARG_EARN_FLOW_POSITION_ID")}"),
    FlexibleDetail("EarnFlexibleDetail/${wrappedArg("ARG_EARN_FLOW_POSITION_ID")}"),
    StakingDetail("EarnStakingDetail/${wrappedArg("ARG_EARN_FLOW_ASSET_ID")}"),
    ActiveRewardsDetail("EarnActiveRewardsDetail/${wrappedArg("ARG_EARN_FLOW_ASSET_ID")}"),
    Overview(
        "EarnOverview/${wrappedArg("ARG_EARN_FLOW_ASSET_ID")}/${wrappedArg("ARG_EARN_FLOW_EXPLORE_FILTER")}"
    ),
    DepositEnterAmount("EarnDepositEnterAmount"),
    DepositCheckout("EarnDepositCheckout"),
    DepositStatus("EarnDepositStatus"),
}
