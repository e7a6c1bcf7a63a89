/*
 * Resolves an EarnFieldExplainer's description string resource in two ways: through an Android
 * Context, or inside Compose through stringResource on the given composer. Both pass format
 * arguments only when descriptionArgs is non-empty, spreading the list into varargs; otherwise the
 * unformatted string is read.
 */
package com.blockchain.earn.common;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import java.util.Arrays;
import java.util.Collection;

public final class EarnFieldExplainerKt {
	public static final String formatDescription(EarnFieldExplainer explainer, Context context) {
		String description;
		if (explainer.getDescriptionArgs().isEmpty()) {
			description = context.getString(explainer.getDescriptionResId());
			return description;
		} else {
			// Converting to an array lets the list act as getString's format varargs, so a
			// one-element list fills the first placeholder.
			Object[] args = ((Collection)explainer.getDescriptionArgs()).toArray(new Object[0]);
			description = context.getString(explainer.getDescriptionResId(), Arrays.copyOf(args, args.length));
			return description;
		}
	}

	public static final String formatDescription(EarnFieldExplainer explainer, Composer composer, int changed) {
		String description;
		if (ComposerKt.isTraceInProgress()) {
			// The trace start here and the trace end before the return both run only while Compose
			// tracing is active.
			ComposerKt.traceEventStart(830109384, changed, -1, "com.blockchain.earn.common.formatDescription (EarnFieldExplainer.kt:70)");
		}

		if (((Collection)explainer.getDescriptionArgs()).isEmpty()) {
			// Each branch has its own replace group, so the composer can tell the two call shapes
			// apart if the args switch between empty and non-empty.
			composer.startReplaceGroup(-632942838);
			description = StringResources_androidKt.stringResource(explainer.getDescriptionResId(), composer, 0);
			composer.endReplaceGroup();
		} else {
			composer.startReplaceGroup(-632888247);
			int descriptionResId = explainer.getDescriptionResId();
			Object[] args = ((Collection)explainer.getDescriptionArgs()).toArray(new Object[0]);
			description = StringResources_androidKt.stringResource(descriptionResId, Arrays.copyOf(args, args.length), composer, 0);
			composer.endReplaceGroup();
		}

		if (ComposerKt.isTraceInProgress()) {
			ComposerKt.traceEventEnd();
		}

		return description;
	}
}
