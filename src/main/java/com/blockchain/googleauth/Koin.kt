/*
 * Binds one shared GoogleAuthenticationService backed by a repository over the Nabu Retrofit
 * client.
 */
package com.blockchain.googleauth

import com.blockchain.api.auth.GoogleAuthApi
import com.blockchain.api.nabuApi
import com.blockchain.nabu.stores.NabuSessionTokenStore
import com.blockchain.preferences.SecurePrefs
import org.koin.dsl.module
import retrofit2.Retrofit

val googleAuthModule = module {
    single<GoogleAuthenticationService> {
        // Requires a Retrofit registered under the nabuApi qualifier and an app-version Koin
        // property to be set.
        val api: Retrofit = get(nabuApi)
        GoogleAuthenticationRepository(
            api.create(GoogleAuthApi::class.java),
            getProperty("app-version"),
            get<NabuSessionTokenStore>(),
            get<SecurePrefs>()
        )
    }
}
