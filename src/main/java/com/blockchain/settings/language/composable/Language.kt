/*
 * Builds the language settings screen. The Language composable gets a LanguageViewModel from the
 * payload Koin scope, asks it to load data once and renders its view state through LanguageScreen.
 * It also reacts to navigation events by showing an error pill or closing the screen.
 * LanguageScreen lists every AppLanguage with the selected one on top and marks each row as
 * loading, selected or idle. The remaining top-level functions build display names from
 * java.util.Locale: a language's name in itself, its name in the current app locale, or the
 * device's OS language, each passed through capitalizeFor.
 */
package com.blockchain.settings.language.composable

import android.content.Context
import android.content.res.Resources

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle

import com.blockchain.chrome.LocalChromePillProvider
import com.blockchain.chrome.LocalNavControllerProvider
import com.blockchain.componentlib.alert.PillAlert
import com.blockchain.componentlib.alert.PillAlertType
import com.blockchain.componentlib.icons.Alert
import com.blockchain.componentlib.icons.Icons
import com.blockchain.componentlib.lazylist.roundedCornersItems
import com.blockchain.componentlib.navigation.NavigationBar
import com.blockchain.componentlib.tablerow.SelectableTableRow
import com.blockchain.componentlib.tablerow.SelectableTableRowState
import com.blockchain.componentlib.theme.AppTheme
import com.blockchain.componentlib.theme.appColors
import com.blockchain.componentlib.utils.TextValue
import com.blockchain.componentlib.utils.collectAsStateLifecycleAware
import com.blockchain.koin.payloadScope
import com.blockchain.locale.AppLanguage
import com.blockchain.settings.language.LanguageErrorReason
import com.blockchain.settings.language.LanguageIntent
import com.blockchain.settings.language.LanguageNavigation
import com.blockchain.settings.language.LanguageViewModel
import com.blockchain.stringResources.R

import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun Language(onBackClick: () -> Unit, closeOnClick: () -> Unit) {
    val chrome = LocalChromePillProvider.current
    val scope = rememberCoroutineScope()
    val errorAlert = appColors.error

    // Read from the nav controller during composition, so the Close handler writes to the screen
    // beneath this one; when nothing is beneath it this is null and the flag is skipped.
    val parentNavBackStackEntry = LocalNavControllerProvider.current.previousBackStackEntry

    val viewModel: LanguageViewModel = koinViewModel(scope = payloadScope)

    // Keyed on the view model, so LoadData is sent once per view model instance rather than on
    // every recomposition.
    LaunchedEffect(viewModel) {
        viewModel.onIntent(LanguageIntent.LoadData)
    }

    // Navigation events are only collected while the screen is at least started
    val lifecycleOwner = LocalLifecycleOwner.current
    // Remembered so the lifecycle-wrapped flow is rebuilt only when the source flow or the
    // lifecycle owner changes.
    val navEventsFlowLifecycleAware = remember(viewModel.navigationEventFlow, lifecycleOwner) {
        viewModel.navigationEventFlow.flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
    }

    LaunchedEffect(viewModel) {
        // collectLatest cancels the handling of an earlier event when a newer one arrives; the
        // cast means any event that is not a LanguageNavigation throws ClassCastException.
        navEventsFlowLifecycleAware.collectLatest { event ->
            when (val effect = event as LanguageNavigation) {
                is LanguageNavigation.Error -> when (effect.reason) {
                    LanguageErrorReason.UpdateLanguage ->
                        scope.launch {
                            chrome.show(
                                PillAlert(
                                    text = TextValue.IntResValue(R.string.settings_language_update_error),
                                    icon = Icons.Filled.Alert.withTint(errorAlert),
                                    type = PillAlertType.Error
                                )
                            )
                        }
                }
                is LanguageNavigation.Close -> {
                    if (effect.languageUpdated) {
                        // Lets the previous screen know the app language has changed
                        parentNavBackStackEntry?.savedStateHandle?.set("LANGUAGE_UPDATED", true)
                    }
                    // Runs whether or not the language changed; the saved-state flag is written
                    // before closing so it is already set for the previous screen.
                    closeOnClick()
                }
            }
        }
    }

    // Supplies both the selected language and the language currently being applied, if any.
    val viewState by viewModel.viewState.collectAsStateLifecycleAware()

    LanguageScreen(
        selectedLanguage = viewState.selectedLanguage,
        updatingLanguage = viewState.updatingForLanguage,
        onLanguageSelected = { language -> viewModel.onIntent(LanguageIntent.LanguageSelected(language)) },
        onBackClick = onBackClick,
        onCloseClick = closeOnClick
    )
}

