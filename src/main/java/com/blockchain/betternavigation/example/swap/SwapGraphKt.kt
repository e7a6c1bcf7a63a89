/*
 * Registers the swap graph on a NavGraphBuilder, with EnterAmount passed first and each
 * destination bound to its lambda from ComposableSingletonsSwapGraph. @file:JvmName fixes the JVM
 * class holding exampleGraph as SwapGraphKt.
 */
@file:JvmName("SwapGraphKt")

package com.blockchain.betternavigation.example.swap

import androidx.navigation.NavGraphBuilder
import com.blockchain.betternavigation.navGraph
import com.blockchain.betternavigation.typedComposable

public fun NavGraphBuilder.exampleGraph() {
  navGraph(SwapGraph.EnterAmount, SwapGraph) {
    typedComposable(SwapGraph.EnterAmount, ComposableSingletonsSwapGraph.enterAmountLambda)
    typedComposable(SwapGraph.Confirmation, ComposableSingletonsSwapGraph.confirmationLambda)
    typedComposable(SwapGraph.OrderStatus, ComposableSingletonsSwapGraph.orderStatusLambda)
  }
}
