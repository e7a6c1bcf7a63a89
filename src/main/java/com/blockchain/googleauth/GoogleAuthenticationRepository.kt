/*
 * Signs a user in with Google and turns the result into a stored backend session. authenticate
 * first fetches the third-party auth configuration to get the Google client id. It then runs the
 * Credential Manager sign-in with a fresh random nonce and sends the returned ID token and that
 * nonce to the backend. On success it writes the session token and refresh details into the token
 * store and secure preferences. Each step returns an Outcome, so the first failure skips the
 * remaining steps and is logged where it occurs.
 */
package com.blockchain.googleauth

import android.content.Context
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import com.blockchain.api.auth.GoogleAuthApi
import com.blockchain.api.auth.GoogleAuthRequestDto
import com.blockchain.nabu.models.responses.tokenresponse.NabuSessionTokenResponse
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.doOnFailure
import com.blockchain.outcome.doOnSuccess
import com.blockchain.outcome.flatMap
import com.blockchain.outcome.map
import com.blockchain.preferences.SecurePrefs
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import java.util.UUID
import timber.log.Timber

internal class GoogleAuthenticationRepository(
    private val googleAuthApi: GoogleAuthApi,
    private val appVersion: String,
    private val nabuTokenStore: NabuSessionTokenStore,
    private val securePrefs: SecurePrefs,
) : GoogleAuthenticationService {

    /**
     * The email comes from the Google credential, not from the backend response. isSignUp is true
     * only when the backend sends true explicitly, so a missing flag counts as an existing user.
     */
    override suspend fun authenticate(context: Context, forceNewUser: Boolean): Outcome<Exception, GoogleAuthResult> =
        fetchGoogleIdCredential(context)
            .doOnFailure { Timber.e(it, "Failed to fetch Google ID credential") }
            .flatMap { credential ->
                googleAuthApi.authenticateWithGoogle(
                    forceNewUser = forceNewUser,
                    appVersion = appVersion,
                    request = GoogleAuthRequestDto(
                        token = credential.idToken,
                        nonce = credential.nonce,
                    ),
                ).map { response ->
                    GoogleAuthResult(
                        id = response.id,
                        userId = response.userId,
                        email = credential.email,
                        token = response.token,
                        refreshToken = response.refreshToken,
                        isActive = response.isActive,
                        expiresAt = response.expiresAt,
                        insertedAt = response.insertedAt,
                        deviceId = response.deviceId,
                        geoLocationId = response.geoLocationId,
                        isSignUp = response.isSignUp == true,
                    )
                }.doOnFailure {
                    Timber.e(it, "Failed to authenticate with Google")
                }.doOnSuccess { result ->
                    Timber.d("Successfully authenticated with Google: ${result.id}")

                    // Storage runs only after a successful backend call. The session token goes to
                    // the token store, while the refresh token, user id and session id go to
                    // secure preferences.
                    nabuTokenStore.store(
                        NabuSessionTokenResponse(
                            id = result.id,
                            userId = result.userId,
                            token = result.token,
                            isActive = result.isActive,
                            expiresAt = result.expiresAt,
                            insertedAt = result.insertedAt,
                        ),
                    )
                    securePrefs.setRefreshToken(result.refreshToken)
                    securePrefs.setUserId(result.userId)
                    securePrefs.setRefreshTokenId(result.id)

                    Timber.d("Stored Nabu session token successfully")
                }
            }

    /**
     * A missing Apple flag becomes false, and missing Apple or iOS client ids become empty
     * strings. The Google fields are passed through as received.
     */
    private suspend fun getAuthConfiguration(): Outcome<Exception, ThirdPartyAuthConfiguration> =
        googleAuthApi.getAuthConfiguration()
            .map { dto ->
                ThirdPartyAuthConfiguration(
                    isAppleEnabled = dto.isAppleEnabled ?: false,
                    appleClientId = dto.appleClientId.orEmpty(),
                    isGoogleEnabled = dto.isGoogleEnabled,
                    googleClientId = dto.googleClientId,
                    googleClientIdIOS = dto.googleClientIdIOS.orEmpty(),
                )
            }.doOnFailure {
                Timber.e(it, "Failed to fetch Google authentication configuration")
            }

    private suspend fun fetchGoogleIdCredential(context: Context): Outcome<Exception, GoogleIdCredential> {
        return getAuthConfiguration()
            .flatMap { config ->
                val credentialManager = CredentialManager.create(context)
                // A new nonce is made for each sign-in. It goes into the Google request and is
                // also returned in the credential, so the backend receives the same value that
                // Google saw.
                val nonce = UUID.randomUUID().toString()
                val googleIdOption = GetSignInWithGoogleOption.Builder(config.googleClientId)
                    .setNonce(nonce)
                    .build()

                val credReq = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption)
                    .build()

                // Any exception from getCredential, including the user cancelling the sign-in
                // sheet, becomes a Failure. return@flatMap leaves only the lambda, so authenticate
                // then skips the backend call.
                val credResponse = try {
                    credentialManager.getCredential(context, credReq)
                } catch (e: Exception) {
                    return@flatMap Outcome.Failure(e)
                }

                val credential = credResponse.credential
                // Only a custom credential of the Google ID token type is accepted. Any other
                // credential yields a failure naming its class.
                if (credential is CustomCredential &&
                    credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL
                ) {
                    try {
                        // Parsing the credential data may throw; the catch below turns that into a
                        // Failure instead of letting it escape.
                        val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)

                        val idToken = googleIdTokenCredential.idToken
                        val id = googleIdTokenCredential.id

                        // An empty token is rejected here, so it is never sent to the backend.
                        if (idToken.isNotEmpty()) {
                            Timber.d("Received Google ID token")
                            // The credential's id is passed along with the token and the same
                            // nonce that was used in the request.
                            Outcome.Success(GoogleIdCredential(idToken, id, nonce))
                        } else {
                            Outcome.Failure(Exception("Received empty ID token"))
                        }
                    } catch (e: Exception) {
                        Outcome.Failure(e)
                    }
                } else {
                    Outcome.Failure(Exception("Unexpected credential type: " + credential::class.java))
                }
            }
    }
}
