package com.blockchain.tradingoptions.presentation.intro

import com.blockchain.commonarch.presentation.mviv2.Intent
import com.blockchain.commonarch.presentation.mviv2.ModelState
import com.blockchain.commonarch.presentation.mviv2.ViewState
import com.blockchain.markets.domain.intro.IntroScreen

sealed interface OptionsIntroIntent : Intent<OptionsIntroState>

object LoadIntro : OptionsIntroIntent

/** [destination] is the route the intro leaves to. */
data class NavigateIntent(val destination: String) : OptionsIntroIntent

data class OptionsIntroNavigation(val destination: String)

data class OptionsIntroState(val items: List<IntroScreen>) : ModelState

data class OptionsIntroViewState(val items: List<IntroScreen>) : ViewState
