package io.element.android.libraries.pushproviders.api

/**
 * A way of receiving pushes (a distributor or a messaging service). The graph collects every
 * contributed provider into the set that the push service gets; the providers themselves lie
 * outside this slice.
 */
interface PushProvider
