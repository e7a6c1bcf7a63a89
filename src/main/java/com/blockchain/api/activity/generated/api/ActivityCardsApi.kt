package com.blockchain.api.activity.generated.api

import com.blockchain.api.activity.generated.model.ActivityFeedDto
import com.blockchain.api.selfcustody.activity.ActivityDetailGroupsDto
import com.blockchain.api.selfcustody.activity.ActivityItemDto
import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns an Outcome whose failure side is typed as Exception. The row and detail
 * endpoints take the same arguments and differ only in the path suffix and the response type. The
 * feed call has many nullable parameters of the same type, and they include singular and plural
 * names sent under separate query keys. Pass them by name, because adding or reordering parameters
 * would silently move a positional argument to another key.
 */
interface ActivityCardsApi {

    /**
     * Fetches a single activity entry in feed row form.
     * @param activityId Composite activity ID.
     * @param displayCurrency Currency used to denominate fiat values in the response.
     * @param timeZone Time zone for date formatting.
     * @param category Optional category hint.
     */
    @GET("activity/v1/feed/{activityId}/row")
    suspend fun activityV1FeedActivityIdRowGet(
      @Path("activityId") activityId: String,
      @Query("displayCurrency") displayCurrency: String,
      @Query("timeZone") timeZone: String? = null,
      @Query("category") category: String? = null,
    ): Outcome<Exception, ActivityItemDto>

    /**
     * Fetch the complete activity detail entry with sectioned groups for rendering.
     * @param activityId The composite activity ID
     * @param displayCurrency Fiat currency for value translations (e.g. USD, EUR)
     * @param timeZone IANA timezone identifier for formatting timestamps (e.g. Europe/London)
     * @param category The category of the activity item
     */
    @GET("activity/v1/feed/{activityId}")
    suspend fun activityV1FeedActivityIdGet(
      @Path("activityId") activityId: String,
      @Query("displayCurrency") displayCurrency: String,
      @Query("timeZone") timeZone: String? = null,
      @Query("category") category: String? = null,
    ): Outcome<Exception, ActivityDetailGroupsDto>

    /**
     * Returns a cursor-paginated feed of activity entries.
     */
    @GET("activity/v1/feed")
    suspend fun activityV1FeedGet(
      @Query("displayCurrency") displayCurrency: String,
      @Query("timeZone") timeZone: String? = null,
      @Query("limit") limit: Int? = null,
      @Query("afterCursorId") afterCursorId: String? = null,
      @Query("afterCursorTime") afterCursorTime: String? = null,
      @Query("states") states: String? = null,
      @Query("pendingOnly") pendingOnly: Boolean? = null,
      @Query("categories") categories: String? = null,
      @Query("excludedCategories") excludedCategories: String? = null,
      @Query("currency") currency: String? = null,
      @Query("search") search: String? = null,
      @Query("afterCursorTimestamp") afterCursorTimestamp: Int? = null,
      @Query("state") state: String? = null,
      @Query("category") category: String? = null,
      @Query("excludedCategory") excludedCategory: String? = null,
      @Query("excludeCategories") excludeCategories: String? = null,
      @Query("afterId") afterId: String? = null,
      @Query("afterValue") afterValue: String? = null,
      @Query("offset") offset: Int? = null,
    ): Outcome<Exception, ActivityFeedDto>
}
