package com.blockchain.tradingoptions.data

import com.blockchain.api.tradingoptions.generated.api.UserApi
import com.blockchain.core.announcements.DismissRecorder
import com.blockchain.markets.domain.intro.IntroScreen
import com.blockchain.outcome.Outcome
import com.blockchain.outcome.map
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService

/** The options intro's screens from the derivatives api; [dismissRecorder] keeps whether the user has seen it. */
class IntroScreenServiceImpl(
    private val userApi: UserApi,
    val dismissRecorder: DismissRecorder,
) : OptionsIntroService {

    override suspend fun loadContent(): Outcome<Exception, List<IntroScreen>> =
        userApi.introScreens().map { response ->
            response.screens.map { IntroScreen(it.title, it.description, it.imageUrlDark, it.imageUrlLight) }
        }
}
