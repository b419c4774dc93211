/*
 * Exercises the lock cycle from end to end under Robolectric. The main screen's button schedules
 * or cancels an alarm through Prefs and LockController. Firing the shadow alarm's pending intent
 * reaches AlarmReceiver, which stores the locked state and starts LockService and LockActivity.
 * The lock helper writes media, tap count, state and unlock time into Prefs before it launches
 * LockActivity, so the lock-screen tests depend on that order. Results are read back from Prefs
 * and from the shadows of the app, looper, toast, speech and media player. The last test calls
 * Prefs.computeRuleTimes directly with fixed instants.
 */
package com.evvonix.app

import android.app.AlarmManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.TextureView
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Scheduling from the main screen, the alarm, the lock service and the lock screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // decodes the photo for real
class LockCycleTest {
    private val app = TestApp.app
    /**
     * A getter, so every read fetches the shadow of the AlarmManager belonging to the current
     * test's application.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    @Before
    fun setUp() {
        // Both steps make the app ready; without them the main button opens the set-up wizard
        // instead of scheduling.
        TestApp.onboarded(); TestApp.grantAll()
        LockController.activityVisible = false  // a new process: no lock screen left from another test
    }

    /**
     * Runs MainActivity's full start-up and clicks its button once; the activity is returned so a
     * test can click again and toggle back.
     */
    private fun clickMain(): MainActivity {
        val main = TestApp.launch(MainActivity::class.java).get()
        main.findViewById<Button>(R.id.btnMain).performClick()
        return main
    }

