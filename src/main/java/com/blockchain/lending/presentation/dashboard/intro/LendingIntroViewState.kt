/*
 * Screen state for the lending intro, holding the story as a DataResource.
 */
package com.blockchain.lending.presentation.dashboard.intro

import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource

data class LendingIntroViewState(val story: DataResource<LendingIntroStoryUi>) : ViewState
