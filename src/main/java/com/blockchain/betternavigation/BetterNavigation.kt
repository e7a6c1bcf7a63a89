package com.blockchain.betternavigation

import android.util.Base64
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.blockchain.chrome.LocalNavControllerProvider
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/*
 * Typed navigation, written from its callers (the example swap graph): a graph and its destinations
 * are objects, a destination's arguments one Serializable class that travels Java-serialized in the
 * route, and a screen gets a NavContext to navigate on with.
 */

/** A graph of destinations; its route is its class's name. */
abstract class NavGraph {
    val route: String get() = javaClass.name
}

/** A destination that takes no arguments. */
abstract class Destination {
    val route: String get() = javaClass.name
}

/** A destination that takes arguments of type [T]. */
abstract class DestinationWithArgs<T : Serializable> {
    val route: String get() = javaClass.name + "/{" + ARGS + "}"
    internal fun routeWith(args: T): String = javaClass.name + "/" + encode(args)
}

/** What a typed screen navigates on: the host's NavController. */
class NavContext(val navController: NavController)

fun <T : Serializable> NavContext.navigateTo(destination: DestinationWithArgs<T>, args: T) {
    navController.navigate(destination.routeWith(args))
}

/** Nests [graph]'s destinations, built by [builder], starting at [startDestination]. */
fun NavGraphBuilder.navGraph(startDestination: Destination, graph: NavGraph, builder: NavGraphBuilder.() -> Unit) {
    navigation(startDestination = startDestination.route, route = graph.route, builder = builder)
}

fun NavGraphBuilder.typedComposable(destination: Destination, content: @Composable NavContext.() -> Unit) {
    composable(destination.route) {
        rememberNavContext().content()
    }
}

fun <T : Serializable> NavGraphBuilder.typedComposable(
    destination: DestinationWithArgs<T>,
    content: @Composable NavContext.(T) -> Unit
) {
    composable(destination.route) { entry ->
        val encoded = entry.arguments?.getString(ARGS) ?: error("No arguments for ${destination.route}")
        @Suppress("UNCHECKED_CAST")
        val args = remember(encoded) { decode(encoded) as T }
        rememberNavContext().content(args)
    }
}

@Composable
private fun rememberNavContext(): NavContext {
    val navController = LocalNavControllerProvider.current
    return remember(navController) { NavContext(navController) }
}

private const val ARGS = "args"

private fun encode(args: Serializable): String {
    val bytes = ByteArrayOutputStream().also { out -> ObjectOutputStream(out).use { it.writeObject(args) } }.toByteArray()
    return Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
}

private fun decode(encoded: String): Any =
    ObjectInputStream(ByteArrayInputStream(Base64.decode(encoded, Base64.URL_SAFE))).use { it.readObject() }
