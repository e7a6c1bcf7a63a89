/*
 * Registers a payload-scoped Koin factory that builds a KycFlowNavigator from caller parameters
 * plus scoped services.
 */
package com.blockchain.flowsapi.presentation.koin

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.blockchain.flowsapi.domain.KycFlowService
import com.blockchain.flowsapi.presentation.KycFlowNavigator
import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.logging.RemoteLogger
import org.koin.dsl.module

val flowsPresentationModule = module {
    scope(payloadScopeQualifier) {
        // Parameters are destructured by position, so callers pass the lifecycle, then the nav
        // controller; each lookup builds a new navigator.
        factory { (lifecycle: Lifecycle, navController: NavHostController) ->
            KycFlowNavigator(
                lifecycle,
                navController,
                get<KycFlowService>(),
                get<RemoteLogger>()
            )
        }
    }
}
