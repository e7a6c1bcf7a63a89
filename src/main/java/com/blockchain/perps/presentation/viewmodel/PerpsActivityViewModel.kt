/*
 * The view model loads perpetuals activity per filter through PerpsActivitiesService and keeps
 * each filter's result, and the cursor for its next page, in maps keyed by filter. LoadFilters
 * publishes every filter value, LoadData fetches a first page for a filter, and LoadMore appends
 * the page at the stored cursor, using isLoading to block overlapping requests. reduce turns each
 * cached page into month groups of activity components for the view. LoadMore does nothing for a
 * filter until a successful LoadData has stored its cursor.
 */
package com.blockchain.perps.presentation.viewmodel

import com.blockchain.commonarch.presentation.mviv2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.data.DataResource
import com.blockchain.data.dataOrNull
import com.blockchain.home.presentation.activity.common.ActivityComponent
import com.blockchain.home.presentation.activity.common.toActivityComponent
import com.blockchain.home.presentation.activity.list.TransactionGroup
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.toDataResource
import com.blockchain.perps.domain.activity.PerpsActivitiesService
import com.blockchain.perps.domain.activity.PerpsActivity
import com.blockchain.perps.domain.activity.PerpsActivityList
import java.util.Calendar

class PerpsActivityViewModel(
    private val perpsActivitiesService: PerpsActivitiesService
) : MviViewModel<
    PerpsActivityIntent,
    PerpsActivityViewState,
    PerpsActivityModelState,
    Any,
    ModelConfigArgs.NoArgs
    >(
    PerpsActivityModelState(filters = emptyList(), isLoading = false, nextCursor = emptyMap())
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) {}

    // Loading and Error pass through unchanged, while Data is regrouped by month, so the view
    // never receives raw PerpsActivity lists.
    override fun PerpsActivityModelState.reduce(): PerpsActivityViewState =
        PerpsActivityViewState(
            activities = activities.mapValues { (_, resource) ->
                when (resource) {
                    DataResource.Loading -> DataResource.Loading
                    is DataResource.Error -> DataResource.Error(resource.error)
                    is DataResource.Data -> DataResource.Data(reduceActivityPage(resource.data.items))
                }
            },
            isLoading = isLoading,
            filters = filters
        )

    override suspend fun handleIntent(modelState: PerpsActivityModelState, intent: PerpsActivityIntent) {
        when (intent) {
            is PerpsActivityIntent.LoadFilters -> {
                updateState {
                    it.copy(
                        filters = PerpsActivityFilter.entries
                    )
                }
            }

            is PerpsActivityIntent.LoadData -> {
                // The paging guard is cleared even when the early return below skips the fetch.
                updateState {
                    it.copy(isLoading = false)
                }
                // A missing entry, an error, or an empty page all count as not loaded, so a filter
                // whose first page came back empty is fetched again on every LoadData.
                val data = modelState.activities[intent.filter]
                // Already loaded for this filter
                if (!data?.dataOrNull()?.items.isNullOrEmpty()) return

                val outcome = perpsActivitiesService.activities(
                    filter = intent.filter.name
                )
                // The outcome is stored whether it succeeded or failed, so a failure shows as
                // Error for this filter only and leaves other filters untouched.
                updateState {
                    it.copy(
                        activities = it.activities + (intent.filter to outcome.toDataResource())
                    )
                }
                outcome.doOnSuccess { activityList ->
                    updateState {
                        it.copy(
                            nextCursor = it.nextCursor + (intent.filter to activityList.nextCursor)
                        )
                    }
                }
            }

            is PerpsActivityIntent.LoadMore -> {
                // With no stored cursor for this filter, paging is skipped entirely.
                val cursor = modelState.nextCursor[intent.filter] ?: return
                if (modelState.isLoading) return

                updateState { it.copy(isLoading = true) }

                // The cached page is read from the modelState snapshot passed in, not from the
                // state seen inside updateState.
                perpsActivitiesService.activities(
                    filter = intent.filter.name,
                    cursor = cursor
                ).doOnSuccess { perpsActivitiesList ->
                    val cached = (modelState.activities[intent.filter] as? DataResource.Data)?.data
                    updateState {
                        it.copy(
                            // Combines the previous cache with the latest response
                            activities = it.activities + (intent.filter to DataResource.Data(
                                combine(cached, perpsActivitiesList)
                            ))
                        )
                    }
                }.doOnSuccess { perpsActivitiesList ->
                    updateState {
                        // Cursor and flag are updated in a second success step, after the merged
                        // list has been written.
                        it.copy(
                            nextCursor = it.nextCursor + (intent.filter to perpsActivitiesList.nextCursor),
                            isLoading = false
                        )
                    }
                }
                    .doOnFailure {
                        // On failure only the flag is reset; the cached page and cursor stay, so
                        // the next LoadMore requests the same cursor again.
                        updateState { it.copy(isLoading = false) }
                    }
            }
        }
    }

    // Cached items come first, then the new page; distinctBy keeps the first item per id, so for
    // cache ids [1, 2] and page ids [2, 3] the result is [1, 2, 3] with item 2 taken from the
    // cache. The cursor comes from the new page, or 0 when it is null.
    fun combine(cache: PerpsActivityList?, list: PerpsActivityList?): PerpsActivityList {
        return PerpsActivityList(
            items = listOfNotNull(
                cache?.items,
                list?.items
            ).flatten().distinctBy { it.id },
            nextCursor = list?.nextCursor ?: 0
        )
    }

    // Groups activities by month, newest month first
    private fun reduceActivityPage(
        items: List<PerpsActivity>
    ): Map<TransactionGroup, List<ActivityComponent>> =
        items.groupBy { perpsActivity ->
            val cal = Calendar.getInstance()
            // The timestamp is truncated to midnight on day 1 of its month in the default time
            // zone, so every activity from, say, the 17th at 14:05 lands in the same key as the
            // rest of that month.
            cal.timeInMillis = perpsActivity.timestamp
            cal.set(Calendar.DAY_OF_MONTH, 1)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            TransactionGroup.Group.Date(cal)
        }.mapValues { it.value.mapNotNull { perpActivity -> perpActivity.item?.toActivityComponent(compositeKey = perpActivity.id) } }
            .toMap()
            .toSortedMap(compareByDescending { it })
}
