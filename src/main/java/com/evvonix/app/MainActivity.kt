/*
 * Drives the home screen for a scheduled lock. On first launch it hands off to onboarding and
 * finishes. Otherwise it shows one button whose label, enabled state and hint follow the state
 * stored in Prefs. A self-reposting ticker re-runs refresh every second; onResume starts it and
 * onPause removes it, so it only runs while the screen is in front. Tapping the button cancels a
 * scheduled lock, schedules one from the saved rule when isReady passes, or else opens the
 * settings wizard. A leftward swipe anywhere also opens the wizard.
 */
package com.evvonix.app

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.MotionEvent
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class MainActivity : AppCompatActivity() {

    private lateinit var btnMain: Button
    private lateinit var tvHint: TextView
    /**
     * Formats the trigger and unlock epoch millis as 24-hour clock times in the default locale,
     * e.g. 23:30.
     */
    private val fmtHm = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each run reposts itself one second later, so a single post keeps the loop going until
     * removeCallbacks stops it.
     */
    private val ticker = object : Runnable { override fun run() { refresh(); handler.postDelayed(this, 1000) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 首次启动先走引导页，引导结束后再打开主界面。
        if (OnboardingActivity.isNeeded(this)) {
            // Finishing removes this activity from the back stack, and the return skips
            // setContentView and the view lookups, so the lateinit views are never set on this
            // path.
            startActivity(Intent(this, OnboardingActivity::class.java)); finish(); return
        }
        setContentView(R.layout.activity_main)
        supportActionBar?.hide()

        // Seed default media.
        Prefs.ensureDefaultMedia(this)

        btnMain = findViewById(R.id.btnMain)
        tvHint = findViewById(R.id.tvHint)

        btnMain.setOnClickListener {
            when (Prefs.getState(this)) {
                // refresh disables the button in STATE_LOCKED, so this branch is a no-op.
                Prefs.STATE_LOCKED -> { /* 锁定中按钮禁用，理论上点不到 */ }
                Prefs.STATE_SCHEDULED -> {
                    // Refresh right after cancelling so the button shows the idle label at once
                    // instead of on the next tick.
                    LockController.cancel(this); refresh()
                    Toast.makeText(this, getString(R.string.toast_cancelled), Toast.LENGTH_SHORT).show()
                }
                else -> if (isReady()) startTonight() else openSettingsWizard()
            }
        }
    }

    private var swipeStartX = 0f
    private var swipeStartY = 0f
    /**
     * Set on each ACTION_DOWN and cleared when a swipe fires or the gesture ends, so one gesture
     * opens the wizard at most once.
     */
    private var swipeTracking = false

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> { swipeStartX = ev.x; swipeStartY = ev.y; swipeTracking = true }
            MotionEvent.ACTION_MOVE -> if (swipeTracking) {
                val dx = ev.x - swipeStartX
                val dy = ev.y - swipeStartY
                // A leftward move past 40 px that is more than 1.5 times the vertical travel
                // counts as a swipe. For example, dx=-60 with dy=30 passes (60 > 45), but dx=-60
                // with dy=50 does not (60 < 75).
                if (dx < -40 && abs(dx) > abs(dy) * 1.5f) {
                    swipeTracking = false
                    openSettingsWizard()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> swipeTracking = false
        }
        // The event is always passed on, so child views still get the touches that make up a
        // swipe.
        return super.dispatchTouchEvent(ev)
    }

    private fun openSettingsWizard() {
        startActivity(Intent(this, SettingsWizardActivity::class.java))
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    /**
     * Removing before posting keeps a single ticker chain running even if onResume repeats.
     */
    override fun onResume() { super.onResume(); refresh(); handler.removeCallbacks(ticker); handler.post(ticker) }
    override fun onPause() { handler.removeCallbacks(ticker); super.onPause() }

    private fun permsReady(): Boolean {
        val cam = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val notif = Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        // The exact-alarm check exists only from API 31; earlier versions count as granted.
        val alarm = if (Build.VERSION.SDK_INT >= 31) (getSystemService(ALARM_SERVICE) as AlarmManager).canScheduleExactAlarms() else true
        val overlay = Settings.canDrawOverlays(this)
        // 电池优化白名单
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        val batteryOk = pm.isIgnoringBatteryOptimizations(packageName)
        // All five checks must pass. Any one missing makes isReady false, which routes the main
        // button to the settings wizard.
        return cam && notif && alarm && overlay && batteryOk
    }

    /** isReady：规则已保存 + 已选媒体 + 权限齐备。 */
    private fun isReady(): Boolean =
        Prefs.getRuleSet(this) && Prefs.getMediaType(this) != Prefs.MEDIA_NONE && permsReady()

    /**
     * 按状态决定按钮文字/可用性 + 倒计时：
     *   COUNTING：按钮"取消"可点 + 显示剩余时间
     *   IDLE：ready→"锁机"可点；not ready→"设置规则/权限"可点（进入设置向导）
     *   LOCKED：按钮禁用 + 显示到解锁时间
     */
    private fun refresh() {
        when (Prefs.getState(this)) {
            Prefs.STATE_SCHEDULED -> {
                // remain can be zero or negative if the trigger time has passed but the state is
                // still STATE_SCHEDULED.
                val remain = Prefs.getTriggerAt(this) - System.currentTimeMillis()
                btnMain.isEnabled = true
                btnMain.text = getString(R.string.main_cancel)
                if (remain > 0) {
                    // Example: remain 5,430,000 ms gives sec 5430, h 1, m 30. Leftover seconds are
                    // dropped.
                    val sec = remain / 1000; val h = sec / 3600; val m = (sec % 3600) / 60
                    tvHint.text = getString(R.string.main_countdown, h, m)
                } else tvHint.text = getString(R.string.main_locking_soon)
            }
            Prefs.STATE_LOCKED -> {
                btnMain.isEnabled = false
                btnMain.text = getString(R.string.main_locked)
                tvHint.text = getString(R.string.main_auto_unlock_at, fmtHm.format(Date(Prefs.getUnlockAt(this))))
            }
            else -> {
                btnMain.isEnabled = true
                if (isReady()) {
                    btnMain.text = getString(R.string.main_start)
                    tvHint.text = getString(R.string.main_ready_hint,
                        "%02d:%02d".format(Prefs.getRuleHour(this), Prefs.getRuleMinute(this)))
                } else {
                    btnMain.text = getString(R.string.main_setup)
                    tvHint.text = getString(R.string.main_setup_hint)
                }
            }
        }
    }

    /**
     * 按规则算出触发/解锁时刻并安排锁机，然后提示用户。
     */
    private fun startTonight() {
        // Both values are epoch millis, destructured as trigger then unlock and reused for the
        // toast.
        val (trigger, unlock) = Prefs.computeRuleTimes(this)
        LockController.schedule(this, trigger, unlock)
        // Refresh after scheduling so the button switches to its cancel label immediately.
        refresh()
        Toast.makeText(this, getString(R.string.toast_scheduled,
            fmtHm.format(Date(trigger)), fmtHm.format(Date(unlock))), Toast.LENGTH_LONG).show()
    }
}
