package com.blockchain.earn.savings.rewardslist

import com.blockchain.commonarch.presentation.mviv2.Intent

sealed interface EarnRewardsListIntent : Intent<EarnRewardsListModelState> {
    data object LoadData : EarnRewardsListIntent
}
