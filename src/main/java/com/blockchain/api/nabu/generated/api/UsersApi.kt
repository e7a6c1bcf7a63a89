/*
 * Fetches the current user through a suspending Retrofit GET with no parameters, typed as an
 * Outcome of Exception or UserResponse.
 */
package com.blockchain.api.nabu.generated.api

import com.blockchain.api.nabu.generated.model.UserResponse
import com.blockchain.outcome.Outcome
import retrofit2.http.GET as Get

@SuppressWarnings(
    "LongMethod",
)
interface UsersApi {

    /**
     * @return [Outcome]<[Exception], [UserResponse]>
     */
    @Get("users/current")
    public suspend fun getCurrentUser(): Outcome<Exception, UserResponse>
}
