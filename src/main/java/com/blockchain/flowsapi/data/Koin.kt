/*
 * Builds a Koin module whose two objects are scoped to the payload scope, so each lives and is
 * shared only within that scope. The repository gets the destination store, remote config and
 * logger from the same scope or the global graph.
 */
package com.blockchain.flowsapi.data

import com.blockchain.api.services.FlowsApiService
import com.blockchain.core.kyc.domain.KycService
import com.blockchain.domain.experiments.RemoteConfigService
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.logging.RemoteLogger
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

val flowsDataModule: Module = module {
    scope(payloadScopeQualifier) {
        // A single scoped repository instance serves lookups for its own type, KycFlowService and
        // KycService.
        scoped {
            KycFlowRepository(
                get<FlowNextDestinationStore>(),
                get<RemoteConfigService>(),
                get<RemoteLogger>()
            )
        }.bind(KycFlowService::class).bind(KycService::class)
        scoped {
            FlowNextDestinationStore(get<FlowsApiService>())
        }
    }
}
