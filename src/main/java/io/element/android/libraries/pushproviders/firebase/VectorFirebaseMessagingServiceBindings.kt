package io.element.android.libraries.pushproviders.firebase

/**
 * What the messaging service of the Firebase push provider asks of the app graph. The provider
 * lies outside this slice, so it asks nothing yet.
 */
interface VectorFirebaseMessagingServiceBindings
