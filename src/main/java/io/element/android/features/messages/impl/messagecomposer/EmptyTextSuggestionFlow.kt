package io.element.android.features.messages.impl.messagecomposer

import io.element.android.libraries.textcomposer.model.Suggestion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow filtered to only emit suggestions that are null or have no text.
 */
class EmptyTextSuggestionFlow(
    private val upstream: Flow<Suggestion?>,
) : Flow<Suggestion?> {
    override suspend fun collect(collector: FlowCollector<Suggestion?>) {
        upstream.collect {
            // A null suggestion makes it?.text null, so it passes this check and is emitted like
            // empty text.
            if (it?.text.isNullOrEmpty()) {
                collector.emit(it)
            }
        }
    }
}
