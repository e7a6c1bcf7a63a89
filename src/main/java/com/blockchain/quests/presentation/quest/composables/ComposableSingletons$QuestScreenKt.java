/*
 * Holds one composable lambda that draws the quest screen from a fixed QuestDetail and no-op
 * callbacks, so it can be previewed without live data. The lambda body is written inline in the
 * anonymous Function2 stored in the static field, and the getter returns that field. Each run
 * either skips when the composer reports no change, or builds the sample model, remembers two
 * callbacks and calls QuestScreen. When tracing is on, that work is wrapped in trace events.
 */
package com.blockchain.quests.presentation.quest.composables;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.blockchain.quests.domain.model.QuestBackground;
import com.blockchain.quests.domain.model.QuestComponent;
import com.blockchain.quests.domain.model.QuestCta;
import com.blockchain.quests.domain.model.QuestCtaAction;
import com.blockchain.quests.domain.model.QuestDetail;
import com.blockchain.quests.domain.model.QuestProgress;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$QuestScreenKt {
    public static final ComposableSingletons$QuestScreenKt INSTANCE = new ComposableSingletons$QuestScreenKt();

    // Renders the quest screen with sample data and no-op callbacks.
    public static Function2 _lambda$_1848835877 = ComposableLambdaKt.composableLambdaInstance(-1848835877, false, new Function2<Composer, Integer, Unit>() {
        @Override
        public final Unit invoke(Composer composer, Integer i) {
            // When shouldExecute reports that no work is needed, the group is skipped and Unit is
            // returned early, so none of the sample model is built.
            if (!composer.shouldExecute((i & 3) != 2, i & 1)) {
                composer.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            // Start and end trace events are emitted only while a trace is in progress, and they
            // bracket the model build and the screen call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1848835877, i, -1, "com.blockchain.quests.presentation.quest.composables.ComposableSingletons$QuestScreenKt.lambda$-1848835877.<anonymous> (QuestScreen.kt:152)");
            }
            // Components are listed in the order they are passed to QuestScreen: hero, prize text,
            // and a progress card at 1 of 3 days. Next come a leaderboard summary whose call to
            // action is LEADERBOARD_DETAILS, a two-step instruction list, a date text and a terms
            // link.
            QuestDetail questDetail = new QuestDetail(new QuestCta("Open a perps position", QuestCtaAction.START, "https://walletapp.example/app/perps/marketview"), CollectionsKt.listOf(new QuestComponent[]{new QuestComponent.Hero("Win a share of $10K with perps", "Be one of the 10 highest-volume traders over the next 7 days to win.", new QuestBackground("https://login.walletapp.example/static/asset/prize/bg-perps-dark.png", "https://login-staging.walletapp.example/static/asset/prize/bg.png")), new QuestComponent.Text("Prizes (paid in ETH)", "1st: $2,500\n2nd: $2,000"), new QuestComponent.ProgressCard("Your reward", "https://login.walletapp.example/static/asset/prize/usdt.svg", "Days traded", "Your volume: $122.31", new QuestProgress(1, 3, "Position: #1", "1/3 days traded")), new QuestComponent.Leaderboard("Leaderboard", "USERNAME", "FairFast Dove (you)", "RANK", "#11", CollectionsKt.listOf(new QuestComponent.Leaderboard.Stat[]{new QuestComponent.Leaderboard.Stat("Your volume trade", "$31,200"), new QuestComponent.Leaderboard.Stat("Amount to reach #10", "$1,200")}), new QuestComponent.Leaderboard.Cta("Go to the leaderboard", QuestComponent.Leaderboard.LeaderboardCtaAction.LEADERBOARD_DETAILS)), new QuestComponent.Steps("Instructions", CollectionsKt.listOf(new QuestComponent.Steps.Step[]{new QuestComponent.Steps.Step("How to qualify", "Open a perps position of at least $10."), new QuestComponent.Steps.Step("Trade your way up", "Your total volume decides your position.")})), new QuestComponent.Text("Date", "June 25, 2026 at 2PM UTC to July 2, 2026 at 2PM UTC."), new QuestComponent.Link("Terms and conditions", "https://support.walletapp.example/hc/en-us/articles/28435737350940")}));
            Composer.Companion companion = Composer.Companion;
            // Remembered in the first slot and reused on recomposition, since it is only replaced
            // when the slot returns the Empty sentinel.
            Object function0 = composer.rememberedValue();
            if (function0 == companion.getEmpty()) {
                function0 = (Function0<Unit>) () -> Unit.INSTANCE;
                composer.updateRememberedValue(function0);
            }
            // Second remembered slot; the handler receives the CTA action and URL and does nothing
            // with them.
            Object onCtaClicked = composer.rememberedValue();
            if (onCtaClicked == companion.getEmpty()) {
                onCtaClicked = (Function2<QuestCtaAction, String, Unit>) (action, url) -> Unit.INSTANCE;
                composer.updateRememberedValue(onCtaClicked);
            }
            // null fills the first parameter and the one after the CTA handler, and the model and
            // two remembered callbacks fill the positions between. These are followed by the
            // composer and two fixed integers.
            QuestScreenKt.QuestScreen(null, questDetail, (Function0) function0, (Function2) onCtaClicked, null, composer, 3456, 17);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
    });

    /**
     * Returns the static lambda field itself, so callers get the instance created when the class
     * loads unless the field is reassigned.
     */
    public final Function2 getLambda$_1848835877$presentation() {
        return _lambda$_1848835877;
    }
}
