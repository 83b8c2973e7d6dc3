/*
 * Maps each Preferences snapshot from upstream to a NotificationSound built from the stored sound
 * URI, emitting one value for each snapshot.
 */
package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import io.element.android.libraries.preferences.api.store.NotificationSound
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MessageSoundFlowMap(private val upstream: Flow<Preferences>) :
  Flow<NotificationSound> {
  override suspend fun collect(collector: FlowCollector<NotificationSound>) {
    upstream.collect(
      object : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
          // The stored value is null when no URI has been saved, and NotificationSound.fromStored
          // decides what sound that becomes.
          val sound = NotificationSound.fromStored(value[messageSoundUriKey])
          collector.emit(sound)
        }
      },
    )
  }
}
