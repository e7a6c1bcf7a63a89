package com.blockchain.api.services

import com.blockchain.api.marketing.NabuAnnouncementEventDto
import com.blockchain.api.marketing.NabuAnnouncementsApi
import com.blockchain.api.marketing.NabuAnnouncementsDto
import com.blockchain.outcome.Outcome

class NabuAnnouncementsApiService(private val api: NabuAnnouncementsApi) {
    suspend fun getAnnouncements(): Outcome<Exception, NabuAnnouncementsDto> = api.getAnnouncements()

    /** Records [event] (SEEN, CLICKED or CONSUMED) for the announcement [id]. */
    suspend fun postEvent(id: String, event: String): Outcome<Exception, Unit> =
        api.postEvent(id, NabuAnnouncementEventDto(event))
}
