/*
 * Drives SettingsWizardActivity through its six steps: language, permissions, rule times, media,
 * tap count and debug. Only one step view shows at a time, moved by Prev and Next, and Next reads
 * Finish on the last step. Most tests open the wizard through the main button while permissions
 * are not granted; one grants them and reaches it by a left swipe instead. Each choice is checked
 * three ways: the value stored in Prefs, the selected marker or background on its card or chip,
 * and the latest toast. Native graphics let thumbnails and previews decode real images.
 */
package com.evvonix.app

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsWizardActivityTest {
    private val app get() = TestApp.app

    /**
     * Only onboarding is marked done, not permissions, so the main button opens the wizard; a test
     * that needs the ready state grants them itself.
     */
    @Before fun setUp() = TestApp.onboarded()

    /** Opens the wizard from the main screen through its set-up button (app not ready). */
    private fun wizard(): ActivityController<SettingsWizardActivity> {
        val main = TestApp.launch(MainActivity::class.java).get()
        main.findViewById<Button>(R.id.btnMain).performClick()
        // follow fails unless the activity that main started is the wizard.
        return TestApp.follow(main, SettingsWizardActivity::class.java)
    }

    private fun swipe(main: MainActivity, dx: Float, dy: Float) {
        // Sends down at (300, 500), then a move and an up offset by dx and dy, so the gesture's
        // size is exactly the offset.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, 300f, 500f),
            Triple(MotionEvent.ACTION_MOVE, 300f + dx, 500f + dy), Triple(MotionEvent.ACTION_UP, 300f + dx, 500f + dy))) {
            // Dispatching to the activity rather than to a view lets its own gesture handling see
            // the events.
            main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun s(id: Int, vararg args: Any) = app.getString(id, *args)
    private fun shown(v: View) = v.visibility == View.VISIBLE
    /**
     * Drawables loaded from one resource share a constant state, so equal states mean the
     * background came from that resource.
     */
    private fun bg(v: View, id: Int) = v.background.constantState == app.getDrawable(id)!!.constantState

    @Test fun walksThroughAllSixStepsAndFinishes() {
        val w = wizard().get()
        val title = w.findViewById<TextView>(R.id.tvStepTitle)
        val next = w.findViewById<Button>(R.id.btnNext)
        // Prev is disabled on the first step.
        assertFalse(w.findViewById<Button>(R.id.btnPrev).isEnabled)
        val steps = listOf(R.id.stepLang to R.string.step_lang_title, R.id.stepPerm to R.string.step_perm_title,
            R.id.stepRule to R.string.step_rule_title, R.id.stepMedia to R.string.step_media_title,
            R.id.stepTaps to R.string.step_taps_title, R.id.stepDebug to R.string.step_debug_title)
        // For each step, the title and the progress i+1 of 6 must match, and only that step's view
        // is visible; Next moves on for the first five.
        steps.forEachIndexed { i, (view, t) ->
            assertEquals(s(t), title.text.toString())
            assertEquals(s(R.string.wizard_step_progress, i + 1, 6), w.findViewById<TextView>(R.id.tvStepProgress).text.toString())
            steps.forEach { (other, _) -> assertEquals(other == view, shown(w.findViewById(other))) }
            if (i < 5) next.performClick()
        }
        assertEquals(s(R.string.wizard_finish), next.text.toString())
        // Prev from the last step returns to the tap step and turns Finish back into Next.
        w.findViewById<Button>(R.id.btnPrev).performClick()
        assertEquals(s(R.string.step_taps_title), title.text.toString())
        assertEquals(s(R.string.wizard_next), next.text.toString())
        // One Next returns to debug, and the second, now reading Finish, closes the wizard.
        next.performClick(); next.performClick()
        assertTrue(w.isFinishing)
    }

    @Test fun languageChoiceIsStoredMarkedAndApplied() {
        val w = wizard().get()
        // Idling lets the queued locale change run before the stored value and the AppCompat
        // application locales are checked.
        w.findViewById<View>(R.id.cardLangEn).performClick(); idle()
        assertEquals(Prefs.LANG_EN, Prefs.getLang(app))
        assertEquals("en", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(shown(w.findViewById(R.id.selLangEn)) && !shown(w.findViewById(R.id.selLangZh)))
        assertTrue(bg(w.findViewById(R.id.cardLangEn), R.drawable.bg_card_selected))
        assertEquals(s(R.string.toast_lang_switched), toast())
        // Switching to zh moves both the locale and the selection marker.
        w.findViewById<View>(R.id.cardLangZh).performClick(); idle()
        assertEquals("zh", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(shown(w.findViewById(R.id.selLangZh)) && !shown(w.findViewById(R.id.selLangEn)))
    }

    @Test fun permissionRowsShowStatusOpenSettingsAndCopyAppName() {
        TestApp.grantAll()
        // Ready now, so the button would schedule: the wizard is opened by a left swipe instead.
        val main = TestApp.launch(MainActivity::class.java).get()
        // With the same 60 px leftward move, 45 px of vertical drift starts nothing while 30 px
        // opens the wizard.
        swipe(main, -60f, 45f)
        assertNull(shadowOf(main).nextStartedActivity)
        swipe(main, -60f, 30f)
        val c = TestApp.follow(main, SettingsWizardActivity::class.java)
        val w = c.get()
        // With everything granted, five rows read on, while the auto-start row reads manual.
        for (id in listOf(R.id.permCam, R.id.permNoti, R.id.permAlarm, R.id.permOverlay, R.id.permBattery))
            assertEquals(s(R.string.status_on), w.findViewById<TextView>(id).text.toString())
        assertEquals(s(R.string.status_manual), w.findViewById<TextView>(R.id.permAuto).text.toString())

        // The overlay row opens the overlay permission page for this package.
        w.findViewById<View>(R.id.rowOverlay).performClick()
        val overlay = shadowOf(w).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        assertEquals(Uri.parse("package:${app.packageName}"), overlay.data)

        // The auto-start row copies the app name to the clipboard, shows a toast and opens the
        // app's details page.
        w.findViewById<View>(R.id.rowAuto).performClick()
        val clip = (app.getSystemService(ClipboardManager::class.java)).primaryClip!!
        assertEquals(s(R.string.app_name), clip.getItemAt(0).text.toString())
        assertEquals(s(R.string.toast_app_name_copied), toast())
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(w).nextStartedActivity.action)
        // Nothing is granted between the click and the resume, so visiting that page is what turns
        // the row to on.
        c.pause().resume()
        assertEquals(s(R.string.status_on), w.findViewById<TextView>(R.id.permAuto).text.toString())
    }

    @Test fun durationChipIsStoredAndModeSwitches() {
        val w = wizard().get()
        val dur3 = w.findViewById<TextView>(R.id.dur3)
        assertEquals(s(R.string.dur_hours, 3), dur3.text.toString())
        // The 3-hour chip stores 180 minutes (3 × 60) and switches the unlock to duration mode;
        // the chip is selected and its neighbour stays normal.
        dur3.performClick()
        assertEquals(180, Prefs.getRuleDurationMin(app))
        assertEquals(Prefs.UNLOCK_DURATION, Prefs.getRuleUnlockMode(app))
        assertTrue(bg(dur3, R.drawable.bg_chip_selected) && bg(w.findViewById(R.id.dur2), R.drawable.bg_chip_normal))
        assertTrue(shown(w.findViewById(R.id.selDur)) && !shown(w.findViewById(R.id.selClock)))
        assertEquals(s(R.string.toast_saved_hours, 3), toast())

        // Choosing the clock card switches the mode back and deselects the duration chip.
        w.findViewById<View>(R.id.cardClock).performClick()
        assertEquals(Prefs.UNLOCK_CLOCK, Prefs.getRuleUnlockMode(app))
        assertTrue(shown(w.findViewById(R.id.selClock)) && !shown(w.findViewById(R.id.selDur)))
        assertTrue(bg(dur3, R.drawable.bg_chip_normal) && bg(w.findViewById(R.id.cardClock), R.drawable.bg_card_selected))
        assertEquals(s(R.string.toast_saved), toast())
    }

    @Test fun timePickersStoreLockAndUnlockTimes() {
        val w = wizard().get()
        // Each case names the row to click, the text view that shows the result and the hour and
        // minute to pick.
        for ((row, tv, hm) in listOf(Triple(R.id.rowTrigger, R.id.tvTrigger, 22 to 15), Triple(R.id.rowClock, R.id.tvUnlock, 6 to 45))) {
            w.findViewById<View>(row).performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hm.first, hm.second) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            // Times are shown zero-padded, so 6:45 reads 06:45.
            assertEquals("%02d:%02d".format(hm.first, hm.second), w.findViewById<TextView>(tv).text.toString())
            assertEquals(s(R.string.toast_saved), toast())
        }
        // The four stored values confirm that the two pickers write separate lock and unlock
        // fields.
        assertEquals(listOf(22, 15, 6, 45), listOf(Prefs.getRuleHour(app), Prefs.getRuleMinute(app),
            Prefs.getRuleUnlockHour(app), Prefs.getRuleUnlockMin(app)))
    }

    @Test fun videoThumbnailOpensVideoPreview() {
        val w = wizard().get()
        w.findViewById<View>(R.id.ivVideoThumb).performClick()
        val p = TestApp.follow(w, MediaPreviewActivity::class.java).get()
        // For video, the preview shows the video view and hides the image view.
        assertTrue(shown(p.findViewById(R.id.vvFull)) && !shown(p.findViewById(R.id.ivFull)))
        p.findViewById<ImageButton>(R.id.btnClose).performClick()
        assertTrue(p.isFinishing)
    }

    @Test fun mediaSwitchesToPhotoAndRefusesMissingVideo() {
        val w = wizard().get()
        w.findViewById<View>(R.id.cardPhoto).performClick()
        assertEquals(Prefs.MEDIA_PHOTO, Prefs.getMediaType(app))
        assertTrue(shown(w.findViewById(R.id.selPhoto)) && !shown(w.findViewById(R.id.selVideo)))
        assertEquals(s(R.string.toast_switched_photo), toast())
        // With the video file deleted, choosing video is refused and the photo stays selected.
        Prefs.videoFile(app).delete()
        w.findViewById<View>(R.id.cardVideo).performClick()
        assertEquals(Prefs.MEDIA_PHOTO, Prefs.getMediaType(app))
        assertEquals(s(R.string.toast_no_video), toast())
    }

    @Test fun photoThumbnailOpensPreviewWhichCloses() {
        val w = wizard().get()
        w.findViewById<View>(R.id.ivPhotoThumb).performClick()
        val p = TestApp.follow(w, MediaPreviewActivity::class.java).get()
        // The preview learns what to show only from its extras: the type and the photo file's URI
        // string.
        assertEquals("photo", p.intent.getStringExtra(MediaPreviewActivity.EXTRA_TYPE))
        assertEquals(Uri.fromFile(Prefs.photoFile(app)).toString(), p.intent.getStringExtra(MediaPreviewActivity.EXTRA_URI))
        val full = p.findViewById<ImageView>(R.id.ivFull)
        assertTrue(shown(full))
        // A non-null drawable shows the photo was actually decoded.
        assertNotNull(full.drawable)
        p.findViewById<ImageButton>(R.id.btnClose).performClick()
        assertTrue(p.isFinishing)
    }

    @Test fun tapCountsAreStoredAndMarked() {
        val w = wizard().get()
        // Each tap chip stores its count, and the selection marker moves to the chip last clicked.
        w.findViewById<View>(R.id.tap50).performClick()
        assertEquals(50, Prefs.getTapsRequired(app))
        assertTrue(shown(w.findViewById(R.id.selTap50)) && !shown(w.findViewById(R.id.selTap100)))
        assertEquals(s(R.string.toast_saved_taps, 50), toast())
        w.findViewById<View>(R.id.tap500).performClick()
        assertEquals(500, Prefs.getTapsRequired(app))
        assertTrue(shown(w.findViewById(R.id.selTap500)) && !shown(w.findViewById(R.id.selTap50)))
    }

    @Test fun debugShowsLastFireAndSchedulesTestLock() {
        // An arbitrary fixed millisecond instant, stored as the last alarm fire.
        val fired = 1_700_000_000_000L
        Prefs.setAlarmFiredAt(app, fired)
        val w = wizard().get()
        // The diagnostic line formats the instant with this pattern in the default locale.
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(fired))
        assertEquals(s(R.string.debug_fired_at, at), w.findViewById<TextView>(R.id.tvDiag).text.toString())
        val before = System.currentTimeMillis()
        // The test button schedules a lock at least 10 s ahead, with its unlock exactly 2 minutes
        // (120000 ms) after the trigger, and registers a real alarm.
        w.findViewById<Button>(R.id.btnTest).performClick()
        assertEquals(Prefs.STATE_SCHEDULED, Prefs.getState(app))
        assertTrue(Prefs.getTriggerAt(app) >= before + 10_000)
        assertEquals(2 * 60_000L, Prefs.getUnlockAt(app) - Prefs.getTriggerAt(app))
        assertNotNull(shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm)
        assertEquals(s(R.string.toast_test_scheduled), toast())
    }
}
