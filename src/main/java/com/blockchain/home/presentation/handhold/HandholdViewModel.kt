package com.blockchain.home.presentation.handhold

import com.blockchain.commonarch.presentation.mvi_v2.ViewStateCache
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewModelCacheConfig
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.handhold.HandholdService
import com.blockchain.home.handhold.HandholdTask
import com.blockchain.home.handhold.HandholdTaskId
import com.blockchain.home.handhold.PeriodicReviewBanner
import com.blockchain.outcome.Outcome

/** The home's onboarding tasks: shown while one of them is still to do. */
data class HandholdViewState(
    val pendingTasks: DataResource<List<HandholdTask>>,
    val activeIncomingGlobalBanners: DataResource<List<PeriodicReviewBanner>>,
    val showHandholdTasks: Boolean,
    val initialSyncComplete: Boolean,
    val showKycRejectedState: Boolean,
) : ViewState {
    override val hasDisplayableData: Boolean get() = pendingTasks is DataResource.Data
}

data class HandholdModelState(
    val tasks: DataResource<List<HandholdTask>> = DataResource.Loading,
    val banners: DataResource<List<PeriodicReviewBanner>> = DataResource.Loading,
) : ModelState

sealed interface HandholdIntent : Intent<HandholdModelState> {
    data object LoadData : HandholdIntent
}

class HandholdViewModel(
    private val handholdService: HandholdService,
    private val cache: ViewStateCache<HandholdViewState>,
) : MviViewModel<HandholdIntent, HandholdViewState, HandholdModelState, NavigationEvent, ModelConfigArgs.NoArgs>(
    initialState = HandholdModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override suspend fun cacheConfig() = ViewModelCacheConfig(cache, "handhold")

    override suspend fun handleIntent(modelState: HandholdModelState, intent: HandholdIntent) {
        when (intent) {
            HandholdIntent.LoadData -> when (val outcome = handholdService.handhold()) {
                is Outcome.Success -> updateState {
                    copy(tasks = DataResource.Data(outcome.value.first), banners = DataResource.Data(outcome.value.second))
                }
                is Outcome.Failure -> updateState {
                    copy(tasks = DataResource.Error(outcome.failure), banners = DataResource.Error(outcome.failure))
                }
            }
        }
    }

    override fun reduce(state: HandholdModelState): HandholdViewState {
        val tasks = state.tasks.dataOrNull()
        return HandholdViewState(
            pendingTasks = state.tasks,
            activeIncomingGlobalBanners = state.banners,
            showHandholdTasks = tasks?.any { !it.isCompleted } == true,
            initialSyncComplete = tasks != null,
            // the identity check was refused: its task can no longer be started
            showKycRejectedState = tasks?.any { it.id == HandholdTaskId.KYC_VERIFICATION && it.isDisabled } == true,
        )
    }
}