    @Test
    fun mainButtonSchedulesTonightsLock() {
        // The rule times are taken before the click, and the assertions expect the click to
        // schedule exactly these instants.
        val (trigger, unlock) = Prefs.computeRuleTimes(app)
        val main = clickMain()
        assertEquals(Prefs.STATE_SCHEDULED, Prefs.getState(app))
        assertEquals(trigger, alarms.nextScheduledAlarm!!.triggerAtTime)
        assertEquals(unlock, Prefs.getUnlockAt(app))
        assertEquals(app.getString(R.string.main_cancel), main.findViewById<Button>(R.id.btnMain).text)
        // Both instants go through the same HH:mm pattern and default locale as the expected toast
        // arguments.
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        assertEquals(app.getString(R.string.toast_scheduled, fmt.format(Date(trigger)), fmt.format(Date(unlock))),
            ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainButtonCancelsScheduledLock() {
        val main = clickMain()
        // The second click on the same button cancels, because in the scheduled state the button
        // acts as cancel.
        main.findViewById<Button>(R.id.btnMain).performClick()
        assertEquals(Prefs.STATE_IDLE, Prefs.getState(app))
        assertNull(alarms.nextScheduledAlarm)
        assertEquals(app.getString(R.string.main_start), main.findViewById<Button>(R.id.btnMain).text)
        assertEquals(app.getString(R.string.toast_cancelled), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun firedAlarmLocksAndStartsServiceAndLockScreen() {
        clickMain()
        // Sending the alarm's pending intent stands in for the alarm firing; idling the main
        // looper delivers the broadcast before the state is checked.
        alarms.nextScheduledAlarm!!.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Prefs.STATE_LOCKED, Prefs.getState(app))
        assertTrue(Prefs.getAlarmFiredAt(app) > 0)
        // Each nextStarted call takes the oldest queued entry, so the first service entry is
        // LockService's start and the next one is the show request.
        assertEquals(LockActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val started = shadowOf(app).nextStartedService
        assertEquals(LockService::class.java.name, started.component!!.className)
        // Builds the service from the captured intent; startCommand with startId 1 runs
        // onStartCommand, which posts the foreground notification.
        val service = Robolectric.buildService(LockService::class.java, started).create().startCommand(0, 1).get()
        val n = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.noti_title), n.extras.getString("android.title"))
        // The plain start leaves the full-screen intent unset.
        assertNull(n.fullScreenIntent)
        // Asked to show the screen while it is not showing, the service posts a full-screen intent.
        val show = shadowOf(app).nextStartedService
        assertEquals("com.evvonix.app.SHOW_FULLSCREEN", show.action)
        // Calls onStartCommand on the same instance with startId 2, so the notification checked
        // next is the one this call replaced.
        service.onStartCommand(show, 0, 2)
        assertEquals(LockActivity::class.java.name,
            shadowOf(shadowOf(service).lastForegroundNotification.fullScreenIntent).savedIntent.component!!.className)
    }

    @Test
    fun lateAlarmResetsInsteadOfLocking() {
        // The window has already ended, with the trigger a minute ago and the unlock 1 ms ago, and
        // ACTION_LOCK goes straight to AlarmReceiver, so the receiver sees an alarm after its
        // unlock time.
        LockController.schedule(app, System.currentTimeMillis() - 60_000, System.currentTimeMillis() - 1)
        app.sendBroadcast(Intent(app, AlarmReceiver::class.java).setAction(LockController.ACTION_LOCK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Prefs.STATE_IDLE, Prefs.getState(app))
        // The fire time is still recorded even though no lock follows and no service starts.
        assertTrue(Prefs.getAlarmFiredAt(app) > 0)
        assertNull(shadowOf(app).nextStartedService)
    }

    /**
     * Seeds the default media first so the chosen file exists, and writes the locked state and
     * unlock time before the launch so LockActivity starts locked. The one-hour default keeps the
     * timed close out of the way. It returns the controller so tests can drive destroy or
     * userLeaving.
     */
    private fun lock(media: String, required: Int, unlockIn: Long = 3_600_000L) = run {
        Prefs.ensureDefaultMedia(app)
        Prefs.setMediaType(app, media); Prefs.setTapsRequired(app, required)
        Prefs.setState(app, Prefs.STATE_LOCKED); Prefs.setUnlockAt(app, System.currentTimeMillis() + unlockIn)
        TestApp.launch(LockActivity::class.java)
    }

    @Test
    fun tapsCountCheerAndUnlock() {
        val lock = lock(Prefs.MEDIA_PHOTO, 30).get()
        // Photo media shows the image view and hides the video surface.
        assertTrue(lock.findViewById<ImageView>(R.id.lockImage).isShown)
        assertFalse(lock.findViewById<TextureView>(R.id.lockVideo).isShown)
        // The last text-to-speech instance is the one LockActivity created; zh is made available
        // before onInit reports success.
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        ShadowTextToSpeech.addLanguageAvailability(Locale("zh"))
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        val btn = lock.findViewById<Button>(R.id.btnTap)
        btn.performClick()
        // One tap formats the counter as 1 of 30, moves the progress bar to 1 and swaps in the
        // pressed background.
        assertEquals(app.getString(R.string.lock_counter, 1, 30), lock.findViewById<TextView>(R.id.tvCounter).text)
        assertEquals(1, lock.findViewById<ProgressBar>(R.id.progress).progress)
        assertEquals(R.drawable.bg_btn_tap_press, shadowOf(btn.background).createdFromResId)
        // A single tap speaks nothing.
        assertNull(tts.lastSpokenText)
        repeat(7) { btn.performClick() }  // 8 of 30 passes the first quarter
        assertEquals(1, tts.spokenTextList.size)
        // The expected cheer is read through a zh-locale context, matching the language stored in
        // Prefs rather than the device's.
        val zh = app.createConfigurationContext(Configuration(app.resources.configuration).apply { setLocale(Locale("zh")) })
        assertEquals(zh.getString(R.string.cheer_keep), tts.lastSpokenText)  // Prefs' lang zh on an English device
        // Back must not close the lock screen while locked.
        lock.onBackPressed()
        assertFalse(lock.isFinishing)
        // Taps 9 to 30 reach the required 30 and add three utterances, for four in all. The last
        // tap finishes the screen, resets the state to idle and stops LockService.
        repeat(22) { btn.performClick() }
        assertEquals(4, tts.spokenTextList.size)
        assertTrue(lock.isFinishing)
        assertEquals(Prefs.STATE_IDLE, Prefs.getState(app))
        assertEquals(LockService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun unlockTimeOrDismissClosesLockScreen() {
        // With 100 taps required, only the 1.5 s unlock time can close this screen; video media
        // shows the texture view.
        val timed = lock(Prefs.MEDIA_VIDEO, 100, unlockIn = 1_500).get()
        assertTrue(timed.findViewById<TextureView>(R.id.lockVideo).isShown)
        assertFalse(timed.isFinishing)
        // Waits past the unlock time in real time, then advances the main looper by a second so
        // the lock screen's queued work runs and sees the time has passed.
        Thread.sleep(1_600)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(timed.isFinishing)
        assertEquals(Prefs.STATE_IDLE, Prefs.getState(app))

        val other = lock(Prefs.MEDIA_VIDEO, 100).get()
        // A second lock screen is closed from outside through LockController.unlock once the
        // looper runs.
        LockController.unlock(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(other.isFinishing)
    }

    @Test
    fun videoPlayerIsReleasedWhenClosedWhilePreparing() {
        // Every created shadow player is collected, and ASSERT turns any invalid-state call into a
        // test failure.
        val players = mutableListOf<ShadowMediaPlayer>()
        // Strict like a device: stop() before prepared throws.
        ShadowMediaPlayer.setCreateListener { _, p -> p.invalidStateBehavior = ShadowMediaPlayer.InvalidStateBehavior.ASSERT; players += p }
        // Registers the video file with a 1000 ms duration and a 500 ms preparation delay, so the
        // player stays in PREPARING while the looper is not advanced.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Prefs.videoFile(app).absolutePath), ShadowMediaPlayer.MediaInfo(1_000, 500))
        val controller = lock(Prefs.MEDIA_VIDEO, 100)
        // Invoking the surface callback by hand makes LockActivity create its player and start
        // preparing.
        controller.get().findViewById<TextureView>(R.id.lockVideo).surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1, 1)
        // single() also checks that exactly one player was made.
        assertEquals(ShadowMediaPlayer.State.PREPARING, players.single().state)
        // Destroying mid-preparation must leave the player in END without tripping the
        // strict-state assertion.
        controller.destroy()
        assertEquals(ShadowMediaPlayer.State.END, players.single().state)
    }

    @Test
    fun homeWhileLockedBringsLockScreenBack() {
        val controller = lock(Prefs.MEDIA_PHOTO, 100)
        // userLeaving mimics pressing Home; a locked screen starts itself again.
        controller.userLeaving()
        assertEquals(LockActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun ruleTimesRollOverMidnightAndToTomorrow() {
        // Builds a local instant on a fixed day with seconds and milliseconds zeroed, so the pairs
        // compare exactly.
        fun at(day: Int, h: Int, m: Int) = Calendar.getInstance().apply {
            set(2026, Calendar.MARCH, day, h, m, 0); set(Calendar.MILLISECOND, 0) }.timeInMillis
        // Default rule 23:30 -> 01:30: from the afternoon, tonight and two hours later.
        assertEquals(at(10, 23, 30) to at(11, 1, 30), Prefs.computeRuleTimes(app, at(10, 15, 0)))
        // Past the rule time, the trigger rolls to tomorrow.
        assertEquals(at(11, 23, 30) to at(12, 1, 30), Prefs.computeRuleTimes(app, at(10, 23, 45)))
        // A duration unlock counts from the trigger.
        Prefs.setRuleUnlockMode(app, Prefs.UNLOCK_DURATION); Prefs.setRuleDurationMin(app, 180)
        // 23:30 plus 180 minutes gives 02:30 on the 11th, replacing the default 01:30 clock
        // unlock.
        assertEquals(at(10, 23, 30) to at(11, 2, 30), Prefs.computeRuleTimes(app, at(10, 15, 0)))
    }
}
