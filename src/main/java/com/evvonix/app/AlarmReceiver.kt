package com.evvonix.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** 闹钟触发（LockController.schedule 设置的 ACTION_LOCK）→ 锁屏。 */
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        LockController.triggerLock(context)
    }
}
