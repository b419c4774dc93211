/*
 * Walks the user through five permission or settings steps (camera plus microphone, notifications,
 * exact alarms, overlay, battery optimisation) one at a time, then opens MainActivity. Each step
 * pairs a live check with an action that asks for the grant. showStep reruns the check whenever
 * the screen is drawn, on resume and after a permission result, so the button follows the real
 * system state. Finishing or skipping sets a flag in shared preferences, which isNeeded reads to
 * decide whether to show this screen again.
 */
package com.evvonix.app

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class OnboardingActivity : AppCompatActivity() {
    
    private lateinit var tvStep: TextView
    private lateinit var tvStepDesc: TextView
    private lateinit var tvProgress: TextView
    private lateinit var btnAction: Button
    private lateinit var btnSkip: Button

    /**
     * check is called on every redraw, so it must read the current system state rather than a
     * cached value; action starts either a runtime permission request or a system settings screen.
     */
    private data class Step(
        val title: String,
        val desc: String,
        val btnText: String,
        val check: () -> Boolean,
        val action: () -> Unit
    )

    private val steps = mutableListOf<Step>()
    /**
     * Index into steps; only the "done, next" button increments it, and reaching steps.size ends
     * onboarding.
     */
    private var currentStep = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        supportActionBar?.hide()

        tvStep = findViewById(R.id.tvStep)
        tvStepDesc = findViewById(R.id.tvStepDesc)
        tvProgress = findViewById(R.id.tvProgress)
        btnAction = findViewById(R.id.btnAction)
        btnSkip = findViewById(R.id.btnSkip)

        initSteps()
        showStep()

        btnSkip.setOnClickListener {
            finishOnboarding()
        }
    }

    /**
     * System settings screens come back through onResume, so redrawing here picks up grants made
     * there.
     */
    override fun onResume() {
        super.onResume()
        // 检查当前步骤权限是否已授予
        if (steps.isNotEmpty() && currentStep < steps.size) {
            showStep()
        }
    }

    private fun initSteps() {
        steps.add(Step(
            getString(R.string.ob_cam_title),
            getString(R.string.ob_cam_desc),
            getString(R.string.ob_grant),
            {
                // Both permissions must be granted; if only one is allowed, the step stays pending
                // and the button asks again.
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            },
            { ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO), 1001) }
        ))

        steps.add(Step(
            getString(R.string.ob_noti_title),
            getString(R.string.ob_noti_desc),
            getString(R.string.ob_grant),
            {
                // Before API 33, notifications need no runtime grant, so the step counts as done
                // at once and action does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
                } else true
            },
            { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.POST_NOTIFICATIONS), 1002) }
        ))

        steps.add(Step(
            getString(R.string.ob_alarm_title),
            getString(R.string.ob_alarm_desc),
            getString(R.string.ob_go_settings),
            {
                // Before API 31, exact alarms need no user grant, so this step passes right away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    alarmManager.canScheduleExactAlarms()
                } else true
            },
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
                }
            }
        ))

        steps.add(Step(
            getString(R.string.ob_overlay_title),
            getString(R.string.ob_overlay_desc),
            getString(R.string.ob_go_settings),
            { Settings.canDrawOverlays(this) },
            { startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName"))) }
        ))

        steps.add(Step(
            getString(R.string.ob_battery_title),
            getString(R.string.ob_battery_desc),
            getString(R.string.ob_go_settings),
            {
                val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
                pm.isIgnoringBatteryOptimizations(packageName)
            },
            {
                // runCatching swallows the failure if no activity can handle this intent, so the
                // tap then shows nothing.
                runCatching { startActivity(Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))) }
            }
        ))
    }

    private fun showStep() {
        if (currentStep >= steps.size) {
            finishOnboarding()
            return
        }

        val step = steps[currentStep]
        // With currentStep 0 and five steps, the heading uses 1 and 5 while tvProgress shows
        // "0/5", counting completed steps.
        tvStep.text = getString(R.string.ob_step, currentStep + 1, steps.size)
        tvStepDesc.text = "${step.title}\n${step.desc}"
        tvProgress.text = "$currentStep/${steps.size}"

        // A granted step does not advance on its own; the user taps to continue. Each call
        // replaces the click listener, so only the current step's handler is active.
        if (step.check()) {
            btnAction.text = getString(R.string.ob_done_next)
            btnAction.setOnClickListener {
                currentStep++
                showStep()
            }
        } else {
            btnAction.text = step.btnText
            btnAction.setOnClickListener { step.action() }
        }
    }

    /**
     * requestCode is ignored; any result just redraws the current step, whose check reads the new
     * grant state.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (currentStep < steps.size) {
            showStep()
        }
    }

    /**
     * Skipping also ends here, so the flag is set even if steps remain ungranted. The file name
     * and key must match the ones read in isNeeded.
     */
    private fun finishOnboarding() {
        val prefs = getSharedPreferences("sleep_lock_prefs", MODE_PRIVATE)
        prefs.edit().putBoolean("onboarding_done", true).apply()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    companion object {
        /**
         * Returns true until finishOnboarding has written the flag; a missing key defaults to
         * false, so a fresh install needs onboarding.
         */
        fun isNeeded(context: Context): Boolean {
            val prefs = context.getSharedPreferences("sleep_lock_prefs", Context.MODE_PRIVATE)
            return !prefs.getBoolean("onboarding_done", false)
        }
    }
}
