package com.blockchain.flowlogin

import com.blockchain.flowlogin.domain.models.TwoFAMethod
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * What a sign-in link has led to, as the wallet service reports it (told apart by
 * [AuthInfoSerializer]): keep polling, a wallet to log in to, an email to sign up with, or a
 * refused request.
 */
@Serializable(with = AuthInfoSerializer::class)
sealed class AuthInfo {

    @Serializable
    data class ContinuePollingForInfo(
        @SerialName("response_type") val responseType: String,
    ) : AuthInfo()

    @Serializable
    data class LoginAuthInfo(
        @SerialName("wallet") val accountWallet: AccountWallet,
    ) : AuthInfo()

    @Serializable
    data class SignupAuthInfo(
        val email: String? = null,
        @SerialName("has_nabu_id") val hasNabuId: Boolean = false,
    ) : AuthInfo()

    @Serializable
    data class PollingDeniedAccountInfo(
        @SerialName("request_denied") val requestDenied: Boolean = true,
    ) : AuthInfo()
}

@Serializable
data class AccountWallet(
    val guid: String,
    val email: String,
    @SerialName("session_id") val sessionId: String,
    @Serializable(with = TwoFAMethodSerializer::class)
    @SerialName("two_fa_type") val twoFaMethod: TwoFAMethod = TwoFAMethod.Off,
)

/** A [TwoFAMethod] travels as its number. */
internal object TwoFAMethodSerializer : KSerializer<TwoFAMethod> {
    override val descriptor = PrimitiveSerialDescriptor("TwoFAMethod", PrimitiveKind.INT)
    override fun serialize(encoder: Encoder, value: TwoFAMethod) = encoder.encodeInt(value.value)
    override fun deserialize(decoder: Decoder): TwoFAMethod = TwoFAMethod.fromInt(decoder.decodeInt())
}
