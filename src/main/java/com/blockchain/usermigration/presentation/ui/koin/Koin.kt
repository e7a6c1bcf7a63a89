/*
 * Registers the two migration view models with Koin inside the payload scope, so their services
 * are resolved from that scope.
 */
package com.blockchain.usermigration.presentation.ui.koin

import com.blockchain.core.price.ExchangeRatesDataManager
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.usermigration.ExternalBrokerageMigrationService
import com.blockchain.usermigration.ExternalBrokerageMigrationUseCase
import com.blockchain.usermigration.presentation.ui.intro.MigrateIntroViewModel
import com.blockchain.usermigration.presentation.ui.migrationcurrencies.MigrationBalancesViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module

val externalMigrationPresentation: Module = module {
    scope(payloadScopeQualifier) {
        // factory builds a new view model on every lookup rather than sharing one.
        factory {
            MigrationBalancesViewModel(
                get<ExternalBrokerageMigrationService>(),
                get<ExchangeRatesDataManager>(),
                Dispatchers.IO
            )
        }

        factory {
            // The dispatcher comes first here but last for MigrationBalancesViewModel, so the
            // argument order must match each constructor.
            MigrateIntroViewModel(
                Dispatchers.IO,
                get<ExternalBrokerageMigrationService>(),
                get<ExternalBrokerageMigrationUseCase>()
            )
        }
    }
}
