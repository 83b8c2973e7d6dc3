/*
 * Drives the phone and code sign-in end to end under Robolectric, typing into OnBoardingView
 * composed from OnBoardingPresenter, which asks the SignInBridge for a code and logs in through
 * RustMatrixAuthenticationService into a DatabaseSessionStore. setUp sets the bridge and
 * homeserver system properties before it builds the presenter, and tearDown closes the bridge and
 * clears both properties. The first test then builds a second store and service over the same
 * database and directories, as after a restart, and checks that MatrixSessionCache restores the
 * stored client. The other two check that a wrong code stores no session and that a too-short
 * number gets no code from the bridge.
 */
package io.element.android.features.login.impl.screens.onboarding

import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import io.element.android.appnav.session.MatrixSessionCache
import io.element.android.features.login.impl.accountprovider.SaveAccountProviderToHistory
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.impl.RustClientBuilderProvider
import io.element.android.libraries.matrix.impl.auth.RustMatrixAuthenticationService
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import io.element.android.libraries.sessionstorage.impl.SessionDatabase
import io.element.android.stubs.signin.SignInBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The phone and code sign-in through the real presenter and screen, against the sign-in bridge
 * stand-in and the SDK stand-in, into the real session store.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class OnBoardingSignInTest {
    @get:Rule
    val rule = createComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The named argument sets only io; the other dispatchers keep the constructor's defaults.
     */
    private val dispatchers = CoroutineDispatchers(io = Dispatchers.IO)
    /**
     * JUnit builds a new instance of the class for each test, so each test gets its own bridge,
     * which tearDown closes.
     */
    private val bridge = SignInBridge()
    /**
     * Eleven digits; the third test types only its first four, 0912, to get the too-short error.
     */
    private val phone = "09121234567"

    /**
     * Each call opens a new store over SessionDatabase(context), so the first test's second call
     * reads the database the presenter wrote.
     */
    private fun aSessionStore() = DatabaseSessionStore(SessionDatabase(context), dispatchers)

    /**
     * Both services built in a test are given the same 'sessions' folders under the files and
     * cache directories, so the one built after the restart points at the same paths.
     */
    private fun anAuthenticationService(store: DatabaseSessionStore) = RustMatrixAuthenticationService(
        context.filesDir.resolve("sessions"), context.cacheDir.resolve("sessions"), store, RustClientBuilderProvider(), dispatchers,
    )

    /**
     * The store the presenter's service writes to; tests poll it for the latest session.
     */
    private val store = aSessionStore()

    @Before
    fun setUp() {
        // Set before the presenter and screen are created, and cleared in tearDown so that no
        // later test sees them.
        System.setProperty(OnBoardingPresenter.AUTH_BRIDGE_URL_PROPERTY, bridge.baseUrl)
        System.setProperty(OnBoardingPresenter.HOMESERVER_PROPERTY, "http://localhost")
        val presenter = OnBoardingPresenter(
            OnBoardingNode.Params(),
            BuildMeta(true, false, false, "app", "app", "app", "default", false, "1.0", 1, "sha", "main"),
            anAuthenticationService(store),
            SaveAccountProviderToHistory(store, DefaultPreferencesDataStoreFactory(context)),
        )
        // present() is called inside setContent, so the presenter's state is composed along with
        // the view.
        rule.setContent { OnBoardingView(presenter.present()) }
    }

    @After
    fun tearDown() {
        bridge.close()
        System.clearProperty(OnBoardingPresenter.AUTH_BRIDGE_URL_PROPERTY)
        System.clearProperty(OnBoardingPresenter.HOMESERVER_PROPERTY)
    }

    /**
     * Types the phone into the only editable node and taps the request button, scrolled into view
     * first. It then waits up to 10 s for exactly one node with the code label, which shows that
     * the code step has opened.
     */
    private fun requestCode() {
        rule.onNode(hasSetTextAction()).performTextInput(phone)
        rule.onNodeWithText("دریافت کد تایید").performScrollTo().performClick()
        rule.waitUntilExactlyOneExists(hasText("کد تایید"), 10_000)
    }

    @Test
    fun `the bridge's code signs in and stores a session whose client a new cache restores`() {
        requestCode()
        // Once the code step is open, the only editable node is the code field. The code is the
        // one the bridge issued for this phone, and no tap follows, so typing it alone must start
        // the sign-in.
        rule.onNode(hasSetTextAction()).performTextInput(bridge.issuedCode(phone)!!)
        // Sign-in finishes asynchronously, so the test polls the store for up to 10 s.
        rule.waitUntil(10_000) { store.getLatestSessionBlocking() != null }
        val userId = UserId(store.getLatestSessionBlocking()!!.userId)
        // A restart: a new store over the same database file and a new cache.
        val cache = MatrixSessionCache(anAuthenticationService(aSessionStore()))
        // getOrRestore returns a Result; getOrThrow makes a failed restore fail the test with its
        // cause.
        val restored = runBlocking { cache.getOrRestore(userId) }.getOrThrow()
        assertEquals(userId, restored.sessionId)
        // For phone 09121234567 the expected id is @u09121234567:localhost.
        assertEquals("@u$phone:localhost", userId.value)
        // A second lookup must return the same instance, so the cache keeps the restored client
        // rather than restoring it again.
        assertSame(restored, runBlocking { cache.getOrRestore(userId) }.getOrThrow())
        // An id with no stored session gives a failed Result rather than throwing.
        assertTrue(runBlocking { cache.getOrRestore(UserId("@nobody:localhost")) }.isFailure)
    }

    @Test
    fun `a wrong code shows the bridge's error and stores nothing, after which the phone can be changed`() {
        requestCode()
        // 00000 is not the code the bridge issued, so the bridge rejects it.
        rule.onNode(hasSetTextAction()).performTextInput("00000")
        rule.waitUntilExactlyOneExists(hasText("کد تایید اشتباه است یا منقضی شده است."), 10_000)
        // The rejection must leave the store empty.
        assertNull(store.getLatestSessionBlocking())
        // OK dismisses the error dialog before the change-number button is reached; the phone
        // step's title must then be shown again.
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("تغییر شماره موبایل").performScrollTo().performClick()
        rule.onNodeWithText("ورود با شماره موبایل").assertExists()
    }

    @Test
    fun `a short phone number sends nothing and shows the error`() {
        rule.onNode(hasSetTextAction()).performTextInput("0912")
        // The IME action submits the phone like the request button does, but four digits fail the
        // check first. So the screen shows the invalid-number text and the bridge holds no code
        // for 0912.
        rule.onNode(hasSetTextAction()).performImeAction()
        rule.onNodeWithText("شماره موبایل نامعتبر است.").assertExists()
        assertNull(bridge.issuedCode("0912"))
    }

    /**
     * Blocks on the suspend lookup so that the test body and waitUntil lambdas can call it.
     */
    private fun DatabaseSessionStore.getLatestSessionBlocking() = runBlocking { getLatestSession() }
}
