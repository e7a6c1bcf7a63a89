/*
 * Serializable model that holds two non-null strings: an access token and a questionnaire.
 */
package com.blockchain.api.flows.models

import kotlinx.serialization.Serializable

@Serializable
data class TaxbitDocDto(
    val accessToken: String,
    val questionnaire: String
)
