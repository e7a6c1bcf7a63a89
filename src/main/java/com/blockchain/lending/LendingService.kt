package com.blockchain.lending

import com.blockchain.outcome.Outcome
import kotlinx.coroutines.flow.Flow

/**
 * The user's custodial lending account: its configuration, capacity (LTV, borrowing power), the
 * live LTV health and its history.
 */
interface LendingService {
    val ltvHealth: Flow<LtvHealth>

    fun dismissLtvHealth()

    suspend fun config(): Outcome<Exception, LendingConfig>

    suspend fun capacity(): Outcome<Exception, LendingCapacity>

    /** One page of the account's history, or of [loan]'s when given, after [nextAfterId]. */
    suspend fun activity(loan: Loan? = null, nextAfterId: String? = null): Outcome<Exception, LoanActivityPage>

    suspend fun activityDetail(activityId: String): Outcome<Exception, LoanActivity>

    suspend fun disclaimer(): String
}
