package io.element.android.call.impl

import android.app.PictureInPictureParams
import android.graphics.Rect
import android.os.Build
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import io.element.android.call.api.ElementCallController
import io.element.android.call.api.ElementCallWindowRect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Keeps the call screen's Picture-in-Picture parameters in line with its call: while the
 * controller wants it, leaving the screen enters Picture-in-Picture on its own (API 31 on), and
 * the window shrinks from the tile that Picture-in-Picture shows, in that tile's shape.
 */
object ElementCallPictureInPicture {
    /** Follows [controller] into the parameters of [activity] until the activity is destroyed. */
    fun attach(activity: ComponentActivity, controller: ElementCallController) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        activity.lifecycleScope.launch {
            combine(controller.shouldEnterPictureInPicture, controller.pictureInPictureSource, ::params)
                .collect { activity.setPictureInPictureParams(it) }
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    internal fun params(shouldEnter: Boolean, source: ElementCallWindowRect?): PictureInPictureParams {
        val builder = PictureInPictureParams.Builder()
        if (source != null && source.width > 0 && source.height > 0) {
            builder.setSourceRectHint(Rect(source.left, source.top, source.right, source.bottom))
            builder.setAspectRatio(aspectRatio(source.width, source.height))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) builder.setAutoEnterEnabled(shouldEnter)
        return builder.build()
    }

    /** [width]:[height], brought within the platform's bounds of 100:239 to 239:100. */
    internal fun aspectRatio(width: Int, height: Int): Rational = when {
        width * 100L > height * 239L -> Rational(239, 100)
        width * 239L < height * 100L -> Rational(100, 239)
        else -> Rational(width, height)
    }
}
