package com.blockchain.usermigration.presentation.ui.navigation

import android.net.Uri
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.wrappedArg

/** The screens of [migrationGraph]. */
sealed class MigrationDestination(override val route: String) : ComposeNavigationDestination {
    data object MigrationIntro : MigrationDestination("MIGRATION_INTRO")
    data object MigrationTermsAndConditions : MigrationDestination("MIGRATION_TERMS_AND_CONDITIONS")
    data object MigrationCurrencies : MigrationDestination("MIGRATION_CURRENCIES")
    data object MigrationInProgress : MigrationDestination("MIGRATION_IN_PROGRESS")
    data object MigrationFailed :
        MigrationDestination("MIGRATION_FAILED/${wrappedArg(ARG_INFO_TITLE)}/${wrappedArg(ARG_INFO_DESCRIPTION)}") {
        /** An empty title or description is sent as a blank, which the failed screen replaces with its own. */
        fun routeWithTitleAndDescription(title: String?, description: String?) =
            "MIGRATION_FAILED/${Uri.encode(title.orEmpty().ifEmpty { " " })}/${Uri.encode(description.orEmpty().ifEmpty { " " })}"
    }
}
