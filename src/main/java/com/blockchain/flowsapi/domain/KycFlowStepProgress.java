/*
 * Turns a raw current step and total step count into a progress fraction for display. The
 * constructor keeps the raw values for equals, hashCode and toString and derives clamped copies
 * for all progress math, so bad input can neither divide by zero nor push progress above 1.
 */
package com.blockchain.flowsapi.domain;

import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;

/** Step progress for the KYC flow, with the steps clamped to a valid range. */
public final class KycFlowStepProgress {
    public final int currentStep;
    public final int totalSteps;
    public final int safeTotalSteps;
    public final int safeCurrentStep;

    public KycFlowStepProgress(int currentStep, int totalSteps) {
        this.currentStep = currentStep;
        this.totalSteps = totalSteps;
        // A total of zero or less becomes 1, so the divisions below never divide by zero.
        this.safeTotalSteps = RangesKt.coerceAtLeast(totalSteps, 1);
        // Forces the current step into 1..safeTotalSteps; for example, (0, 0) gives safeTotalSteps
        // 1 and safeCurrentStep 1, so progress is 1.0.
        this.safeCurrentStep = RangesKt.coerceIn(currentStep, 1, this.safeTotalSteps);
    }

    public final float getProgress() {
        return (float)this.safeCurrentStep / (float)this.safeTotalSteps;
    }

    /**
     * Adds a clamped fraction of one step's width to the step-based progress, then caps the sum at
     * 1; step 2 of 4 with 0.5 gives 0.5 + 0.5 * 0.25 = 0.625, while step 4 of 4 stays at 1.0.
     */
    public final float progressWithIntraStepFraction(float intraStepFraction) {
        float clamped = RangesKt.coerceIn(intraStepFraction, 0.0F, 1.0F);
        float segment = 1.0F / (float)this.safeTotalSteps;
        float progress = this.getProgress() + clamped * segment;
        return RangesKt.coerceIn(progress, 0.0F, 1.0F);
    }

    /**
     * Compares the raw fields, so (0, 3) and (1, 3) are unequal even though their clamped progress
     * is the same.
     */
    public boolean equals( Object o) {
        if (this != o) {
            if (!(o instanceof KycFlowStepProgress)) {
                return false;
            } else {
                KycFlowStepProgress other = (KycFlowStepProgress)o;
                if (this.currentStep != other.currentStep) {
                    return false;
                } else {
                    return this.totalSteps == other.totalSteps;
                }
            }
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = Integer.hashCode(this.currentStep);
        byte prime = 31;
        return result * prime + Integer.hashCode(this.totalSteps);
    }

    @NotNull
    public String toString() {
        StringBuilder builder = new StringBuilder();
        StringBuilder part = builder.append("KycFlowStepProgress(currentStep=");
        int value = this.currentStep;
        part.append(value);
        part = builder.append(", totalSteps=");
        value = this.totalSteps;
        part.append(value);
        part = builder.append(')');
        String text = part.toString();
        return text;
    }
}
