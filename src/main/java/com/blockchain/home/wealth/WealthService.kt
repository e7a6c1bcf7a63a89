package com.blockchain.home.wealth

import com.blockchain.outcome.Outcome

/** The wealth programme: its configuration and the user's opt-in to its exclusive experiences. */
interface WealthService {
    suspend fun getWealthConfig(): Outcome<Exception, WealthConfig>

    suspend fun getWealthExperienceOptInStatus(): Outcome<Exception, WealthExperienceOptIn>

    suspend fun putWealthExperienceOptInStatus(optedIn: Boolean): Outcome<Exception, WealthExperienceOptIn>
}
