package com.blockchain.api.dex

import com.blockchain.outcome.Outcome
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The self-custody service's read of an ERC-20 allowance: what [spender] may take of [owner]'s [currency],
 * answered as the first commit's [TokenAllowanceResponse]. No first-commit file names the path (the
 * approvals listing, selfcustody/ApprovalsResponse, is another call: every approval of a wallet).
 */
interface TokenAllowanceApi {
    @GET("evm/allowance")
    suspend fun allowance(
        @Query("currency") currency: String,
        @Query("owner") owner: String,
        @Query("spender") spender: String
    ): Outcome<Exception, TokenAllowanceResponse>
}
