/*
 * Thin suspend wrapper over the generated AutoEarnApi. Each method forwards its arguments by name
 * to one API call and returns that call's result unchanged, with no state, caching or error
 * handling of its own.
 */
package com.blockchain.api.earn.autoearn

import com.blockchain.api.autoearn.generated.api.AutoEarnApi
import com.blockchain.api.autoearn.generated.model.AcknowledgeDisclosureRequest

class AutoEarnApiService(private val api: AutoEarnApi) {

    suspend fun accounts(
        displayCurrency: String
    ) = api.getFlexibleSavingAccounts(
        displayCurrency = displayCurrency
    )

    suspend fun acknowledgeDisclosure(
        disclosureId: String,
        request: AcknowledgeDisclosureRequest
    ) = api.acknowledgeDisclosure(
        disclosureId = disclosureId,
        acknowledgeDisclosureRequest = request
    )

    /**
     * When acceptLanguage is omitted, null is passed through to getDisclosure.
     */
    suspend fun disclosure(
        disclosureId: String,
        acceptLanguage: String? = null
    ) = api.getDisclosure(
        disclosureId = disclosureId,
        acceptLanguage = acceptLanguage
    )

    suspend fun eligibility() = api.getFlexibleSavingAutoEarnEligibility()

    suspend fun subscribe() = api.createFlexibleSavingAutoEarnSubscription()

    suspend fun subscription() = api.getFlexibleSavingAutoEarnSubscription()

    /**
     * The caller must supply the idempotency key; this method neither generates nor stores one.
     */
    suspend fun unsubscribe(
        idempotencyKey: String
    ) = api.deleteFlexibleSavingAutoEarnSubscription(
        idempotencyKey = idempotencyKey
    )
}
