package io.element.android.libraries.preferences.impl.store

import androidx.datastore.preferences.core.Preferences
import io.element.android.libraries.preferences.api.store.MessageTextSize
import kotlinx.coroutines.flow.FlowCollector

class MessageTextSizeFlowCollector(private val downstream: FlowCollector<Int>) :
  FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // Stored size clamped to the supported range, 16 when nothing is stored
    val size = value[messageTextSizeKey]?.coerceIn(MessageTextSize.range)
      ?: 16
    // Emits on every Preferences emission, even when the size is unchanged, because nothing here
    // filters repeats.
    downstream.emit(size)
  }
}
