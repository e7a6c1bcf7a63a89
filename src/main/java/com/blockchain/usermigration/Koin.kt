package com.blockchain.usermigration

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.usermigration.navigation.ExternalBrokerageNavigation
import org.koin.dsl.module

val migrationDomain = module {
    // Both objects live for one payload scope and are rebuilt from that scope's dependencies.
    scope(payloadScopeQualifier) {
        scoped {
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
