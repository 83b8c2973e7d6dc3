package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.Suggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow filtered to only emit suggestions that contain text.
 */
class NonEmptyTextSuggestionFlow(
    private val upstream: Flow<Suggestion?>,
) : Flow<Suggestion?> {
    override suspend fun collect(collector: FlowCollector<Suggestion?>) {
        upstream.collect {
            // A null suggestion gives null text and is dropped, so this flow never emits null
            // despite its type.
            if (!it?.text.isNullOrEmpty()) {
                collector.emit(it)
            }
        }
    }
}
