/*
 * Adapts the call activity's host contract to a native call screen host supplied later through a
 * factory lambda. bind must run before any member is used, and the first member access calls the
 * lambda once and caches its result, so later bind calls no longer change which host receives the
 * calls.
 */
package io.element.android.x.call

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import io.element.android.call.api.ElementCallController
import io.element.android.call.ui.ElementCallActivity
import io.element.android.call.ui.theme.ElementCallStyle
import io.element.android.features.callnative.api.NativeCallScreenHost

/**
 * Bridge between [ElementCallActivity] and a [NativeCallScreenHost].
 * Delegates every method to the [NativeCallScreenHost] resolved lazily
 * from the bound `() -> NativeCallScreenHost` lambda.
 */
class ElementCallActivityHostDelegate : ElementCallActivity.Host {
    private lateinit var provider: () -> NativeCallScreenHost
    /**
     * Reading this before bind throws UninitializedPropertyAccessException, because provider is
     * lateinit.
     */
    private val host: NativeCallScreenHost by lazy { provider() }

    fun bind(provider: () -> NativeCallScreenHost) {
        this.provider = provider
    }

    /**
     * This is a getter, so each read goes to the host again instead of keeping the first
     * controller.
     */
    override val elementCallController: ElementCallController? get() = host.elementCallController

    override fun leaveCallScreenIntent(context: Context): Intent = host.leaveCallScreenIntent(context)

    override fun onCallActivityCreated(activity: ComponentActivity, controller: ElementCallController) {
        host.onCallActivityCreated(activity, controller)
    }

    @Composable
    override fun CallScreenContent(content: @Composable (ElementCallStyle) -> Unit) {
        host.CallScreenContent(content)
    }
}
