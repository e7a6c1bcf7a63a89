/*
 * Drives the options intro screen: LoadIntro fetches content from the intro service into state,
 * NavigateIntent forwards its destination as navigation, and reduce passes the items straight to
 * the view.
 */
package com.blockchain.tradingoptions.presentation.intro

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import com.blockchain.tradingoptions.domain.intro.OptionsIntroService
import com.blockchain.outcome.doOnSuccess
import com.blockchain.commonarch.presentation.mviv2.ViewArgs

class OptionsIntroViewModel(
    private val introScreenService: OptionsIntroService,
) :
    MviViewModel<
            OptionsIntroIntent,
            OptionsIntroViewState,
            OptionsIntroState,
            OptionsIntroNavigation,
            ViewArgs>(OptionsIntroState(emptyList())) {

    override suspend fun handleIntent(modelState: OptionsIntroState, intent: OptionsIntroIntent) {

        when (intent) {
            is LoadIntro -> {
                // On failure nothing is updated, so the list keeps its empty initial value.
                introScreenService.loadContent().doOnSuccess { items ->
                    updateState {
                        copy(items = items)
                    }
                }
            }

            is NavigateIntent -> {
                navigate(OptionsIntroNavigation(intent.destination))
            }
        }
    }

    override fun reduce(state: OptionsIntroState): OptionsIntroViewState {
        return OptionsIntroViewState(
            items = state.items,
        )
    }

    /**
     * Nothing loads on creation; items appear only once a LoadIntro intent is handled.
     */
    override fun viewCreated(args: ViewArgs) {
    }
}
