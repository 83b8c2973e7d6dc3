package io.element.android.call.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsCallKind

/** The call kind of a call whose room type is known. */
internal fun callKindOf(isDm: Boolean): ElementCallAnalyticsCallKind =
    if (isDm) ElementCallAnalyticsCallKind.DM else ElementCallAnalyticsCallKind.GROUP
