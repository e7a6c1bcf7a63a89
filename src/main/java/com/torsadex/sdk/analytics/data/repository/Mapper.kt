/*
 * Builds a transport event holding the same params map as the domain event.
 */
package com.torsadex.sdk.analytics.data.repository

import com.torsadex.sdk.analytics.data.source.remote.dto.Event

internal class Mapper {

    fun toDTO(model: com.torsadex.sdk.analytics.data.repository.model.Event) = Event(
        params = model.params,
    )
}
