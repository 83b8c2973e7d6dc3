/*
 * Keeps a foreground service alive for the call that ElementCallStackRegistry marks as active. A
 * plain start, sent by start(), creates the notification channel and enters the foreground with
 * the microphone type, adding media projection while the screen is shared. It then follows the
 * controller's state: each snapshot reposts the notification, and a null snapshot stops the
 * service. The notification's buttons come back as start commands carrying mute, unmute or hang-up
 * actions, which are only forwarded to the controller. All coroutines run in one main-thread scope
 * that onDestroy cancels.
 */
package io.element.android.call.impl.services

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallNotificationConfig
import io.element.android.call.api.ElementCallSnapshot
import io.element.android.call.impl.ElementCallStackRegistry
import io.element.android.call.impl.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Keeps the app in the foreground while a call runs, with an ongoing notification of the active
 * call: whether it is calling or in progress, an action to mute or unmute the microphone and one
 * to hang up. Started as projecting, it also holds the media projection that screen sharing needs.
 */
class ElementCallForegroundService : Service() {
    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and Main runs the
     * state collection on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * The single coroutine that follows the call state. Each new start replaces it instead of
     * adding a second collector.
     */
    private var following: Job? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The stack may be absent. Then the action branches do nothing, and a plain start still
        // goes foreground with a default notification config and no buttons.
        val stack = ElementCallStackRegistry.active()
        val controller = stack?.controller
        when (intent?.action) {
            ACTION_MUTE -> controller?.setMicrophoneMuted(true)
            ACTION_UNMUTE -> controller?.setMicrophoneMuted(false)
            ACTION_HANG_UP -> controller?.hangUp()
            else -> {
                val config = stack?.options?.notification ?: ElementCallNotificationConfig()
                createChannel(config)
                // The microphone is always in use; the projection only while the screen is shared.
                val projecting = intent?.getBooleanExtra(EXTRA_IS_PROJECTING, false) == true
                // Before API 29 no foreground service type can be passed, so 0 is used.
                val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE or
                        (if (projecting) ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION else 0)
                } else {
                    0
                }
                // Every plain start calls startForeground, which the system expects soon after
                // startForegroundService; without it the system raises an error for the app.
                ServiceCompat.startForeground(this, NOTIFICATION_ID, notification(config, controller?.state?.value), type)
                if (controller != null) follow(config, controller)
            }
        }
        // The system does not recreate the service after killing it, since no call would be left
        // to follow.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** Keeps the notification in line with the call, and stops with it. */
    private fun follow(config: ElementCallNotificationConfig, controller: ElementCallController) {
        // A repeated start, such as a change of screen sharing, cancels the previous collector so
        // updates are not posted twice.
        following?.cancel()
        following = scope.launch {
            controller.state.collect { call ->
                if (call == null) {
                    // A null state means the call ended. stopSelf leads to onDestroy, whose scope
                    // cancellation also ends this collector.
                    stopSelf()
                } else {
                    NotificationManagerCompat.from(this@ElementCallForegroundService).notifyIfAllowed(notification(config, call))
                }
            }
        }
    }

    /**
     * Updates are skipped while notifications are turned off. A SecurityException from notify is
     * logged rather than propagated.
     */
    private fun NotificationManagerCompat.notifyIfAllowed(notification: Notification) {
        if (areNotificationsEnabled()) {
            try {
                notify(NOTIFICATION_ID, notification)
            } catch (e: SecurityException) {
                Timber.w(e, "ElementCall: the call notification is not allowed")
            }
        }
    }

    /**
     * Runs on every plain start; creating a channel whose id already exists only updates its name.
     */
    private fun createChannel(config: ElementCallNotificationConfig) {
        val channel = NotificationChannelCompat.Builder(config.channelId, NotificationManagerCompat.IMPORTANCE_LOW)
            .setName(getString(R.string.element_call_notification_channel_name_android))
            .build()
        NotificationManagerCompat.from(this).createNotificationChannel(channel)
    }

    /**
     * With a null snapshot, before any call state is known, the title reads as in progress, there
     * is no content text and there are no buttons.
     */
    private fun notification(config: ElementCallNotificationConfig, call: ElementCallSnapshot?): Notification {
        val isCalling = call?.connection is ElementCallConnection.Calling
        val isMuted = call?.isMicrophoneMuted == true
        val builder = NotificationCompat.Builder(this, config.channelId)
            .setSmallIcon(R.drawable.ic_element_call_notification)
            .setContentTitle(getString(if (isCalling) R.string.element_call_notification_calling_android else R.string.element_call_notification_call_in_progress_android))
            .setContentText(call?.roomName)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setContentIntent(packageManager.getLaunchIntentForPackage(packageName)?.let { PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE) })
        // The microphone button offers the opposite of the current state: muted shows the mic-off
        // icon and sends unmute.
        if (call != null) {
            builder.addAction(
                if (isMuted) R.drawable.ic_element_call_notification_mic_off else R.drawable.ic_element_call_notification_mic_on,
                getString(if (isMuted) R.string.element_call_notification_unmute_microphone_android else R.string.element_call_notification_mute_microphone_android),
                action(if (isMuted) ACTION_UNMUTE else ACTION_MUTE),
            )
            builder.addAction(R.drawable.ic_element_call_notification_end_call, getString(R.string.element_call_notification_hang_up_android), action(ACTION_HANG_UP))
        }
        return builder.build()
    }

    /**
     * These intents come back to this same service, where onStartCommand matches their action.
     * FLAG_IMMUTABLE is the mutability flag that API 31 and later require.
     */
    private fun action(action: String): PendingIntent =
        PendingIntent.getService(this, action.hashCode(), Intent(this, ElementCallForegroundService::class.java).setAction(action), PendingIntent.FLAG_IMMUTABLE)

    companion object {
        private const val NOTIFICATION_ID = 0x0ECA11
        private const val EXTRA_IS_PROJECTING = "is_projecting"
        private const val ACTION_MUTE = "io.element.android.call.MUTE"
        private const val ACTION_UNMUTE = "io.element.android.call.UNMUTE"
        private const val ACTION_HANG_UP = "io.element.android.call.HANG_UP"

        /** Starts the service, or tells the running one whether the screen is being shared. */
        fun start(context: Context, isProjecting: Boolean) {
            // Also sent while the service already runs. onStartCommand then re-enters the
            // foreground with the new type and restarts the follower.
            val intent = Intent(context, ElementCallForegroundService::class.java).putExtra(EXTRA_IS_PROJECTING, isProjecting)
            ContextCompat.startForegroundService(context, intent)
        }

        // Stops the service even while a call is still running. onDestroy then cancels the
        // follower.
        fun stop(context: Context) {
            context.stopService(Intent(context, ElementCallForegroundService::class.java))
        }
    }
}
