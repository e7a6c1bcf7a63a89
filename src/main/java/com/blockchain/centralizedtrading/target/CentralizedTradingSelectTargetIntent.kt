/*
 * Defines the intents the target selection screen sends; SearchTerm carries typed text for
 * filtering assets.
 */
package com.blockchain.centralizedtrading.target

import com.blockchain.commonarch.presentation.mvi_v2.Intent

sealed class CentralizedTradingSelectTargetIntent : Intent<CentralizedTradingSelectTargetModelState> {
    data class SearchTerm(val term: String) : CentralizedTradingSelectTargetIntent()
}
