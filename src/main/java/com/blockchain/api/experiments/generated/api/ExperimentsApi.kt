package com.blockchain.api.experiments.generated.api

import com.blockchain.api.experiments.generated.model.ExperimentAssignmentsResponse
import com.blockchain.api.experiments.generated.model.ExperimentPlatform
import com.blockchain.outcome.Outcome
import retrofit2.http.Header as epf
import retrofit2.http.GET as m4f
import retrofit2.http.Query as uaq
import com.blockchain.network.interceptor.AuthenticationNotRequired as vg2

/**
 * Experiment variant assignment API. Contains both anonymous-allowed endpoint and authenticated endpoint.
 */
interface ExperimentsApi {
    /**
     * List experiment variant assignments for anonymous users
     *
     * Retrieve the set of experiment variant assignments for anonymous users. Assignment source is either 'anonymous' or 'backend'.
     *
     * @param xAnonymousID The user's hashed or anonymous identifier.
     * @return [ExperimentAssignmentsResponse]
     */
    @Suppress("UNUSED")
    @m4f("experiments/anonymous")
    @vg2
    suspend fun listAnonymousExperimentAssignments(
        @epf("X-Anonymous-ID") xAnonymousID: String,
        @uaq("platform") platform: ExperimentPlatform
    ): Outcome<Exception, ExperimentAssignmentsResponse>

    /**
     * List experiment variant assignments (authenticated)
     *
     * Retrieve the set of experiment variant assignments for the authenticated user. Assignment source is either 'anonymous' or 'backend'.
     *
     * @return [ExperimentAssignmentsResponse]
     */
    @Suppress("UNUSED")
    @m4f("experiments")
    suspend fun listAuthenticatedExperimentAssignments(
    ): Outcome<Exception, ExperimentAssignmentsResponse>
}
