package com.evvonix.app

import android.Manifest
import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.LocaleListCompat
import com.evvonix.app.databinding.ActivitySettingsWizardBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 设置向导：语言 → 权限 → 规则 → 媒体 → 点击次数 → 调试，一次显示一步。
 * Every choice is stored in Prefs as soon as it is made, so leaving early keeps what was set.
 */
class SettingsWizardActivity : AppCompatActivity() {

    private lateinit var b: ActivitySettingsWizardBinding
    private lateinit var steps: List<View>
    private val titles = intArrayOf(
        R.string.step_lang_title, R.string.step_perm_title, R.string.step_rule_title,
        R.string.step_media_title, R.string.step_taps_title, R.string.step_debug_title
    )
    // Not saved across recreation: a language switch recreates the activity on the first step,
    // which is the language step itself.
    private var current = 0
    private val pkgUri get() = Uri.parse("package:$packageName")
    private val chips by lazy { b.stepRule.run { listOf(1 to dur1, 2 to dur2, 3 to dur3, 4 to dur4, 6 to dur6, 8 to dur8) } }
    private val taps by lazy {
        b.stepTaps.run {
            listOf(Triple(30, tap30, selTap30), Triple(50, tap50, selTap50), Triple(100, tap100, selTap100),
                Triple(200, tap200, selTap200), Triple(500, tap500, selTap500))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        b = ActivitySettingsWizardBinding.inflate(layoutInflater)
        setContentView(b.root)
        supportActionBar?.hide()

        steps = listOf(b.stepLang.root, b.stepPerm.root, b.stepRule.root, b.stepMedia.root, b.stepTaps.root, b.stepDebug.root)
        b.btnPrev.setOnClickListener { go(-1) }
        b.btnNext.setOnClickListener { if (current == steps.size - 1) finish() else go(1) }

        // 语言
        val l = b.stepLang
        listOf(l.cardLangZh to Prefs.LANG_ZH, l.cardLangEn to Prefs.LANG_EN).forEach { (card, lang) ->
            card.setOnClickListener {
                Prefs.setLang(this, lang); refresh()
                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(lang))
                toast(R.string.toast_lang_switched)
            }
        }

        // 权限：与 OnboardingActivity 各步骤的 action 相同
        val p = b.stepPerm
        p.rowCam.setOnClickListener {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 1001)
        }
        p.rowNoti.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1002)
        }
        p.rowAlarm.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
        }
        p.rowOverlay.setOnClickListener { startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, pkgUri)) }
        p.rowBattery.setOnClickListener {
            runCatching { startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, pkgUri)) }
        }
        // Auto-start has no API to check, so a visit to the app's settings page counts as done.
        // The app name goes to the clipboard for searching vendor auto-start lists.
        p.rowAuto.setOnClickListener {
            Prefs.setAutoVisited(this, true)
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), getString(R.string.app_name)))
            toast(R.string.toast_app_name_copied)
            runCatching { startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkgUri)) }
        }
        listOf(p.helpCam to R.string.perm_help_cam, p.helpNoti to R.string.perm_help_noti,
            p.helpAlarm to R.string.perm_help_alarm, p.helpOverlay to R.string.perm_help_overlay,
            p.helpBattery to R.string.perm_help_battery, p.helpAuto to R.string.perm_help_auto).forEach { (v, msg) ->
            v.setOnClickListener { AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, null).show() }
        }

        // 规则
        val r = b.stepRule
        r.rowTrigger.setOnClickListener {
            TimePickerDialog(this, { _, h, m ->
                Prefs.setRuleHour(this, h); Prefs.setRuleMinute(this, m); Prefs.setRuleSet(this, true)
                refresh(); toast(R.string.toast_saved)
            }, Prefs.getRuleHour(this), Prefs.getRuleMinute(this), true).show()
        }
        r.rowClock.setOnClickListener {
            TimePickerDialog(this, { _, h, m ->
                Prefs.setRuleUnlockHour(this, h); Prefs.setRuleUnlockMin(this, m); Prefs.setRuleUnlockMode(this, Prefs.UNLOCK_CLOCK)
                refresh(); toast(R.string.toast_saved)
            }, Prefs.getRuleUnlockHour(this), Prefs.getRuleUnlockMin(this), true).show()
        }
        listOf(r.cardClock to Prefs.UNLOCK_CLOCK, r.cardDuration to Prefs.UNLOCK_DURATION).forEach { (card, mode) ->
            card.setOnClickListener { Prefs.setRuleUnlockMode(this, mode); refresh(); toast(R.string.toast_saved) }
        }
        chips.forEach { (h, chip) ->
            chip.text = getString(R.string.dur_hours, h)
            chip.setOnClickListener {
                Prefs.setRuleDurationMin(this, h * 60); Prefs.setRuleUnlockMode(this, Prefs.UNLOCK_DURATION); Prefs.setRuleSet(this, true)
                refresh(); toast(R.string.toast_saved_hours, h)
            }
        }

        // 媒体
        val m = b.stepMedia
        m.cardPhoto.setOnClickListener { chooseMedia(Prefs.MEDIA_PHOTO, Prefs.photoFile(this), R.string.toast_switched_photo, R.string.toast_no_photo) }
        m.cardVideo.setOnClickListener { chooseMedia(Prefs.MEDIA_VIDEO, Prefs.videoFile(this), R.string.toast_switched_video, R.string.toast_no_video) }
        m.ivPhotoThumb.setOnClickListener { preview(Prefs.MEDIA_PHOTO, Prefs.photoFile(this)) }
        m.ivVideoThumb.setOnClickListener { preview(Prefs.MEDIA_VIDEO, Prefs.videoFile(this)) }
        m.btnPhoto.setOnClickListener {
            startActivity(Intent(this, CaptureActivity::class.java).putExtra(CaptureActivity.EXTRA_MODE, CaptureActivity.MODE_PHOTO))
        }
        m.btnVideo.setOnClickListener {
            startActivity(Intent(this, CaptureActivity::class.java).putExtra(CaptureActivity.EXTRA_MODE, CaptureActivity.MODE_VIDEO))
        }

        // 点击次数
        taps.forEach { (n, row, _) ->
            row.setOnClickListener { Prefs.setTapsRequired(this, n); refresh(); toast(R.string.toast_saved_taps, n) }
        }

        // 调试：10 秒后锁机，2 分钟后自动解锁
        b.stepDebug.btnTest.setOnClickListener {
            val now = System.currentTimeMillis()
            LockController.schedule(this, now + 10_000, now + 10_000 + 2 * 60_000)
            toast(R.string.toast_test_scheduled)
        }

        showHeader()
    }

    /**
     * Permissions, media files and the fired-at time can all change while another screen is in
     * front (settings pages, CaptureActivity, the test alarm), so they are re-read here.
     */
    override fun onResume() {
        super.onResume()
        refresh()
        refreshPerms()
        val m = b.stepMedia
        // Clearing first makes the ImageView reload the same uri after a new photo was taken.
        m.ivPhotoThumb.setImageURI(null)
        m.ivPhotoThumb.setImageURI(Uri.fromFile(Prefs.photoFile(this)))
        val mmr = MediaMetadataRetriever()
        m.ivVideoThumb.setImageBitmap(runCatching { mmr.setDataSource(Prefs.videoFile(this).absolutePath); mmr.frameAtTime }.getOrNull())
        mmr.release()
        val fired = Prefs.getAlarmFiredAt(this)
        b.stepDebug.tvDiag.text = if (fired == 0L) getString(R.string.debug_none)
            else getString(R.string.debug_fired_at, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(fired)))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        refreshPerms()
    }

    /** Forward (+1) slides the new step in from the right, back (-1) from the left. */
    private fun go(delta: Int) {
        val old = steps[current]
        current += delta
        val new = steps[current]
        // A GONE view with a running animation is still drawn until the animation ends.
        old.startAnimation(AnimationUtils.loadAnimation(this, if (delta > 0) R.anim.slide_out_left else R.anim.slide_out_right))
        old.visibility = View.GONE
        new.visibility = View.VISIBLE
        new.startAnimation(AnimationUtils.loadAnimation(this, if (delta > 0) R.anim.slide_in_right else R.anim.slide_in_left))
        showHeader()
    }

    private fun showHeader() {
        b.tvStepTitle.setText(titles[current])
        b.tvStepProgress.text = getString(R.string.wizard_step_progress, current + 1, steps.size)
        b.btnPrev.isEnabled = current > 0
        b.btnNext.setText(if (current == steps.size - 1) R.string.wizard_finish else R.string.wizard_next)
    }

    /** Re-marks every choice from Prefs. */
    private fun refresh() {
        val lang = Prefs.getLang(this)
        mark(b.stepLang.selLangZh, lang == Prefs.LANG_ZH, b.stepLang.cardLangZh)
        mark(b.stepLang.selLangEn, lang == Prefs.LANG_EN, b.stepLang.cardLangEn)

        val r = b.stepRule
        r.tvTrigger.text = "%02d:%02d".format(Prefs.getRuleHour(this), Prefs.getRuleMinute(this))
        r.tvUnlock.text = "%02d:%02d".format(Prefs.getRuleUnlockHour(this), Prefs.getRuleUnlockMin(this))
        val dur = Prefs.getRuleUnlockMode(this) == Prefs.UNLOCK_DURATION
        mark(r.selClock, !dur, r.cardClock)
        mark(r.selDur, dur, r.cardDuration)
        chips.forEach { (h, chip) ->
            chip.setBackgroundResource(if (dur && Prefs.getRuleDurationMin(this) == h * 60) R.drawable.bg_chip_selected else R.drawable.bg_chip_normal)
        }

        val type = Prefs.getMediaType(this)
        mark(b.stepMedia.selPhoto, type == Prefs.MEDIA_PHOTO, b.stepMedia.cardPhoto)
        mark(b.stepMedia.selVideo, type == Prefs.MEDIA_VIDEO, b.stepMedia.cardVideo)

        taps.forEach { (n, _, sel) -> mark(sel, n == Prefs.getTapsRequired(this)) }
    }

    /** Same checks as OnboardingActivity's steps. */
    private fun refreshPerms() {
        val p = b.stepPerm
        p.permCam.setText(status(granted(Manifest.permission.CAMERA) && granted(Manifest.permission.RECORD_AUDIO)))
        p.permNoti.setText(status(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || granted(Manifest.permission.POST_NOTIFICATIONS)))
        p.permAlarm.setText(status(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (getSystemService(ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms()))
        p.permOverlay.setText(status(Settings.canDrawOverlays(this)))
        p.permBattery.setText(status((getSystemService(POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)))
        p.permAuto.setText(if (Prefs.getAutoVisited(this)) R.string.status_on else R.string.status_manual)
    }

    private fun granted(perm: String) = ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED
    private fun status(ok: Boolean) = if (ok) R.string.status_on else R.string.status_off

    /** Shows [sel] only when [on]; a card, if given, gets the selected or normal background. */
    private fun mark(sel: View, on: Boolean, card: View? = null) {
        sel.visibility = if (on) View.VISIBLE else View.GONE
        card?.setBackgroundResource(if (on) R.drawable.bg_card_selected else R.drawable.bg_card_normal)
    }

    /** A type without its file is not selectable; the current choice stays. */
    private fun chooseMedia(type: String, file: File, switched: Int, missing: Int) {
        if (file.exists()) { Prefs.setMediaType(this, type); refresh(); toast(switched) } else toast(missing)
    }

    private fun preview(type: String, file: File) {
        if (file.exists()) startActivity(Intent(this, MediaPreviewActivity::class.java)
            .putExtra(MediaPreviewActivity.EXTRA_TYPE, type)
            .putExtra(MediaPreviewActivity.EXTRA_URI, Uri.fromFile(file).toString()))
        else toast(R.string.toast_media_missing)
    }

    private fun toast(id: Int, vararg args: Any) = Toast.makeText(this, getString(id, *args), Toast.LENGTH_SHORT).show()
}
