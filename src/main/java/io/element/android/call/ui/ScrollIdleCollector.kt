package io.element.android.call.ui

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector

internal class ScrollIdleCollector(
    private val userScroll: UserScrollTracker,
    private val currentEventSink: State<(ElementCallScreenEvent) -> Unit>,
) : FlowCollector<Boolean> {
    override suspend fun emit(inProgress: Boolean) {
        // Because of the short-circuit, onRest() runs only on false emissions, and ScrollIdle goes
        // out only when it returns true.
        if (!inProgress && userScroll.onRest()) {
            // Tell the chrome that the user's scroll has come to rest.
            currentEventSink.value.invoke(StageChromeEvent.ScrollIdle)
        }
    }
}
