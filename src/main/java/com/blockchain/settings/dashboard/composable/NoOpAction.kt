/*
 * A shared callback that does nothing when invoked, for optional actions.
 */
package com.blockchain.settings.dashboard.composable

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
