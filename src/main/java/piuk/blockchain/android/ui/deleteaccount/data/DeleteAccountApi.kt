package piuk.blockchain.android.ui.deleteaccount.data

import com.blockchain.outcome.Outcome
import retrofit2.http.DELETE

/** The user's account on the main backend. */
interface DeleteAccountApi {
    @DELETE("users/current")
    suspend fun deactivateAccount(): Outcome<Exception, Unit>
}

/** Closes the signed-in user's account. */
interface DeleteAccountService {
    suspend fun deactivateAccount(): Outcome<Exception, Unit>
}

class DeleteAccountRepository(private val api: DeleteAccountApi) : DeleteAccountService {
    override suspend fun deactivateAccount(): Outcome<Exception, Unit> = api.deactivateAccount()
}
