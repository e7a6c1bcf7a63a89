package com.blockchain.kycproviders.prove.domain.models

data class ProveAddress(
    val line1: String,
    val line2: String,
    val city: String,
    val state: String,
    val postCode: String,
    val country: String
)
