package io.element.android.libraries.designsystem.utils.snackbar

/**
 * The app-wide dispatcher of snackbar messages, created once by the app graph
 * (`AppBindingContainer`). No code of this repository posts or shows a message through it yet,
 * so it has no members.
 */
class SnackbarDispatcher
