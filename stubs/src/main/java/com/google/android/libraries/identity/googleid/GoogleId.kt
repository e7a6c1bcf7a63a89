// Stand-in for Google's googleid library (Maven Central serves it, but it is built on
// androidx.credentials, whose stand-in this build uses; see README): the Sign in with Google option and the ID-token
// credential, as androidx.credentials' stand-in hands them over.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CredentialOption

class GetSignInWithGoogleOption private constructor(val serverClientId: String, val nonce: String?) : CredentialOption() {
    class Builder(private val serverClientId: String) {
        private var nonce: String? = null

        fun setNonce(nonce: String?): Builder = apply { this.nonce = nonce }

        fun build(): GetSignInWithGoogleOption = GetSignInWithGoogleOption(serverClientId, nonce)
    }
}

class GoogleIdTokenCredential private constructor(val id: String, val idToken: String) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        internal const val KEY_ID = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID"
        internal const val KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        fun createFrom(data: Bundle): GoogleIdTokenCredential =
            GoogleIdTokenCredential(
                id = requireNotNull(data.getString(KEY_ID)) { "No account id" },
                idToken = requireNotNull(data.getString(KEY_ID_TOKEN)) { "No ID token" },
            )
    }
}
