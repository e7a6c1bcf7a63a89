/*
 * Prefill fields carrying exactly one non-null address rather than a list.
 */
package com.blockchain.kycproviders.prove.domain.models

data class ProvePrefillDataUpdated(
    val firstName: String,
    val lastName: String,
    val address: ProveAddress,
    val ssn: String,
    val dob: String
)