@Composable
private fun LanguageScreen(
    selectedLanguage: AppLanguage,
    updatingLanguage: AppLanguage?,
    onLanguageSelected: (AppLanguage) -> Unit,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit
) {
    // For example, with Spanish selected, Spanish comes first and every other entry follows in its
    // declared order; subtracting removes only that one entry.
    val context = LocalContext.current
    // The selected language is listed first, followed by the remaining ones
    val sortedLanguages = listOf(selectedLanguage) + (AppLanguage.entries - selectedLanguage)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavigationBar(
            title = stringResource(R.string.settings_language_screen_title),
            onBackButtonClick = onBackClick,
            onCloseButtonClick = onCloseClick
        )

        Column(
            modifier = Modifier
                .padding(AppTheme.dimensions.smallSpacing)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            LazyColumn {
                roundedCornersItems(sortedLanguages) { language ->
                    SelectableTableRow(
                        title = nativeDisplayName(language, context),
                        subtitle = languageListSubtitle(language, context),
                        state = when (language) {
                            // Checked before the selected case, so a row being applied shows
                            // Loading even if it is also selected; when updatingLanguage is null
                            // no non-null row can match it.
                            updatingLanguage -> SelectableTableRowState.Loading
                            selectedLanguage -> SelectableTableRowState.Selected
                            else -> SelectableTableRowState.Idle
                        },
                        onClick = { onLanguageSelected(language) }
                    )
                }
            }
        }
    }
}

fun capitalizeFor(value: String, locale: Locale): String {
    // Returned unchanged because first() would throw on an empty string.
    if (value.isEmpty()) return value
    val first = value.first()
    // Only a lowercase first character is title-cased, using the given locale's rules, so
    // "español" becomes "Español"; an uppercase or uncased first character is kept as is.
    val capitalizedFirst = if (first.isLowerCase()) first.titlecase(locale) else first.toString()
    return capitalizedFirst + value.substring(1)
}

fun osLanguageDisplayName(): String {
    // Reads the first locale of the system Resources, which follows the device setting rather than
    // this app's own configuration.
    val systemLocale = Resources.getSystem().configuration.locales[0]
    return capitalizeFor(systemLocale.getDisplayLanguage(systemLocale), systemLocale)
}

// Each language is named in its own language, so it can be found whatever the current locale is.
fun nativeDisplayName(language: AppLanguage, context: Context): String =
    when (language) {
        // SystemDefault has no language tag to resolve, so its name comes from a string resource.
        AppLanguage.SystemDefault -> context.getString(R.string.settings_language_system_default)
        else -> {
            // Passing the same locale to getDisplayLanguage names the language in itself.
            val locale = Locale.forLanguageTag(language.tag)
            capitalizeFor(locale.getDisplayLanguage(locale), locale)
        }
    }

// The language's name in the current app locale; null for SystemDefault.
fun inCurrentLocaleDisplayName(language: AppLanguage, context: Context): String? = when (language) {
    AppLanguage.SystemDefault -> null
    else -> {
        // Uses the context's configuration, so the name follows the app's current locale; for
        // example, French viewed while the app runs in English gives "French".
        val appLocale = context.resources.configuration.locales[0]
        capitalizeFor(Locale.forLanguageTag(language.tag).getDisplayLanguage(appLocale), appLocale)
    }
}

// The list subtitle: the OS language for SystemDefault, otherwise the name in the current app locale.
fun languageListSubtitle(language: AppLanguage, context: Context): String? = when (language) {
    // Never null in practice: SystemDefault is handled here, and inCurrentLocaleDisplayName
    // returns null only for SystemDefault.
    AppLanguage.SystemDefault -> osLanguageDisplayName()
    else -> inCurrentLocaleDisplayName(language, context)
}

// Used by the settings row: SystemDefault also names the OS language, others show their native name.
fun settingsRowSubtitle(language: AppLanguage, context: Context): String = when (language) {
    // The OS language name is passed as a format argument, so this resource string takes one
    // placeholder.
    AppLanguage.SystemDefault ->
        context.getString(R.string.settings_language_system_default_with_os, osLanguageDisplayName())
    else -> nativeDisplayName(language, context)
}

@Preview
@Composable
private fun PreviewLanguageScreenDefault() {
    // Shows SystemDefault selected with no update in progress.
    LanguageScreen(AppLanguage.SystemDefault, null, {}, {}, {})
}

@Preview
@Composable
private fun PreviewLanguageScreenSpanish() {
    // Shows Spanish moved to the top of the list as the selected row.
    LanguageScreen(AppLanguage.Spanish, null, {}, {}, {})
}

@Preview
@Composable
private fun PreviewLanguageScreenLoading() {
    // Shows French as Loading while English stays Selected.
    LanguageScreen(AppLanguage.English, AppLanguage.French, {}, {}, {})
}
