package io.element.android.features.home.impl

import androidx.annotation.StringRes

/**
 * The tabs of the home screen; the top bar shows the active one's label as its title.
 */
enum class HomeNavigationBarItem(@StringRes val labelRes: Int) {
    Chats(R.string.screen_home_tab_chats),
    Spaces(R.string.screen_home_tab_spaces),
}
