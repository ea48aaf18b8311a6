/*
 * Runs one long-lived child process per service instance and ties the life of that process to a
 * foreground service.
 */
package com.ellelio.ide.system.server

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.bean.Session

/**
 * Keeps the session of the file system alive: type "start" starts the session's service through
 * the executor, "stop" ends it and the service.
 */
class ServerService : Service() {
    /**
     * Non-null while a session runs; a second start is ignored until stop clears it.
     */
    private var process: Process? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without a session extra, start does nothing, while stop still runs.
        val session = intent?.getSerializableExtra("session") as Session?
        when (intent?.getStringExtra("type")) {
            "start" -> if (session != null && process == null) {
                val manager = BusinessSystemManager.instance
                startForeground(1, manager.notificationManager.newNotification(session.name))
                // cat without arguments waits on its standard input, which this service never
                // writes or closes, so the child keeps running until destroyed.
                process = manager.busyboxExecutor.execute("cat", session.filesystemId.toString())
                session.active = true
            }
            "stop" -> {
                process?.destroy()
                process = null
                session?.active = false
                stopSelf()
            }
        }
        // Sticky: after the system restarts the service, the intent is null, so no branch runs and
        // no process starts.
        return START_STICKY
    }

    override fun onDestroy() {
        process?.destroy()
        super.onDestroy()
    }
}
