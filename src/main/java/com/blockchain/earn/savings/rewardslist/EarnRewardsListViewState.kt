package com.blockchain.earn.savings.rewardslist

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class EarnRewardsListViewState(val content: DataResource<EarnRewardsContent>) : ViewState
