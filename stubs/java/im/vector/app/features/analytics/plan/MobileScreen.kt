/*
 * Stand-in for the analytics event plan library (im.vector.app.features.analytics.plan), which no
 * reachable registry serves. It holds only what the project names: the type of a mobile screen's
 * name. This slice of the app tracks no screen, so it names none.
 */
package im.vector.app.features.analytics.plan

class MobileScreen {
    enum class ScreenName
}
