/*
 * Saves the home chart's selected type and expanded state in a preferences DataStore, writing with
 * suspend edits and reading back as flows with fallback values.
 */
package com.blockchain.home.data.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.blockchain.common.util.get
import com.blockchain.common.util.getEnumType
import com.blockchain.home.portfolio.ChartPrefs
import com.blockchain.home.portfolio.ChartTypePrefs
import kotlinx.coroutines.flow.Flow

class ChartPrefsRepository(context: Context) : ChartPrefs {
    private val dataStore: DataStore<Preferences> = getDataStore(context)

    override suspend fun setSelectedChart(chartTypePrefs: ChartTypePrefs) {
        dataStore.edit {
            // Stores the enum's name string, so getSelectedChart must map it back through
            // ChartTypePrefs; renaming a constant would leave saved values unmatched.
            it[CHART_TYPE] = chartTypePrefs.name
        }
    }

    override fun getSelectedChart(): Flow<ChartTypePrefs> =
        dataStore.getEnumType(CHART_TYPE, ChartTypePrefs.LineChart, ChartTypePrefs::class.java)

    override suspend fun setChartExpanded(expanded: Boolean) {
        dataStore.edit {
            it[CHART_EXPANDED] = expanded
        }
    }

    /**
     * Passes true as the fallback expanded state.
     */
    override fun getChartExpanded(): Flow<Boolean> =
        dataStore[CHART_EXPANDED, true]
}
