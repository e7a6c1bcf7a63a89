package com.blockchain.settings.language

import com.blockchain.commonarch.presentation.mvi_v2.Intent
import com.blockchain.commonarch.presentation.mvi_v2.ModelConfigArgs
import com.blockchain.commonarch.presentation.mvi_v2.ModelState
import com.blockchain.commonarch.presentation.mvi_v2.MviViewModel
import com.blockchain.commonarch.presentation.mvi_v2.NavigationEvent
import com.blockchain.commonarch.presentation.mvi_v2.ViewState
import com.blockchain.locale.AppLanguage
import com.blockchain.locale.LocaleService

data class LanguageModelState(
    val selectedLanguage: AppLanguage = AppLanguage.SystemDefault,
    val updatingForLanguage: AppLanguage? = null
) : ModelState

data class LanguageViewState(
    val selectedLanguage: AppLanguage,
    val updatingForLanguage: AppLanguage?
) : ViewState

sealed interface LanguageIntent : Intent<LanguageModelState> {
    data object LoadData : LanguageIntent
    data class LanguageSelected(val language: AppLanguage) : LanguageIntent {
        override fun isValidFor(modelState: LanguageModelState): Boolean = modelState.updatingForLanguage == null
    }
}

enum class LanguageErrorReason { UpdateLanguage }

sealed interface LanguageNavigation : NavigationEvent {
    data class Error(val reason: LanguageErrorReason) : LanguageNavigation

    /** [languageUpdated] tells the screen below whether the app's language changed. */
    data class Close(val languageUpdated: Boolean) : LanguageNavigation
}

/**
 * The app's language: the current one, and a pick that is applied and remembered as chosen by the
 * user. Picking the current language closes the screen without a change.
 */
class LanguageViewModel(
    private val localeService: LocaleService
) : MviViewModel<LanguageIntent, LanguageViewState, LanguageModelState, LanguageNavigation, ModelConfigArgs.NoArgs>(
    LanguageModelState()
) {
    override fun viewCreated(args: ModelConfigArgs.NoArgs) = Unit

    override fun LanguageModelState.reduce() = LanguageViewState(selectedLanguage, updatingForLanguage)

    override suspend fun handleIntent(modelState: LanguageModelState, intent: LanguageIntent) {
        when (intent) {
            LanguageIntent.LoadData -> updateState { it.copy(selectedLanguage = localeService.currentLanguage()) }
            is LanguageIntent.LanguageSelected -> {
                if (intent.language == modelState.selectedLanguage) {
                    navigate(LanguageNavigation.Close(languageUpdated = false))
                    return
                }
                updateState { it.copy(updatingForLanguage = intent.language) }
                try {
                    localeService.setLanguage(intent.language)
                    localeService.setLanguageManuallySelected(intent.language != AppLanguage.SystemDefault)
                    updateState { it.copy(selectedLanguage = intent.language, updatingForLanguage = null) }
                    navigate(LanguageNavigation.Close(languageUpdated = true))
                } catch (e: Exception) {
                    updateState { it.copy(updatingForLanguage = null) }
                    navigate(LanguageNavigation.Error(LanguageErrorReason.UpdateLanguage))
                }
            }
        }
    }
}
