package com.evvonix.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowSettings

/** Shared steps of the tests: the app, its permissions and starting its screens. */
object TestApp {
    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Marks onboarding done, as Skip does, so the launcher opens the main screen. */
    fun onboarded() {
        app.getSharedPreferences("sleep_lock_prefs", Context.MODE_PRIVATE).edit().putBoolean("onboarding_done", true).commit()
    }

    /** Grants the five permissions that MainActivity and onboarding check. */
    fun grantAll() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    /** Starts an activity through its whole start-up, as Android does. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup()

    /** Starts the activity that [from] started last. */
    fun <T : Activity> follow(from: Activity, cls: Class<T>): ActivityController<T> {
        val next = shadowOf(from).nextStartedActivity
        check(next.component?.className == cls.name) { "started ${next.component}" }
        return launch(cls, next)
    }
}
