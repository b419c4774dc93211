/*
 * Checks where MainActivity routes and what it shows. On a first launch it finishes in onCreate
 * and starts OnboardingActivity, whose five steps or Skip mark onboarding done so later launches
 * stay on the main screen. The button label and hint follow Prefs and the granted permissions:
 * set-up when not ready, start with the rule time when ready, cancel with a countdown when
 * scheduled, and disabled with the unlock time when locked. TestApp.follow launches whatever the
 * previous activity started, so each test walks the same chain the launcher would.
 */
package com.evvonix.app

import android.widget.Button
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The start (onboarding on a first launch) and the main screen's states. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = TestApp.app

    /** Launches MainActivity as the launcher does; on a first launch it hands on to onboarding. */
    private fun launchFirst(): ActivityController<OnboardingActivity> {
        // Only onCreate runs; by then the activity is already finishing, having handed on to
        // onboarding.
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertTrue(main.isFinishing)
        return TestApp.follow(main, OnboardingActivity::class.java)
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test
    fun firstLaunchWalksOnboardingThenOpensMain() {
        val controller = launchFirst()
        val ob = controller.get()
        // The first step asks for permissions until they are granted.
        assertEquals(app.getString(R.string.ob_step, 1, 5), text(ob, R.id.tvStep))
        assertEquals(app.getString(R.string.ob_grant), text(ob, R.id.btnAction))
        TestApp.grantAll()
        ob.findViewById<Button>(R.id.btnAction).performClick()  // asks for camera + microphone
        controller.pause().resume()  // back from the permission dialog
        // After the resume, each of the five steps offers done/next, and the fifth click completes
        // onboarding.
        for (step in 1..5) {
            assertEquals(app.getString(R.string.ob_step, step, 5), text(ob, R.id.tvStep))
            assertEquals(app.getString(R.string.ob_done_next), text(ob, R.id.btnAction))
            ob.findViewById<Button>(R.id.btnAction).performClick()
        }
        assertTrue(ob.isFinishing)
        // Finishing onboarding clears the need for it, so the next launch goes straight to the
        // main screen.
        assertFalse(OnboardingActivity.isNeeded(app))
        val main = TestApp.follow(ob, MainActivity::class.java).get()
        assertFalse(main.isFinishing)
        assertEquals(app.getString(R.string.main_start), text(main, R.id.btnMain))
    }

    @Test
    fun skipMarksOnboardingDoneAndNextLaunchOpensMain() {
        val ob = launchFirst().get()
        ob.findViewById<Button>(R.id.btnSkip).performClick()
        assertTrue(ob.isFinishing)
        TestApp.follow(ob, MainActivity::class.java)
        val main = TestApp.launch(MainActivity::class.java).get()
        assertFalse(main.isFinishing)
        // Skip does not grant permissions, so the main screen shows its set-up label and hint.
        assertEquals(app.getString(R.string.main_setup), text(main, R.id.btnMain))
        assertEquals(app.getString(R.string.main_setup_hint), text(main, R.id.tvHint))
        // Starting seeds the default media and picks the video.
        assertTrue(Prefs.photoFile(app).length() > 0 && Prefs.videoFile(app).length() > 0)
        assertEquals(Prefs.MEDIA_VIDEO, Prefs.getMediaType(app))
    }

    @Test
    fun readyMainShowsStartWithRuleTime() {
        TestApp.onboarded(); TestApp.grantAll()
        val main = TestApp.launch(MainActivity::class.java).get()
        assertEquals(app.getString(R.string.main_start), text(main, R.id.btnMain))
        // 23:30 is the rule time that fresh Prefs hold.
        assertEquals(app.getString(R.string.main_ready_hint, "23:30"), text(main, R.id.tvHint))
    }

    @Test
    fun scheduledAndLockedStatesShowCountdownAndUnlockTime() {
        TestApp.onboarded()
        Prefs.setState(app, Prefs.STATE_SCHEDULED)
        // 90 minutes plus 30 s ahead reads as 1 h 30 min; the extra 30 s keeps the countdown above
        // 90 minutes for the few milliseconds the test takes.
        Prefs.setTriggerAt(app, System.currentTimeMillis() + 90 * 60_000L + 30_000L)
        val controller = TestApp.launch(MainActivity::class.java)
        val main = controller.get()
        assertEquals(app.getString(R.string.main_cancel), text(main, R.id.btnMain))
        assertEquals(app.getString(R.string.main_countdown, 1, 30), text(main, R.id.tvHint))

        val unlockAt = System.currentTimeMillis() + 3_600_000L
        // Prefs change without the activity being told; only its periodic refresh can pick up the
        // locked state.
        Prefs.setState(app, Prefs.STATE_LOCKED); Prefs.setUnlockAt(app, unlockAt)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))  // the ticker refreshes
        // While locked the button is disabled, so it can neither schedule nor cancel.
        assertFalse(main.findViewById<Button>(R.id.btnMain).isEnabled)
        assertEquals(app.getString(R.string.main_locked), text(main, R.id.btnMain))
        val hhmm = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(unlockAt))
        assertEquals(app.getString(R.string.main_auto_unlock_at, hhmm), text(main, R.id.tvHint))
    }
}
