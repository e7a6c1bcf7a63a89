/*
 * Converts each domain event to its transport form with the mapper, then passes it to the remote
 * data source, which sends it.
 */
package com.torsadex.sdk.analytics.data.repository

import com.torsadex.sdk.analytics.data.repository.model.Event
import com.torsadex.sdk.analytics.data.source.remote.DefaultAnalyticsRemoteDataSource

internal class DefaultAnalyticsRepository(
    private val remoteDataSource: DefaultAnalyticsRemoteDataSource,
    private val mapper: Mapper,
) : AnalyticsRepository {

    override suspend fun capture(event: Event) {
        // Network errors are logged inside the remote source; serialization errors and
        // cancellation still reach this caller.
        remoteDataSource.capture(mapper.toDTO(event))
    }
}
