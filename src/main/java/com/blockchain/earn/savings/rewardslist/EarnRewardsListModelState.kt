/*
 * Model state for the rewards list, starting as Loading until the view model stores loaded
 * content.
 */
package com.blockchain.earn.savings.rewardslist

import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.data.DataResource

data class EarnRewardsListModelState(
    val content: DataResource<EarnRewardsContent> = DataResource.Loading,
) : ModelState
