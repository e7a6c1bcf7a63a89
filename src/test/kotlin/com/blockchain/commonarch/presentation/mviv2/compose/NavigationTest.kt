package com.blockchain.commonarch.presentation.mviv2.compose

import androidx.compose.material.navigation.ModalBottomSheetLayout
import androidx.compose.material3.Text
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.chrome.navigation.BackNavigation
import com.blockchain.chrome.navigation.rememberBackNavigation
import com.blockchain.navigation.ComposeNavigationDestination
import com.blockchain.navigation.NavArgument
import com.blockchain.navigation.wrappedArg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.shadows.ShadowLog

@RunWith(AndroidJUnit4::class)
class NavigationTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = stopKoin()

    private lateinit var navController: NavHostController
    private lateinit var backNavigation: BackNavigation
    private var exits = 0

    private fun showGraph() {
        compose.setContent {
            val sheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
            navController = rememberNavController(sheetNavigator)
            backNavigation = rememberBackNavigation(navController) { exits++ }
            ModalBottomSheetLayout(sheetNavigator) {
                NavHost(navController, startDestination = Screen.Home.route) {
                    composable(Screen.Home) { Text("home") }
                    composable(Screen.Item, logTag = { "ITEM_${it.getComposeArgument("ID")}" }) { entry ->
                        Text("item ${entry.getComposeArgument("ID")} note ${entry.getComposeArgument("NOTE")}")
                    }
                    bottomSheet(Screen.Sheet) { _, entry -> Text("sheet ${entry.getComposeArgument("ID")}") }
                }
            }
        }
    }

    @Test
    fun `arguments travel in the route, an optional one left out reads as null, and the screen is tracked`() {
        showGraph()
        compose.runOnIdle { navController.navigateTo(Screen.Item, listOf(NavArgument("ID", "a/b c"))) }
        compose.onNodeWithText("item a/b c note null").assertExists()

        compose.runOnIdle {
            navController.navigateTo(Screen.Item, listOf(NavArgument("ID", 7), NavArgument("NOTE", true)))
        }
        compose.onNodeWithText("item 7 note true").assertExists()
        assertTrue(ShadowLog.getLogs().any { it.msg == "ScreenTracker ITEM_7" })
    }

    @Test
    fun `back pops the screen on top, only once, and leaves the graph from its first screen`() {
        showGraph()
        compose.runOnIdle { navController.navigateTo(Screen.Sheet, listOf(NavArgument("ID", "s1"))) }
        compose.onNodeWithText("sheet s1").assertExists()

        compose.runOnIdle {
            val sheet = navController.currentBackStackEntry!!
            backNavigation.navigateBack(sheet)
            backNavigation.navigateBack(sheet)
        }
        compose.onNodeWithText("sheet s1").assertDoesNotExist()
        compose.onNodeWithText("home").assertExists()

        compose.runOnIdle { backNavigation.navigateBack(navController.currentBackStackEntry!!) }
        compose.runOnIdle { assertEquals(1, exits) }
    }

    private enum class Screen(override val route: String) : ComposeNavigationDestination {
        Home("home"),
        Item("item/${wrappedArg("ID")}?note=${"NOTE".wrappedArg()}"),
        Sheet("sheet/${wrappedArg("ID")}"),
    }
}
