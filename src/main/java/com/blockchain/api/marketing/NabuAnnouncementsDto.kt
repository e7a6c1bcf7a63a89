package com.blockchain.api.marketing

import kotlinx.serialization.Serializable

/** The announcements the backend has for the signed-in user. */
@Serializable
data class NabuAnnouncementsDto(
    val announcements: List<NabuAnnouncementDto> = emptyList(),
)

/** One announcement; [type] tells where it shows (FEATURED: the home's featured sheet). */
@Serializable
data class NabuAnnouncementDto(
    val id: String,
    val type: String,
    val title: String,
    val description: String,
    val imageUrl: String = "",
    val ctaLink: String? = null,
)

/** What the user did with an announcement: SEEN, CLICKED or CONSUMED. */
@Serializable
data class NabuAnnouncementEventDto(val event: String)
