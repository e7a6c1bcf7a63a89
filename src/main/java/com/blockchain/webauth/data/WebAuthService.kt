package com.blockchain.webauth.data

import com.blockchain.api.walletApi
import com.blockchain.outcome.Outcome
import com.telnevio.webauth.SecureChannelPairingResponseDto
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.POST

/** The wallet service's secure channel to a browser: the answer to its login request. */
interface WebAuthApi {
    @POST("secure-channel")
    suspend fun sendResponse(@Body response: SecureChannelPairingResponseDto): Outcome<Exception, Unit>
}

/** Answers a browser's login request on its channel: approved or denied. */
class WebAuthService(private val api: WebAuthApi) {

    suspend fun answer(channelId: String, pubkey: String, approved: Boolean): Outcome<Exception, Unit> =
        api.sendResponse(
            SecureChannelPairingResponseDto(
                channelId = channelId,
                pubkey = pubkey,
                success = approved,
                message = if (approved) LOGIN_APPROVED else LOGIN_DENIED
            )
        )

    private companion object {
        const val LOGIN_APPROVED = "login_wallet"
        const val LOGIN_DENIED = "login_denied"
    }
}

val webAuthModule = module {
    single { WebAuthService(get<Retrofit>(walletApi).create(WebAuthApi::class.java)) }
}
