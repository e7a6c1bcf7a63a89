/*
 * Wraps the provider verification type string sent when requesting a Sumsub token.
 */
package com.blockchain.kycproviders.sumsub.domain.models

data class SumsubRequestToken(
    val providerVerificationType: String
)
