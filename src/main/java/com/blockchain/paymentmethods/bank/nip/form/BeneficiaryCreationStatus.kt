/*
 * Tracks beneficiary creation as not started, in progress or failed; only failure carries details,
 * each of which may be null.
 */
package com.blockchain.paymentmethods.bank.nip.form

sealed interface BeneficiaryCreationStatus {
    data object NotStarted : BeneficiaryCreationStatus
    data object InProgress : BeneficiaryCreationStatus
    data class Failure(val scalableId: String?, val title: String?, val description: String?) : BeneficiaryCreationStatus
}
