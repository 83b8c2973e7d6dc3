/*
 * Turns the stored media preview preference into screen state and writes the user's choices back
 * to the store. present collects the store's flow, showing On until a value arrives. The view gets
 * an event sink that launches each write in a scope tied to the composition. The shown value
 * changes only when the store's flow emits.
 */
package io.element.android.features.preferences.impl.media

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import dev.zacsweers.metro.internal.Factory
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.api.media.MediaPreviewValue
import io.element.android.libraries.preferences.api.store.AppPreferencesStore
import kotlinx.coroutines.launch

/**
 * The media settings, kept in the [AppPreferencesStore]. Until the user picks one, media shows a
 * preview in all rooms.
 */
class MediaSettingsPresenter(
    private val appPreferencesStore: AppPreferencesStore,
) : Presenter<MediaSettingsState> {
    @Composable
    override fun present(): MediaSettingsState {
        val coroutineScope = rememberCoroutineScope()
        // remember keeps one flow across recompositions; without it, each recomposition would ask
        // the store for a new flow and restart collection. The initial value of null means nothing
        // has been read yet.
        val mediaPreviewValue by remember { appPreferencesStore.getTimelineMediaPreviewValueFlow() }.collectAsState(null)

        fun handleEvent(event: MediaSettingsEvent) {
            when (event) {
                is MediaSettingsEvent.SetMediaPreviewValue -> coroutineScope.launch {
                    appPreferencesStore.setTimelineMediaPreviewValue(event.value)
                }
            }
        }

        // While the collected value is null, the screen shows On.
        return MediaSettingsState(
            mediaPreviewValue = mediaPreviewValue ?: MediaPreviewValue.On,
            eventSink = ::handleEvent,
        )
    }

    /** Generated factory: the graph creates MediaSettingsPresenter through it. */
    class MetroFactory private constructor(
        private val appPreferencesStore: Provider<AppPreferencesStore>,
    ) : Factory<MediaSettingsPresenter> {
        /**
         * Resolves the store on each call and builds a new presenter.
         */
        override fun invoke(): MediaSettingsPresenter = newInstance(appPreferencesStore())

        companion object {
            @JvmStatic
            fun create(appPreferencesStore: Provider<AppPreferencesStore>): Factory<MediaSettingsPresenter> = MetroFactory(appPreferencesStore)

            @JvmStatic
            fun newInstance(appPreferencesStore: AppPreferencesStore): MediaSettingsPresenter = MediaSettingsPresenter(appPreferencesStore)
        }
    }
}
