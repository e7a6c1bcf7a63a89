package com.blockchain.betternavigation

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.blockchain.betternavigation.example.swap.Order
import com.blockchain.betternavigation.example.swap.SwapConfirmationArgs
import com.blockchain.betternavigation.example.swap.SwapGraph
import com.blockchain.betternavigation.example.swap.SwapOrderStatusArgs
import com.blockchain.betternavigation.example.swap.exampleGraph
import com.blockchain.chrome.LocalNavControllerProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The example swap graph on a NavHost: it starts at the amount, and typed navigation carries each step's arguments on. */
@RunWith(AndroidJUnit4::class)
class SwapExampleGraphTest {

    @After
    fun tearDown() = stopKoin()

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun `the graph starts at the amount and goes on to the confirmation and the order status`() {
        lateinit var navController: NavHostController
        compose.setContent {
            navController = rememberNavController()
            CompositionLocalProvider(LocalNavControllerProvider provides navController) {
                NavHost(navController, startDestination = SwapGraph.route) { exampleGraph() }
            }
        }
        compose.waitForIdle()
        assertEquals(SwapGraph.EnterAmount.route, navController.currentDestination?.route)

        val context = NavContext(navController)
        compose.runOnIdle { context.navigateTo(SwapGraph.Confirmation, SwapConfirmationArgs("10", "BTC", "ETH")) }
        compose.waitForIdle()
        assertEquals(SwapGraph.Confirmation.route, navController.currentDestination?.route)

        compose.runOnIdle { context.navigateTo(SwapGraph.OrderStatus, SwapOrderStatusArgs(Order())) }
        compose.waitForIdle()
        assertEquals(SwapGraph.OrderStatus.route, navController.currentDestination?.route)
    }
}
