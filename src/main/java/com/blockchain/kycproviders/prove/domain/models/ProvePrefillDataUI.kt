/*
 * Prefill fields in which both the address list and the single address may be null.
 */
package com.blockchain.kycproviders.prove.domain.models

data class ProvePrefillDataUI(
    val firstName: String,
    val lastName: String,
    val addresses: List<ProveAddress>?,
    val address: ProveAddress?,
    val ssn: String,
    val dob: String,
)
