/*
 * Registers the migration feature with Koin. The API service is one app-wide singleton built from
 * the Retrofit instance qualified as nabuApi. The store, repository, use case and navigation
 * belong to the payload scope.
 */
package com.blockchain.usermigration

import com.blockchain.api.nabuApi
import com.blockchain.api.services.UserMigrationApi
import com.blockchain.api.services.UserMigrationApiService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.usermigration.data.ExternalBrokerageMigrationRepository
import com.blockchain.usermigration.data.store.UserMigrationStore
import com.blockchain.usermigration.navigation.ExternalBrokerageNavigation
import org.koin.dsl.module
import retrofit2.Retrofit

val migrationDomain = module {
    single { UserMigrationApiService(get<Retrofit>(nabuApi).create(UserMigrationApi::class.java)) }
    // Each object lives for one payload scope and is rebuilt from that scope's dependencies.
    scope(payloadScopeQualifier) {
        scoped { UserMigrationStore(get()) }
        // Requests for ExternalBrokerageMigrationService get the repository, whose four arguments
        // are resolved by type.
        scoped<ExternalBrokerageMigrationService> { ExternalBrokerageMigrationRepository(get(), get(), get(), get()) }

        scoped {
            // In constructor order, the arguments resolve to the service bound above, the feature
            // permission service and the brokerage state cache.
            ExternalBrokerageMigrationUseCase(
                get(),
                get(),
                get(),
            )
        }

        scoped {
            ExternalBrokerageNavigation(
                get(),
                get(),
            )
        }
    }
}
