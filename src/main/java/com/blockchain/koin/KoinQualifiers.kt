package com.blockchain.koin

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

// The named bindings the modules declare and ask for, where one type has several bindings.

val stocks: StringQualifier = named("stocks")
val perpsDeposit: StringQualifier = named("perpsDeposit")
val perpsTradingDeposit: StringQualifier = named("perpsTradingDeposit")
val perpsDefiDepositAssets: StringQualifier = named("perpsDefiDepositAssets")
val perpsBcPayLimits: StringQualifier = named("perpsBcPayLimits")
val predictionsDefiDepositEnterAmount: StringQualifier = named("predictionsDefiDepositEnterAmount")
val predictionsDefiDepositAssets: StringQualifier = named("predictionsDefiDepositAssets")
val predictionsDefiDepositDexTxProcessor: StringQualifier = named("predictionsDefiDepositDexTxProcessor")
val predictionsTradingDeposit: StringQualifier = named("predictionsTradingDeposit")
val predictionsDashboardCache: StringQualifier = named("predictionsDashboardCache")
val predictionsBcPayLimits: StringQualifier = named("predictionsBcPayLimits")
val defBcPayLimits: StringQualifier = named("defBcPayLimits")
val allTokens: StringQualifier = named("allTokens")
val allTokensAndCollectibles: StringQualifier = named("allTokensAndCollectibles")
val sectionedTokensAndCollectibles: StringQualifier = named("sectionedTokensAndCollectibles")
val noFilter: StringQualifier = named("noFilter")
val interest: StringQualifier = named("interest")
val custodial: StringQualifier = named("custodial")
val juneFeatureFlag: StringQualifier = named("juneFeatureFlag")
val memesCache: StringQualifier = named("memesCache")
val homeAssetsCache: StringQualifier = named("homeAssetsCache")
val dexNetworksStore: StringQualifier = named("dexNetworksStore")
val aiHistoryService: StringQualifier = named("aiHistoryService")
val privacyModeAiModeHistory: StringQualifier = named("privacyModeAiModeHistory")
val kotlinJsonConverterFactory: StringQualifier = named("kotlinJsonConverterFactory")
val authOkHttpClient: StringQualifier = named("authOkHttpClient")
val backButtonId: StringQualifier = named("backButtonId")
val closeButtonId: StringQualifier = named("closeButtonId")
val buttonClickSideEvent: StringQualifier = named("buttonClickSideEvent")
val clientErrorSideEvent: StringQualifier = named("clientErrorSideEvent")
val pageViewedSideEvent: StringQualifier = named("pageViewedSideEvent")
val valueSetSideEvent: StringQualifier = named("valueSetSideEvent")
