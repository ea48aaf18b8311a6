package app.filesystem

import app.thread.BackgroundWorker
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.cmd.BusyboxExecutor

class BuildRunner(
    private val busyboxExecutor: BusyboxExecutor,
    ulaFiles: ProjectFolder
) {
    private var logBuffer: StringBuilder = StringBuilder()
    private var process: Process? = null
    private var pipeline: BackgroundWorker = BackgroundWorker("ProjectBuilder-AsyncEventPipeline")
    private var active = true

    fun copyGradleProperties(sessionId: Long) {
        val sysMgr = BusinessSystemManager.getDefault()
        val cmdBuilder =
            "cp " + sysMgr.getProjectFolder().rootDir.absolutePath + "/" + sessionId + "/support/project/properties/gradle.properties" +
                    " ~/.gradle;"
        busyboxExecutor.executeCommand(cmdBuilder, sessionId.toString()) { }
    }
}
