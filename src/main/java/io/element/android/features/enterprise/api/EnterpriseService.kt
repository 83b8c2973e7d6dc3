package io.element.android.features.enterprise.api

/**
 * The enterprise features of the app; the graph hands it to the notification, sign-in and bug
 * report classes.
 */
interface EnterpriseService
