/*
 * Holds the composable content for each swap destination. Each lambda runs with a NavContext
 * receiver and builds callbacks that call navigateTo with the next destination and its typed args.
 * It then hands those callbacks to the screen. The flow goes from enter amount to confirmation to
 * order status, and order status navigates nowhere.
 */
package com.blockchain.betternavigation.example.swap

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.blockchain.betternavigation.NavContext
import com.blockchain.betternavigation.navigateTo

public object ComposableSingletonsSwapGraph {
  internal val enterAmountLambda: @Composable() NavContext.() -> Unit =
      @Composable {
      // remember, keyed on the NavContext, keeps the same callback across recompositions and
      // rebuilds it only when the context changes.
      val navigateToConfirmation: (amount: String, source: String, target: String) -> Unit = remember(this) { { amount, source, target ->
          navigateTo(SwapGraph.Confirmation,SwapConfirmationArgs(amount = amount,source = source,target = target,)) } }
      SwapEnterAmountScreen(navigateToConfirmation) }

  internal val confirmationLambda: @Composable() NavContext.(SwapConfirmationArgs) -> Unit =
      @Composable { swapConfirmationArgs: SwapConfirmationArgs ->
      val navigateToOrderStatus: (order: Order) -> Unit = remember(this) { { order ->
          navigateTo(SwapGraph.OrderStatus,SwapOrderStatusArgs(order = order,)) } }
      SwapConfirmationScreen(swapConfirmationArgs,navigateToOrderStatus = navigateToOrderStatus) }

  internal val orderStatusLambda: @Composable() NavContext.(SwapOrderStatusArgs) -> Unit =
      @Composable { swapOrderStatusArgs: SwapOrderStatusArgs ->
      SwapOrderStatusScreen(swapOrderStatusArgs) }
}
