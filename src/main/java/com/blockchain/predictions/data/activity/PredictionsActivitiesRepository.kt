package com.blockchain.predictions.data.activity

import com.blockchain.data.firstOutcome
import com.blockchain.markets.data.wallet.EvmWalletAddress
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.outcome.zipOutcomes
import com.blockchain.predictions.domain.activity.PredictionsActivitiesService
import com.blockchain.predictions.domain.activity.PredictionsActivityFilter
import com.blockchain.predictions.domain.activity.PredictionsActivityList
import com.blockchain.predictions.domain.providers.ProvidersService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PredictionsActivitiesRepository(
    private val positionsActivityStore: PredictionsPositionsActivityStore,
    private val transfersActivityStore: PredictionsTransfersActivityStore,
    private val providersService: ProvidersService,
    private val evmWalletAddress: EvmWalletAddress,
    private val coroutineContext: CoroutineContext
) : PredictionsActivitiesService {

    override suspend fun activities(
        filter: PredictionsActivityFilter,
        nextCursor: String?,
        limit: Int
    ): Outcome<Exception, PredictionsActivityList> =
        withContext(coroutineContext) {
            // Wallet address and provider id go into the key together with filter, cursor and
            // limit, so each combination of request inputs forms its own key.
            val outcome =
                zipOutcomes(
                    evmWalletAddress.walletAddress(),
                    providersService.provider()
                ) { address, provider ->
                    PredictionsActivitiesKey(
                        provider.id,
                        address.address,
                        filter,
                        nextCursor,
                        limit
                    )
                }
            outcome.flatMap { activitiesKey ->
                when (activitiesKey.filter) {
                    PredictionsActivityFilter.Positions -> positionsActivityStore.streamWithKey(activitiesKey)
                    PredictionsActivityFilter.Transfers -> transfersActivityStore.streamWithKey(activitiesKey)
                }.firstOutcome().map { listResponse ->
                    PredictionsActivityList(
                        listResponse.items.map { it.toDomain() },
                        listResponse.nextCursor
                    )
                }
            }
        }

    override suspend fun recentActivities(limit: Int): Outcome<Exception, PredictionsActivityList> =
        withContext(coroutineContext) {
            // Each source is asked for the first page of up to limit items, because either source
            // alone could fill the merged result. With limit 10, up to 20 items are merged,
            // sorted, and cut back to 10.
            zipOutcomes(
                { activities(PredictionsActivityFilter.Positions, limit = limit) },
                { activities(PredictionsActivityFilter.Transfers, limit = limit) }
            ) { positions, transfers ->
                // Merge both lists, newest first, capped at the requested limit
                val activities = (positions.items + transfers.items).sortedByDescending { activity ->
                    activity.timestamp
                }.take(limit)
                // The cursor is null because the merged list mixes two independently paged
                // sources, and no single cursor can resume both.
                PredictionsActivityList(
                    activities,
                    null
                )
            }
        }
}
