package com.blockchain.flowlogin.data

import com.blockchain.flowlogin.domain.SecurityKeyDetectionService
import com.blockchain.koin.payloadScopeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

val flowLoginDataModule = module {
    // Scoped to the payload scope: each scope instance builds one service, which registers its own
    // receiver.
    scope(payloadScopeQualifier) {
        scoped {
            SecurityKeyDetectionServiceImpl(context = get())
        }.bind(SecurityKeyDetectionService::class)
    }
}
