/*
 * Drives an MVI screen that shows per-asset data. Intents arrive in handleIntent, which updates
 * the l80 model state or navigates, and reduce turns that state into the j90 view state. Results
 * fetched from addresses are cached in map d, keyed by asset, and a generation counter lets only
 * the newest load write back. Key and edit intents are handed to e50 and g10. Both get the same
 * state getter, updater, navigator and load, so they act on this view model's single state.
 */
package com.blockchain.settings.addresses

import com.blockchain.commonarch.presentation.mviv2.MviViewModel
import unnamed.a80
import unnamed.a90
import unnamed.b00
import unnamed.b80
import unnamed.c80
import unnamed.d10
import unnamed.d80
import unnamed.daw
import unnamed.dtp
import unnamed.e50
import unnamed.e80
import unnamed.euc
import unnamed.f50
import unnamed.f80
import unnamed.g10
import unnamed.g50
import unnamed.g80
import unnamed.g90
import unnamed.h80
import unnamed.i80
import unnamed.j60
import unnamed.j80
import unnamed.j90
import unnamed.l80
import unnamed.m5l
import unnamed.n80
import unnamed.o0k
import unnamed.o80
import unnamed.p80
import unnamed.q7n
import unnamed.q80
import unnamed.r70
import unnamed.r7n
import unnamed.r80
import unnamed.s70
import unnamed.s80
import unnamed.t70
import unnamed.u70
import unnamed.v70
import unnamed.vw
import unnamed.vz
import unnamed.w70
import unnamed.x70
import unnamed.y70
import unnamed.z70

/**
 * The initial state is vz.Bitcoin with euc.c, both flags false and every optional slot null.
 */
