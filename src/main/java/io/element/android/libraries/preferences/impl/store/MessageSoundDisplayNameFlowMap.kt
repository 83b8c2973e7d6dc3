/*
 * Maps each Preferences snapshot from upstream to the stored message sound display name, giving
 * null when no name is stored.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageSoundDisplayNameFlowMap(private val upstream: Flow<Preferences>) :
  Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    upstream.collect(
      object : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
          // Every snapshot is forwarded, so the same name is emitted again whenever some other
          // preference changes.
          collector.emit(value[messageSoundDisplayNameKey])
        }
      },
    )
  }
}
