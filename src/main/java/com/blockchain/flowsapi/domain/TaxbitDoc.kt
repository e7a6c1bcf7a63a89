package com.blockchain.flowsapi.domain

import kotlinx.serialization.Serializable

@Serializable
data class TaxbitDoc(
    val accessToken: String,
    val questionnaire: String
)
