package com.blockchain.home.presentation.accouncement.featured

import com.blockchain.api.marketing.NabuAnnouncementDto
import com.blockchain.api.services.NabuAnnouncementsApiService
import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.commonarch.presentation.mviv2.NavigationEvent
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.data.FreshnessStrategy
import com.blockchain.data.firstOutcome
import com.blockchain.marketing.nabu.NabuAnnouncementStore
import com.blockchain.outcome.getOrNull

sealed interface FeaturedAnnouncementIntent : Intent<FeaturedAnnouncementModelState> {
    data object LoadFeaturedAnnouncements : FeaturedAnnouncementIntent
    data object FeaturedAnnouncementSeen : FeaturedAnnouncementIntent
    data object FeaturedAnnouncementClicked : FeaturedAnnouncementIntent
    data object ConsumeFeaturedAnnouncement : FeaturedAnnouncementIntent
}

sealed interface FeaturedAnnouncementNavEvent : NavigationEvent {
    data object DismissFeaturedAnnouncement : FeaturedAnnouncementNavEvent
}

data class FeaturedAnnouncementModelState(val featuredAnnouncement: NabuAnnouncementDto? = null) : ModelState

data class FeaturedAnnouncementViewState(val featuredAnnouncement: NabuAnnouncementDto?) : ViewState

/**
 * The featured announcement of the user's announcements: it is loaded fresh each time the sheet
 * starts, and seeing it, tapping it and leaving it are each told to the backend; a consumed one is
 * not served again.
 */
class FeaturedAnnouncementViewModel(
    private val announcementStore: NabuAnnouncementStore,
    private val announcementsApiService: NabuAnnouncementsApiService,
) : MviViewModel<
    FeaturedAnnouncementIntent,
    FeaturedAnnouncementViewState,
    FeaturedAnnouncementModelState,
    FeaturedAnnouncementNavEvent,
    ModelConfigArgs.NoArgs,
    >(initialState = FeaturedAnnouncementModelState()) {

    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    override fun reduce(state: FeaturedAnnouncementModelState) = FeaturedAnnouncementViewState(state.featuredAnnouncement)

    override suspend fun handleIntent(modelState: FeaturedAnnouncementModelState, intent: FeaturedAnnouncementIntent) {
        val announcement = modelState.featuredAnnouncement
        when (intent) {
            FeaturedAnnouncementIntent.LoadFeaturedAnnouncements -> {
                val announcements = announcementStore.stream(FreshnessStrategy.Fresh)
                    .firstOutcome().getOrNull()?.announcements.orEmpty()
                updateState { copy(featuredAnnouncement = announcements.firstOrNull { it.type == FEATURED }) }
            }
            FeaturedAnnouncementIntent.FeaturedAnnouncementSeen -> announcement?.let { announcementsApiService.postEvent(it.id, "SEEN") }
            FeaturedAnnouncementIntent.FeaturedAnnouncementClicked -> {
                announcement?.let { announcementsApiService.postEvent(it.id, "CLICKED") }
                navigate(FeaturedAnnouncementNavEvent.DismissFeaturedAnnouncement)
            }
            FeaturedAnnouncementIntent.ConsumeFeaturedAnnouncement -> announcement?.let {
                announcementsApiService.postEvent(it.id, "CONSUMED")
                announcementStore.invalidate()
            }
        }
    }

    private companion object {
        const val FEATURED = "FEATURED"
    }
}
