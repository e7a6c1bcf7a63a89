package com.blockchain.home.handhold

import kotlinx.serialization.Serializable

/** A banner asking the user to review their details, with its call to action. */
@Serializable
data class PeriodicReviewBanner(
    val id: String,
    val title: String?,
    val subtitle: String?,
    val action: String?,
    val ctaText: String?,
)
