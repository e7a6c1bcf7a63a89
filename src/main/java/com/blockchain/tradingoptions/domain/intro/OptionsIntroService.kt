package com.blockchain.tradingoptions.domain.intro

import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome

/** The screens of the options intro. */
interface OptionsIntroService {
    suspend fun loadContent(): Outcome<Exception, List<IntroScreen>>
}
