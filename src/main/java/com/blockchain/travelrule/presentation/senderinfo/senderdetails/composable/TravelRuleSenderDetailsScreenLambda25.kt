/*
 * Holds every argument of a screen call so the call can be made again later. Invoking the object
 * with a composer and flags forwards all the stored values, in their declared order, to
 * restartTravelRuleSenderDetailsScreen.
 */
package com.blockchain.travelrule.presentation.senderinfo.senderdetails.composable

import androidx.compose.runtime.Composer
import com.blockchain.travelrule.presentation.senderinfo.senderdetails.TravelRuleSenderDetailsViewState

internal class TravelRuleSenderDetailsScreenLambda25 (
    private val state: TravelRuleSenderDetailsViewState,
    private val action1: Function1<*, *>,
    private val action2: () -> Unit,
    private val action3: () -> Unit,
    private val action4: () -> Unit,
    private val action5: () -> Unit,
    private val action6: Function1<*, *>,
    private val action7: Function1<*, *>,
    private val action8: Function1<*, *>,
    private val action9: Function1<*, *>,
    private val action10: Function1<*, *>,
    private val action11: Function1<*, *>,
    private val action12: () -> Unit,
    private val action13: () -> Unit,
    private val action14: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The composer and flags come from whoever invokes this object, while changed and changed1 are
     * the values captured at construction. Each invocation therefore passes the same captured
     * state and actions.
     */
    override fun invoke(composer: Composer, flags: Int) {
        restartTravelRuleSenderDetailsScreen(
            state,
            action1,
            action2,
            action3,
            action4,
            action5,
            action6,
            action7,
            action8,
            action9,
            action10,
            action11,
            action12,
            action13,
            action14,
            changed,
            changed1,
            composer,
            flags
        )
    }
}
