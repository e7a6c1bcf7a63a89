package com.blockchain.sharablecards

import com.blockchain.koin.payloadScopeQualifier
import com.blockchain.sharablecards.share.ShareableCardViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

val shareableCardsModule = module {
    scope(payloadScopeQualifier) {
        viewModel { ShareableCardViewModel() }
    }
}
