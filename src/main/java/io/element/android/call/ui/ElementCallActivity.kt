package io.element.android.call.ui

import android.app.KeyguardManager
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Choreographer
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.PendingIntentCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import io.element.android.call.api.ElementCallController
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.call.ui.theme.ElementCallTheme
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import timber.log.Timber

/**
 * The Activity showing a running call, over the lock screen too. It lets the user minimize the
 * call, into Picture-in-Picture for a video call, and closes itself once the call ends. The call
 * itself lives in the application's [ElementCallController].
 */
class ElementCallActivity : ComponentActivity() {
    private lateinit var host: Host
    private lateinit var controller: ElementCallController

    /** Whether entering Picture-in-Picture should bring up the app behind the window. */
    private var isLeavingForAppInPictureInPicture = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = application as? Host
        val controller = host?.elementCallController
        // Without a host, a controller or a running call there is nothing to show, so the screen
        // closes at once.
        if (host == null || controller == null || controller.state.value == null) {
            Timber.w("ElementCall: call screen opened with ${if (host == null) "no host" else "no call"}")
            close()
            return
        }
        this.host = host
        this.controller = controller
        enableEdgeToEdge()
        showWhenLocked()
        host.onCallActivityCreated(this, controller)
        addOnPictureInPictureModeChangedListener { onPictureInPictureChanged(it.isInPictureInPictureMode) }
        // Leaving by the user, while the controller wants Picture-in-Picture, flags the shrink
        // early so the call screen can adapt; the next resume or mode change clears the flag.
        addOnUserLeaveHintListener { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && controller.shouldEnterPictureInPicture.value) isLeavingForPictureInPicture = true }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            addOnPictureInPictureUiStateChangedListener { if (it.isTransitioningToPip) isLeavingForPictureInPicture = true }
        }
        // A resume means the screen came back or never left, so any pending shrink is void.
        lifecycle.addObserver(LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) isLeavingForPictureInPicture = false })
        lifecycleScope.launch {
            // This suspends until the call ends; lifecycleScope cancels the wait when the screen
            // is destroyed.
            controller.state.first { it == null }
            Timber.d("ElementCall: call over, closing the call screen")
            forgetCallSpotlightMemory(controller)
            close()
        }
        // Minimizing the call elsewhere takes the screen with it.
        lifecycleScope.launch {
            // This fires for a running call that was minimized while this screen is open.
            controller.state.first { it != null && !it.isMaximized }
            // Not when this screen is already finishing.
            if (!isFinishing) leaveForApp()
        }
        setContent { host.CallScreenContent { style -> ElementCallTheme(style) {
            // The callback completes a pending picture-in-picture wait; with no wait pending it
            // does nothing.
            ElementCallWindow(controller, isFloating, ::minimize, ::close, ::openAppSettings, isLeavingForPictureInPicture) { pictureInPictureShown?.complete(Unit) }
        } } }
    }

    /** Whether this screen is displayed in the picture-in-picture window. */
    private var isFloating by mutableStateOf(false)

    /** Whether the call is about to shrink into Picture-in-Picture. */
    private var isLeavingForPictureInPicture by mutableStateOf(false)

    /** Completed by the call screen once it shows its picture-in-picture layout. */
    private var pictureInPictureShown: CompletableDeferred<Unit>? = null

    override fun onDestroy() {
        super.onDestroy()
        // Destroyed while in Picture-in-Picture, other than for a configuration change: the call no longer floats.
        if (::controller.isInitialized && controller.isInPictureInPicture.value && !isChangingConfigurations) controller.setInPictureInPicture(false)
    }

    private fun showWhenLocked() {
        // setShowWhenLocked exists from API 27; older releases use the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) setShowWhenLocked(true) else @Suppress("DEPRECATION") window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    /** Minimizes the call, dismissing the lock screen first when it is up. */
    private fun minimize() {
        val keyguard = getSystemService(KeyguardManager::class.java)
        if (keyguard == null || !keyguard.isKeyguardLocked) {
            minimizeUnlocked()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If the dismissal fails or is cancelled, nothing happens and the call stays
            // maximized.
            keyguard.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissSucceeded() = minimizeUnlocked()
            })
        } else {
            // requestDismissKeyguard needs API 26, so older devices minimize without unlocking and
            // only close the screen.
            controller.setMaximized(false)
            close()
        }
    }

    /** Opens the app's details settings, dismissing the lock screen first when it is up. */
    private fun openAppSettings() {
        val keyguard = getSystemService(KeyguardManager::class.java)
        if (keyguard != null && keyguard.isKeyguardLocked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguard.requestDismissKeyguard(this, object : KeyguardManager.KeyguardDismissCallback() {
                override fun onDismissSucceeded() = openAppSettingsUnlocked()
            })
        } else {
            openAppSettingsUnlocked()
        }
    }

    private fun openAppSettingsUnlocked() {
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            .addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        try {
            startActivity(settings)
        } catch (e: ActivityNotFoundException) {
            // No app details screen: fall back to the settings.
            Timber.w(e, "ElementCall: no app details settings, opening the settings")
            try {
                startActivity(Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION))
            } catch (e: ActivityNotFoundException) {
                Timber.w(e, "ElementCall: no settings to open")
            }
        }
    }

    private fun minimizeUnlocked() {
        // The call ended meanwhile: nothing to shrink.
        val call = controller.state.value
        // The call may have ended while the lock screen was being dismissed.
        if (call == null) {
            close()
            return
        }
        // A call without video, or a device without Picture-in-Picture, minimizes into the app at once;
        // a video call shrinks into Picture-in-Picture, unless the platform refuses to.
        if (!call.hasVideo || !canEnterPictureInPicture()) {
            controller.setMaximized(false)
            leaveForApp()
            return
        }
        val view = window.decorView
        val entry = controller.pictureInPictureSource.value?.grownToFill(view.width, view.height)
        // Without an entry rectangle there is nothing to wait for.
        val shown = CompletableDeferred<Unit>().takeIf { entry != null }
        pictureInPictureShown = shown
        if (entry != null) controller.setPictureInPictureEntry(entry)
        // Wait for the call screen to show its picture-in-picture layout, for a bounded time, and let
        // two frames pass before entering Picture-in-Picture.
        lifecycleScope.launch {
            if (shown != null) {
                // After 500 ms Picture-in-Picture is entered anyway; the timeout result is
                // ignored.
                withTimeoutOrNull(PICTURE_IN_PICTURE_SHOWN_TIMEOUT_MS) { shown.await() }
                // Two frames give the picture-in-picture layout time to be drawn before the window
                // shrinks.
                repeat(2) { awaitFrame() }
            }
            if (enterPictureInPicture()) {
                controller.setInPictureInPicture(true)
                // Remembered so that, once the mode change arrives, the app is brought up behind
                // the window only when this screen is alone in its task.
                isLeavingForAppInPictureInPicture = isTaskRoot
            } else {
                // When the platform refuses, the entry rectangle is cleared and the call minimizes
                // into the app instead.
                controller.setPictureInPictureEntry(null)
                controller.setMaximized(false)
                leaveForApp()
            }
        }
    }

    private fun canEnterPictureInPicture(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    /**
     * Asks the platform to put this screen in Picture-in-Picture.
     *
     * @return whether the call enters Picture-in-Picture.
     */
    private fun enterPictureInPicture(): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        try {
            // A refusal by the platform surfaces as an IllegalStateException and is treated as not
            // entering.
            enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        } catch (e: IllegalStateException) {
            Timber.w(e, "ElementCall: picture-in-picture refused")
            false
        }
    } else {
        false
    }

    private fun onPictureInPictureChanged(isInPictureInPicture: Boolean) {
        isFloating = isInPictureInPicture
        isLeavingForPictureInPicture = false
        // Nothing waits for the picture-in-picture layout any more.
        pictureInPictureShown = null
        controller.setInPictureInPicture(isInPictureInPicture)
        // Entered Picture-in-Picture from the task root: bring up the app behind the window.
        if (isInPictureInPicture && isLeavingForAppInPictureInPicture) {
            isLeavingForAppInPictureInPicture = false
            // The flag is reset first so the app is brought up only once per entry.
            startActivity(host.leaveCallScreenIntent(this))
        }
        // The picture-in-picture window was dismissed rather than expanded: the call carries on minimized.
        if (!isInPictureInPicture && lifecycle.currentState == Lifecycle.State.CREATED) {
            Timber.d("ElementCall: picture-in-picture dismissed, the call carries on minimized")
            controller.setMaximized(false)
            close()
        }
    }

    private fun close() {
        // A task holding only this screen is removed as well, so it does not linger in recents.
        if (isTaskRoot) finishAndRemoveTask() else finish()
    }

    /**
     * Closes this screen, bringing up the app first when this screen is alone in its task.
     */
    private fun leaveForApp() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Don't let the screen enter Picture-in-Picture on its own on the way out.
            setPictureInPictureParams(PictureInPictureParams.Builder().setAutoEnterEnabled(false).build())
        }
        // When this screen is the task root, closing alone would leave no app, so the app is
        // started first.
        if (isTaskRoot) startActivity(host.leaveCallScreenIntent(this))
        close()
    }

    /** Suspends until the next frame. */
    private suspend fun awaitFrame() {
        suspendCancellableCoroutine { continuation ->
            val callback = Choreographer.FrameCallback { continuation.resume(Unit) }
            Choreographer.getInstance().postFrameCallback(callback)
            // On cancellation the callback is removed so it never resumes a cancelled
            // continuation.
            continuation.invokeOnCancellation { Choreographer.getInstance().removeFrameCallback(callback) }
        }
    }

    /** What the application provides to the [ElementCallActivity]. */
    interface Host {
        /** The call the application is running, if any. */
        val elementCallController: ElementCallController?

        /** Called once the call screen is created for a running call. */
        fun onCallActivityCreated(activity: ComponentActivity, controller: ElementCallController)

        /** The intent bringing up the app when the call screen is left. */
        fun leaveCallScreenIntent(context: Context): Intent

        /** Wraps the call screen, giving [content] the [ElementCallStyle] to use. */
        @Composable
        fun CallScreenContent(content: @Composable (ElementCallStyle) -> Unit)
    }

    companion object {
        /** How long minimizing waits for the picture-in-picture layout before entering Picture-in-Picture anyway. */
        private const val PICTURE_IN_PICTURE_SHOWN_TIMEOUT_MS = 500L

        /**
         * Starts the [ElementCallActivity].
         *
         * @param options the options for launching the activity.
         */
        fun start(context: Context, options: Bundle? = null) {
            context.startActivity(intent(context), options)
        }

        /** A pending intent opening the call screen. */
        fun pendingIntent(context: Context): PendingIntent =
            checkNotNull(PendingIntentCompat.getActivity(context, 0, intent(context), PendingIntent.FLAG_UPDATE_CURRENT, false))

        /**
         * NEW_TASK lets non-activity contexts start the screen, and puts it in its own task, which
         * the isTaskRoot checks rely on.
         */
        private fun intent(context: Context): Intent =
            Intent(context, ElementCallActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
