/*
 * Holds prefilled names, SSN, birth date and a list of addresses.
 */
package com.blockchain.kycproviders.prove.domain.models

data class ProvePrefillData(
    val firstName: String,
    val lastName: String,
    val addresses: List<ProveAddress>,
    val ssn: String,
    val dob: String
)
