/*
 * Syncs onboarding into a UserSummary or an Exception outcome, and starts live updates.
 */
package com.blockchain.perps.domain.user

import com.blockchain.outcome.Outcome

interface UserOnBoardingService {
    suspend fun syncUserOnboarding(): Outcome<Exception, UserSummary>
    suspend fun startLiveUpdates()
}
