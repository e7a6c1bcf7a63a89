// Stand-in for androidx.credentials (served, but under Robolectric it waits on the platform's credential service; see README): a credential manager with one
// signed-in Google account on the device, which answers a Google sign-in request with an ID token
// for it, and a password store in memory.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.Base64
import java.util.UUID

abstract class Credential(val type: String, val data: Bundle)

class CustomCredential(type: String, data: Bundle) : Credential(type, data)

abstract class CredentialOption

abstract class CreateCredentialRequest

class CreatePasswordRequest(val id: String, val password: String) : CreateCredentialRequest()

open class CreateCredentialResponse

class GetCredentialRequest private constructor(val credentialOptions: List<CredentialOption>) {
    class Builder {
        private val options = mutableListOf<CredentialOption>()

        fun addCredentialOption(credentialOption: CredentialOption): Builder = apply { options += credentialOption }

        fun build(): GetCredentialRequest = GetCredentialRequest(options.toList())
    }
}

class GetCredentialResponse(val credential: Credential)

class CredentialManager private constructor() {

    suspend fun createCredential(context: Context, request: CreateCredentialRequest): CreateCredentialResponse {
        if (request is CreatePasswordRequest) passwords[request.id] = request.password
        return CreateCredentialResponse()
    }

    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val google = request.credentialOptions.filterIsInstance<GetSignInWithGoogleOption>().firstOrNull()
            ?: throw androidx.credentials.exceptions.NoCredentialException("No credential of the kinds asked for")
        val claims = "{\"aud\":\"${google.serverClientId}\",\"sub\":\"${UUID.nameUUIDFromBytes(DEVICE_ACCOUNT.toByteArray())}\"," +
            "\"email\":\"$DEVICE_ACCOUNT\",\"nonce\":\"${google.nonce.orEmpty()}\"}"
        val idToken = Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray())
        return GetCredentialResponse(
            CustomCredential(
                GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL,
                Bundle().apply {
                    putString(GoogleIdTokenCredential.KEY_ID, DEVICE_ACCOUNT)
                    putString(GoogleIdTokenCredential.KEY_ID_TOKEN, idToken)
                }
            )
        )
    }

    companion object {
        /** The Google account signed in on this device. */
        const val DEVICE_ACCOUNT = "device.owner@example.com"

        private val passwords = mutableMapOf<String, String>()

        fun create(context: Context): CredentialManager = CredentialManager()
    }
}
