/*
 * Serves the call activity. It gives the controller of the running call, an intent that leads back
 * to the app, setup to run when the activity is created, and a dark-themed wrapper for the call
 * screen content. It holds no state of its own: the controller is looked up on every read. The
 * nested factory resolves its two providers only when an instance is requested.
 */
package io.element.android.features.callnative.impl

import android.content.Context
import android.content.Intent

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable

import dev.zacsweers.metro.AppScope
import dev.zacsweers.metro.ContributesBinding

import io.element.android.call.api.ElementCallController
import io.element.android.call.impl.ElementCallPictureInPicture
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.theme.Theme
import io.element.android.features.callnative.api.NativeCallScreenHost
import io.element.android.features.lockscreen.api.LockScreenService
import io.element.android.features.lockscreen.api.handleSecureFlag
import dev.zacsweers.metro.internal.Factory
import dev.zacsweers.metro.Provider

@ContributesBinding(AppScope::class)
class DefaultNativeCallScreenHost(
    private val controllers: ElementCallControllers,
    private val lockScreenService: LockScreenService,
) : NativeCallScreenHost {
    /**
     * A getter, not a stored value. Each read asks the controllers again and gets null while no
     * call is running.
     */
    override val elementCallController: ElementCallController? get() = controllers.withRunningCall()

    /**
     * Uses the launcher intent of the app's own package. checkNotNull throws IllegalStateException
     * if the package manager returns none. FLAG_ACTIVITY_NEW_TASK lets the intent be started from
     * a Context that is not an Activity.
     */
    override fun leaveCallScreenIntent(context: Context): Intent =
        checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Called with the controller the activity was created for. Picture-in-picture is tied to that
     * controller, and the lock screen service handles the window's secure flag.
     */
    override fun onCallActivityCreated(activity: ComponentActivity, controller: ElementCallController) {
        ElementCallPictureInPicture.attach(activity, controller)
        lockScreenService.handleSecureFlag(activity)
    }

    @Composable
    override fun CallScreenContent(content: @Composable (ElementCallStyle) -> Unit) {
        // Forces the dark theme whatever the system setting.
        ElementTheme(Theme.Dark, false) {
            // The style is built inside the dark theme, so any theme values it reads come from
            // that theme.
            content(rememberElementXCallStyle())
        }
    }

    /** Generated factory: the graph creates DefaultNativeCallScreenHost through it. */
    class MetroFactory private constructor(
        private val controllers: Provider<ElementCallControllers>,
        private val lockScreenService: Provider<LockScreenService>,
    ) : Factory<DefaultNativeCallScreenHost> {
        /**
         * Resolves both providers on each call and builds a new instance.
         */
        override fun invoke(): DefaultNativeCallScreenHost = newInstance(controllers(), lockScreenService())

        companion object {
            // Wraps the providers without resolving them.
            @JvmStatic
            fun create(controllers: Provider<ElementCallControllers>, lockScreenService: Provider<LockScreenService>): Factory<DefaultNativeCallScreenHost> = MetroFactory(controllers, lockScreenService)

            // Hands resolved values straight to the constructor.
            @JvmStatic
            fun newInstance(controllers: ElementCallControllers, lockScreenService: LockScreenService): DefaultNativeCallScreenHost = DefaultNativeCallScreenHost(controllers, lockScreenService)
        }
    }
}
