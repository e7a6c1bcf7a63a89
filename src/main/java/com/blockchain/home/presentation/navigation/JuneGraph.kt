/*
 * Registers the June info sheet, leaderboard, chat history, invite-friends and category-selection
 * destinations on a navigation graph, and adds helpers that open some of them. Screens pass
 * results back by writing keys into the previous back stack entry's saved state instead of
 * returning values, so the screen that opened them must read those keys. The category sheet gets
 * its list as one JSON string under CATEGORIES. navigateToSelectCategory encodes that string and
 * the SelectCategory destination decodes it, so both sides must agree on how CategorySelection is
 * serialized.
 */
package com.blockchain.home.presentation.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.blockchain.chrome.composable.ChromeBottomSheet
import com.blockchain.chrome.composable.ChromeSingleScreen
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.commonarch.presentation.mvi_v2.compose.bottomSheet
import com.blockchain.commonarch.presentation.mvi_v2.compose.composable
import com.blockchain.commonarch.presentation.mvi_v2.compose.getComposeArgument
import com.blockchain.commonarch.presentation.mvi_v2.compose.navigateTo
import com.blockchain.home.presentation.juneai.JuneInfoBottomSheet
import com.blockchain.home.presentation.juneai.chathistory.JuneChatHistory
import com.blockchain.home.presentation.juneai.leaderboard.CategorySelection
import com.blockchain.home.presentation.juneai.leaderboard.composable.LeaderboardCategorySelectorSheet
import com.blockchain.home.presentation.juneai.leaderboard.composable.Leaderboard
import com.blockchain.navigation.NavArgument
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Argument key shared by the encoder in navigateToSelectCategory and the decoder in the
 * SelectCategory sheet. Renaming only one side makes the sheet fail its null check.
 */
const val CATEGORIES: String = "CATEGORIES"

fun NavGraphBuilder.juneGraph(
    navController: NavHostController,
    backNavigation: BackNavigation
) {
    // Both the sheet's dismiss gesture and its own dismiss action go back from this same entry.
    // Opening the leaderboard calls navigateToLeaderBoard without going back first.
    bottomSheet(JuneDestination.InfoBottomSheet) { backStackEntry ->
        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            JuneInfoBottomSheet(
                openLeaderBoard = {
                    navController.navigateToLeaderBoard()
                },
                dismiss = {
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }

    composable(JuneDestination.Leaderboard) { backStackEntry ->
        ChromeSingleScreen {
            Leaderboard(
                onSelectCategory = {
                    navController.navigateToSelectCategory(it)
                },
                onClose = {
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }

    composable(JuneDestination.ChatHistory) { backStackEntry ->
        ChromeSingleScreen {
            JuneChatHistory(
                // results are handed back to the previous screen through its saved state
                onSessionSelected = { session ->
                    navController.previousBackStackEntry?.savedStateHandle?.set("JUNE_HISTORY_SESSION_ID", session.id)
                },
                onOpenLeaderboard = {
                    navController.navigateToLeaderBoard()
                },
                startNewChat = {
                    navController.previousBackStackEntry?.savedStateHandle?.set("JUNE_NEW_CHAT", true)
                },
                onClose = {
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }

    composable(JuneDestination.InviteFriends) {
    }

    bottomSheet(JuneDestination.SelectCategory) { backStackEntry ->

        val categories = backStackEntry.arguments?.getComposeArgument(CATEGORIES)

        // A missing argument throws IllegalArgumentException during composition instead of showing
        // an empty sheet.
        requireNotNull(categories) { "Json for categories is null" }

        // decodeFromString throws if the string is not a JSON array that matches the
        // CategorySelection serialized form.
        val parsedCategories = Json.decodeFromString<MutableList<CategorySelection>>(categories)

        // An empty array such as "[]" decodes without error, so this separate check is what
        // rejects it.
        require(parsedCategories.isNotEmpty()) { "No categories provided" }

        ChromeBottomSheet(
            onDismiss = {
                backNavigation.navigateBack(backStackEntry)
            }
        ) {
            // On selection, the value is stored as CATEGORY_SELECTED on the previous entry before
            // navigateBack runs. This order places it in that entry's saved state before this
            // entry goes back.
            LeaderboardCategorySelectorSheet(
                categories = parsedCategories,
                onCategorySelected = {
                    navController.previousBackStackEntry?.savedStateHandle?.set("CATEGORY_SELECTED", it)
                    backNavigation.navigateBack(backStackEntry)
                },
                dismiss = {
                    backNavigation.navigateBack(backStackEntry)
                }
            )
        }
    }
}

fun NavHostController.navigateToLeaderBoard() {
    navigateTo(JuneDestination.Leaderboard)
}

fun NavHostController.navigateToInviteFriends() {
    navigateTo(JuneDestination.InviteFriends)
}

fun NavHostController.navigateToSelectCategory(
    categories: List<CategorySelection>
) {
    // The whole list travels as one string. For example, two categories become a two-element JSON
    // array, which the SelectCategory destination decodes back into a list.
    navigateTo(
        JuneDestination.SelectCategory,
        listOf(NavArgument(CATEGORIES, Json.encodeToString(categories)))
    )
}
