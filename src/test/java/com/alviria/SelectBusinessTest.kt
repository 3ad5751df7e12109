/*
 * Robolectric tests for the select-business screen, run against a local HTTP stub on the port of
 * the base_url resource. The launch helper saves the given user and starts a fresh stub that
 * approves device id "" for b1. It then builds MainActivity and starts the server. The destination
 * helper waits until navigation leaves selectBusiness.
 */
package com.alviria

import androidx.navigation.findNavController
import com.alviria.data.*
import com.alviria.data.local.my_preferences.MyPreferences
import com.alviria.data.model.*
import com.alviria.stubs.StubBackend
import com.alviria.ui.base.*
import com.alviria.ui.select_business.SelectBusiness
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast

@RunWith(RobolectricTestRunner::class)
class SelectBusinessTest {
    private val context = RuntimeEnvironment.getApplication()
    private val b1 = SelectedBusiness("b1", "b1", false, Bank("bank"), Country("€", "EUR"))
    private val b2 = b1.copy(id = "b2")
    private var backend: StubBackend? = null
    private lateinit var activity: MainActivity
    /**
     * This is the first child fragment of the first fragment, which is the screen shown in the nav
     * host.
     */
    private val screen get() = activity.supportFragmentManager.fragments[0].childFragmentManager.fragments[0] as SelectBusiness

    private fun launch(vararg list: SelectedBusiness, user: LoggedInUser = LoggedInUser()) {
        // The old stub is stopped first so its port is free, because a new HttpServer binds the
        // port as soon as it is created.
        backend?.server?.stop(0)
        MyPreferences(context).saveLoggedInUser(user)
        backend = StubBackend(java.net.URI(context.getString(R.string.base_url)).port, list.toList(), mapOf("b1" to setOf("")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        backend!!.server.start()
    }

    private fun waitFor(done: () -> Boolean) {
        // Gives up silently after 500 checks, about 4.5 s of sleeping at 9 ms each, and leaves the
        // following assertion to report the failure.
        for (i in 1..500) if (!done()) Thread.sleep(9).also { Shadows.shadowOf(context.mainLooper).idle() }
    }

    private fun destination() = activity.findNavController(R.id.nav_host).run {
        // Returns as soon as the destination is anything other than selectBusiness, including null
        // after the graph is popped. If it times out, it returns selectBusiness.
        waitFor { currentDestination?.id != R.id.selectBusiness }
        currentDestination?.id
    }

    @After
    fun stop() = backend!!.server.stop(0)

    @Test
    fun theListLoadsAndAPickIsAskedForRegisteredSavedAndLedOn() {
        // With b2 listed before b1, child 1 in the list is b1.
        launch(b2, b1)
        val binding = screen.viewDataBinding!!
        assertTrue(binding.shimmerSelect.isShown)
        waitFor { binding.rvSelectBusiness.childCount == 2 }
        binding.lbSelectBusiness.performClick()
        assertEquals("Please select business", getTextOfLatestToast())
        binding.rvSelectBusiness.getChildAt(1).performClick()
        binding.lbSelectBusiness.performClick()
        assertEquals(R.id.pin2, destination())
        assertEquals(b1, MyPreferences(context).loggedInUser!!.selected_business)
        // These values come from b1's country, € and EUR.
        assertEquals("€EUR", MainActivity.currencySymbol + Application.currencyCode)
    }

    @Test
    fun aSingleBusinessIsConfirmedByItself() {
        launch(b1.copy(default_bank = null))
        assertEquals(R.id.identification, destination())
    }

    @Test
    fun startRegistersBackPopsAFailureIsShownAndAValidationLeadsOn() {
        // The saved user already has b2 selected. Since the stub approves a device only for b1,
        // its reply for b2 is pending, and that reply is stored.
        launch(b1, b2, user = LoggedInUser("reviewer@demo.example", b2))
        assertEquals(R.id.selectBusiness, destination())
        assertEquals("{\"status\":\"pending\"}", context.getSharedPreferences("my_preferences", android.content.Context.MODE_PRIVATE).all["deviceRegistration"])
        activity.onBackPressedDispatcher.onBackPressed()
        assertNull(destination())
        // Relaunching saves a user with no selected business, and the toast is expected to carry
        // the failed call's HTTP message.
        launch(b1, b2)
        destination()
        assertEquals("HTTP 404 Not Found", getTextOfLatestToast())
        // Setting the result directly drives the screen's observer without any backend call.
        screen.getViewModel().lvValidateDevice.value = Resource(Status.SUCCESS, DeviceRegistration("pending"), null)
        assertEquals(R.id.signUpSuccess, destination())
    }
}
