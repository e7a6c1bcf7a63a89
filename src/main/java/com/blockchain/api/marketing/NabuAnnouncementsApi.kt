package com.blockchain.api.marketing

import com.blockchain.outcome.Outcome
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NabuAnnouncementsApi {
    @GET("announcements")
    suspend fun getAnnouncements(): Outcome<Exception, NabuAnnouncementsDto>

    @POST("announcements/{id}/events")
    suspend fun postEvent(@Path("id") id: String, @Body event: NabuAnnouncementEventDto): Outcome<Exception, Unit>
}