class AddressesViewModel(private val addresses: g90) :
    MviViewModel<j80, j90, l80, s80, m5l>(
        l80(vz.Bitcoin, euc.c, false, false, null, null, null, null, null)
    ) {

    /**
     * Bumped on every load; a result is applied only if no later load started while it was
     * awaited.
     */
    private var loadGeneration: Int = 0

    override fun viewCreated(args: m5l) {}

    /**
     * Key intents go here; it reads and writes this view model's state through the lambdas and can
     * reload via load.
     */
    private val keyActions = e50(
        addresses,
        { modelState },
        { updateState(it) },
        ::navigate,
        ::load,
    )

    /**
     * Edit intents go here, wired to the same state, navigation and load as keyActions.
     */
    private val editActions = g10(
        addresses,
        { modelState },
        { updateState(it) },
        ::navigate,
        ::load,
    )

    /**
     * Passed to both action helpers so they can reload after a change; other intents may update
     * state while the fetch suspends.
     */
    suspend fun load(asset: vz) {
        // Example: loads for A then B get generations 1 and 2; if A's answer arrives after B
        // started, 1 != 2 and it is dropped.
        val generation = ++loadGeneration
        daw.a.d("Addresses: load %s", asset)
        // Switches the shown asset at once and keeps the cache; e is true only when nothing is
        // cached for that asset.
        updateState { l80(asset, it.d, it.d[asset] == null, it.f, it.g, it.h, it.i, it.j, it.k) }

        // Results of a superseded load or for an asset no longer shown are dropped.
        when (val outcome = (addresses as a90).a(asset)) {
            is r7n -> if (generation == loadGeneration && modelState.c == asset) {
                daw.a.d("Addresses: loaded %s", asset)
                updateState {
                    // Stores the result under this asset in d via o0k.k and clears e.
                    l80(it.c, o0k.k(it.d, Pair(asset, outcome.a)), false, it.f, it.g, it.h, it.i, it.j, it.k)
                }
            }

            is q7n -> if (generation == loadGeneration && modelState.c == asset) {
                val error = outcome.a
                daw.a.d("Addresses: load failed %s", error)
                // On failure any cached data for the asset stays, e is cleared and the error is
                // sent as navigation through o80.
                updateState { l80(it.c, it.d, false, it.f, it.g, it.h, it.i, it.j, it.k) }
                navigate(o80(error))
            }
        }
    }

    override suspend fun handleIntent(modelState: l80, intent: j80) {
        when (intent) {
            // Reloads whatever asset is currently shown.
            z70 -> load(modelState.c)
            is d80 -> load(intent.a)

            is b80 -> {
                // Remembers the selected item in g; c80, e80 and f80 later resolve it through b.
                updateState { l80(it.c, it.d, it.e, it.f, intent.a, it.h, it.i, it.j, it.k) }
                navigate(q80(j60.Edit))
            }

            // Clears f and the open sheet slot i.
            y70 -> updateState { l80(it.c, it.d, it.e, false, it.g, it.h, null, it.j, it.k) }

            v70 -> {
                // Marks the sheet as f50, so the next g80 submission goes to keyActions.a.
                updateState { l80(it.c, it.d, it.e, it.f, it.g, it.h, f50, it.j, it.k) }
                navigate(q80(j60.Label))
            }

            w70 -> navigate(p80)

            is x70 -> {
                val key = intent.a
                // BIP38 keys are encrypted: keep the key and ask for its password first.
                if (dtp.b(key) == "bip38") {
                    updateState(vw(key, 3))
                    // The password arrives later as h80, which hands keyActions.d the key held in
                    // h together with the password.
                    navigate(q80(j60.Password))
                } else {
                    keyActions.d(key, null)
                }
            }

            is h80 -> keyActions.d(this.modelState.h, intent.a)

            is g80 -> when (val sheet = this.modelState.i) {
                // Submissions are routed by which sheet is open; with none open the input is
                // ignored.
                f50 -> keyActions.a(intent.a)
                is g50 -> keyActions.e(sheet, intent.a)
                null -> Unit
            }

            a80 -> editActions.b()

            c80 -> {
                // An empty selection, or an id that b no longer resolves, does nothing.
                val account = this.modelState.g?.let { this.modelState.b(it) }
                // Opens the Label page only for an item whose e is false.
                if (account != null && !account.e) {
                    updateState(d10(account, 0))
                    navigate(q80(j60.Label))
                }
            }

            e80 -> {
                val account = this.modelState.g?.let { this.modelState.b(it) }
                // Confirm opens when f is false or e is true; only an item with f true and e false
                // is refused.
                if (account != null && (!account.f || account.e)) {
                    updateState(d10(account, 2))
                    navigate(q80(j60.Confirm))
                }
            }

            r70 -> editActions.a()

            f80 -> {
                val account = this.modelState.g?.let { this.modelState.b(it) }
                if (account != null && !account.e) {
                    // When d is true the Confirm page comes first; otherwise editActions.c(false)
                    // runs at once, while the s70 intent runs it with true.
                    if (account.d) {
                        updateState(d10(account, 1))
                        navigate(q80(j60.Confirm))
                    } else {
                        editActions.c(false)
                    }
                }
            }

            s70 -> editActions.c(true)

            u70 -> {
                // Uses field h of the item resolved from k; nothing happens if k is empty,
                // unresolved, or its h is null.
                val target = this.modelState.k?.let { this.modelState.b(it) }?.h
                if (target != null) {
                    navigate(n80(target))
                }
            }

            i80, t70 -> {
                val state = this.modelState
                val pending = state.j
                // A pending b00 in j takes precedence over the selection in g, so its item is used
                // even when g points elsewhere.
                val account = if (pending is b00) state.b(pending.a) else state.g?.let { state.b(it) }
                // Navigates with r80 only when the item has both e and d false.
                if (account != null && !account.e && !account.d) {
                    navigate(r80(account.c.c, account.a))
                }
            }

            else -> Unit
        }
    }

    /**
     * Builds view state for the shown asset only: with nothing cached both lists are empty, and
     * the flag is true just for vz.Bitcoin.
     */
    override fun l80.reduce(): j90 {
        val asset = c
        val data = d[asset]
        return j90(
            asset,
            asset == vz.Bitcoin,
            e,
            f,
            data?.a ?: emptyList(),
            data?.b ?: emptyList(),
            g?.let { b(it) },
            i,
            j,
            k?.let { b(it) },
        )
    }
}
