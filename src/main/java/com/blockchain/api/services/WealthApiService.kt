/*
 * Reads and writes the wealth experience opt-in flag through WealthApi. The write wraps the
 * Boolean in WealthExperienceStatus and returns the api's Outcome unchanged.
 */
package com.blockchain.api.services

import com.blockchain.api.wealth.WealthApi
import com.blockchain.api.wealth.data.WealthExperienceStatus
import com.blockchain.outcome.Outcome

class WealthApiService(
    private val api: WealthApi
) {
    suspend fun getWealthExperienceOptInStatus(): Outcome<Exception, WealthExperienceStatus> =
        api.getWealthExperienceOptInStatus()

    suspend fun putWealthExperienceOptInStatus(hasOptedIn: Boolean): Outcome<Exception, WealthExperienceStatus> =
        api.putWealthExperienceOptInStatus(
            WealthExperienceStatus(hasOptedIn = hasOptedIn)
        )
}
