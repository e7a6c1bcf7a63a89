/*
 * Declares the swap navigation graph and its three destinations. The type parameter of each
 * DestinationWithArgs ties it to its args class, while EnterAmount carries no args.
 */
package com.blockchain.betternavigation.example.swap

import com.blockchain.betternavigation.Destination
import com.blockchain.betternavigation.DestinationWithArgs
import com.blockchain.betternavigation.NavGraph

public object SwapGraph: NavGraph() {
  public object Confirmation: DestinationWithArgs<SwapConfirmationArgs>()

  public object EnterAmount: Destination()

  public object OrderStatus: DestinationWithArgs<SwapOrderStatusArgs>()
}
