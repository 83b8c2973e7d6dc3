/*
 * Turns each Preferences snapshot from upstream into an Int by handing it to
 * LiveLocationMinimumDistanceInMetersUpdateFlowCollector, which wraps the caller's collector.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveLocationMinimumDistanceInMetersUpdateFlowMap(private val upstream: Flow<Preferences>) :
  Flow<Int> {
  override suspend fun collect(collector: FlowCollector<Int>) = upstream.collect(
    LiveLocationMinimumDistanceInMetersUpdateFlowCollector(collector)
  )
}
