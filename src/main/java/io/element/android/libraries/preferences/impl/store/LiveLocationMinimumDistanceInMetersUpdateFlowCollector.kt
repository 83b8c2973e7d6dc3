/*
 * Maps each Preferences snapshot from the store to the live-location minimum distance in meters
 * and emits that number to the downstream collector.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class LiveLocationMinimumDistanceInMetersUpdateFlowCollector(private val downstream: FlowCollector<Int>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // The stored distance, 10 meters when nothing is stored
    downstream.emit(value[liveLocationMinimumDistanceUpdateKey] ?: 10)
  }
}
