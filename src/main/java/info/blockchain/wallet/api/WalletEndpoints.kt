package info.blockchain.wallet.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The wallet service: sessions and magic-link sign-in, the encrypted wallet payloads, their
 * second factor, the PIN key store and the wallet settings. A session is sent as
 * `Authorization: Bearer <session id>`.
 */
interface WalletEndpoints {

    @GET("status")
    suspend fun status(): StatusDto

    @POST("sessions")
    suspend fun createSession(): SessionDto

    @POST("auth/email")
    suspend fun sendEmailForAuthentication(
        @Header("Authorization") session: String,
        @Body request: EmailAuthRequest,
    )

    /** `{response_type: CONTINUE_POLLING}` until the emailed link is approved, then the sign-in info. */
    @GET("auth/poll")
    suspend fun pollForSessionPayload(@Header("Authorization") session: String): ResponseBody

    @POST("auth/approval")
    suspend fun updateLoginApprovalStatus(@Body request: LoginApprovalRequest)

    /** `{guid, payload}`; a wallet with a second factor answers `{guid, auth_type}` until it is given. */
    @GET("wallets/{guid}/payload")
    suspend fun fetchEncryptedPayload(
        @Path("guid") guid: String,
        @Header("Authorization") session: String,
    ): JsonObject

    @POST("wallets/{guid}/2fa")
    suspend fun submitTwoFactorCode(
        @Path("guid") guid: String,
        @Header("Authorization") session: String,
        @Body request: TwoFactorCodeRequest,
    ): ResponseBody

    @POST("wallets/{guid}/2fa/sms")
    suspend fun requestSmsCode(
        @Path("guid") guid: String,
        @Header("Authorization") session: String,
    ): SmsCodeDto

    @POST("wallets")
    suspend fun insertWallet(@Body request: InsertWalletRequest)

    /** The payload of a paired device, which knows the wallet's shared key. */
    @POST("wallets/{guid}")
    suspend fun fetchWalletData(
        @Path("guid") guid: String,
        @Body request: SharedKeyRequest,
    ): JsonObject

    /** Replaces the payload of the wallet [guid], for the holder of its shared key. */
    @PUT("wallets/{guid}")
    suspend fun updateWallet(@Path("guid") guid: String, @Body request: UpdateWalletRequest)

    @POST("pin-store")
    suspend fun pinStore(@Body request: PinStoreRequest): PinStoreResponse

    @POST("settings")
    suspend fun settings(@Body request: SettingsRequest): JsonObject
}

@Serializable
data class StatusDto(val healthy: Boolean)

@Serializable
data class SessionDto(val token: String)

@Serializable
data class EmailAuthRequest(val email: String, val captcha: String)

@Serializable
data class LoginApprovalRequest(
    @SerialName("session_id") val sessionId: String,
    val payload: String,
    @SerialName("confirm_login") val confirmLogin: Boolean,
)

@Serializable
data class TwoFactorCodeRequest(val code: String)

@Serializable
data class SmsCodeDto(@SerialName("sms_number") val smsNumber: String)

@Serializable
data class InsertWalletRequest(
    val guid: String,
    val sharedKey: String,
    val payload: String,
    val email: String? = null,
    val captcha: String? = null,
)

@Serializable
data class SharedKeyRequest(val sharedKey: String)

@Serializable
data class UpdateWalletRequest(val sharedKey: String, val payload: String)

@Serializable
data class PinStoreRequest(
    val method: String,
    val key: String,
    val pin: String,
    val value: String? = null,
)

@Serializable
data class PinStoreResponse(val success: String? = null)

@Serializable
data class SettingsRequest(
    val method: String,
    val guid: String,
    val sharedKey: String,
    val payload: String? = null,
)
