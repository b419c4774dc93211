/*
 * Drives the lock through a state in Prefs and a single alarm. schedule stores the times and arms
 * an alarm aimed at AlarmReceiver, triggerLock moves to STATE_LOCKED and shows the lock screen,
 * and unlock or cancel remove that same alarm and reset Prefs. Every alarm call rebuilds the
 * PendingIntent through lockPendingIntent, so a cancel matches the alarm set earlier. The
 * @Volatile flags let writes from one thread be seen by reads on others.
 */
package com.evvonix.app

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat

/** 单例调度器：schedule / cancel / triggerLock / unlock */
object LockController {

    const val ACTION_LOCK = "com.evvonix.app.ACTION_LOCK"

    @Volatile var activityVisible: Boolean = false
    /** 标记悬浮层是否处于活动状态。 */
    @Volatile var overlayActive: Boolean = false

    /**
     * Stores the times and clears progress before arming the alarm. STATE_SCHEDULED marks a
     * lock that is scheduled but has not fired.
     */
    fun schedule(context: Context, triggerAtMillis: Long, unlockAtMillis: Long) {
        Prefs.setTriggerAt(context, triggerAtMillis)
        Prefs.setUnlockAt(context, unlockAtMillis)
        Prefs.setTapsDone(context, 0)
        Prefs.setState(context, Prefs.STATE_SCHEDULED)

        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = lockPendingIntent(context)

        // On Android 12 and later, without permission for exact alarms, the inexact
        // setAndAllowWhileIdle is used and may fire late. Otherwise setAlarmClock fires exactly,
        // and showIntent opens MainActivity when the user taps the alarm entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi)
        } else {
            val showIntent = PendingIntent.getActivity(
                context, 1002,
                Intent(context, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            am.setAlarmClock(AlarmManager.AlarmClockInfo(triggerAtMillis, showIntent), pi)
        }
    }

    fun cancel(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Only the alarm and Prefs are cleared here; unlike unlock, it stops no service and sends
        // no dismiss broadcast.
        am.cancel(lockPendingIntent(context))
        Prefs.reset(context)
    }

    /** 触发锁屏。若已晚于解锁时间，跳过本轮并重置状态。 */
    fun triggerLock(context: Context) {
        Prefs.setAlarmFiredAt(context, System.currentTimeMillis())

        val unlockAt = Prefs.getUnlockAt(context)
        // An alarm that fires after the unlock time, such as a late inexact alarm, skips locking
        // and clears the state, but the fire time stays recorded.
        if (unlockAt > 0 && System.currentTimeMillis() >= unlockAt) {
            Prefs.reset(context)
            return
        }

        Prefs.setState(context, Prefs.STATE_LOCKED)
        Prefs.setTapsDone(context, 0)

        // 启动前台服务
        runCatching {
            // Wrapped because starting a foreground service from the background can throw on newer
            // Android versions.
            ContextCompat.startForegroundService(
                context, Intent(context, LockService::class.java)
            )
        }
        // 立即尝试启动全屏 Activity
        launchLockActivity(context)
    }

    fun unlock(context: Context) {
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        am.cancel(lockPendingIntent(context))
        context.stopService(Intent(context, LockService::class.java))
        Prefs.reset(context)
        // The broadcast goes last, after the state is reset, so LockActivity finishes with Prefs
        // already cleared.
        context.sendBroadcast(Intent(LockActivity.ACTION_DISMISS))
    }

    fun launchLockActivity(context: Context) {
        val i = Intent(context, LockActivity::class.java).apply {
            // NEW_TASK is needed when starting from a non-activity context. SINGLE_TOP with
            // REORDER_TO_FRONT reuses a running LockActivity, which then gets onNewIntent.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
        }
        // 1) 只在有悬浮窗权限时直接 startActivity。
        if (Settings.canDrawOverlays(context)) {
            runCatching { context.startActivity(i) }
        }
        // 2) 始终再通过前台服务请求显示全屏界面。
        runCatching {
            val svc = Intent(context, LockService::class.java)
            svc.action = LockService.ACTION_SHOW_FULLSCREEN
            ContextCompat.startForegroundService(context, svc)
        }
    }

    /**
     * Request code 1001 and the same action each time give a matching PendingIntent, so
     * FLAG_UPDATE_CURRENT and AlarmManager.cancel act on the alarm set by schedule.
     */
    private fun lockPendingIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(
            context, 1001,
            Intent(context, AlarmReceiver::class.java).setAction(ACTION_LOCK),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
