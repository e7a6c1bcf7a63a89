package com.blockchain.domain.eligibility

import com.blockchain.outcome.Outcome

enum class EligibilityProduct { None }

data class EligibleCountry(val code: String)

data class EligibleCountries(val countries: List<EligibleCountry>, val current: EligibleCountry?)

/** The countries a product is offered in, and the user's own among them. */
interface EligibilityService {
    suspend fun getCountries(product: EligibilityProduct): Outcome<Exception, EligibleCountries>
}
