/*
 * Runs Gradle commands for a project through a busybox shell and posts file saves and pre-builds
 * to one BackgroundWorker handler. build and doGradleCmd share run, differing only in the log
 * listener that wraps the caller's callback. The first run of an instance copies the session's
 * gradle.properties to ~/.gradle. The last process started is kept so clearTask can destroy it.
 */
package app.filesystem

import app.edit.file.FileWriteRunnable
import app.thread.BackgroundWorker
import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.fragment.FileCodeChildFragment
import com.ellelio.ide.component.edit.widgets.MSG_START
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.build.BuildResult
import com.ellelio.ide.system.event.BuildEvent
import com.ellelio.ide.system.utils.BuildLogListener
import com.ellelio.ide.system.utils.GradleCmdLogListener
import com.ellelio.ide.system.utils.PreBuildTask
import com.ellelio.ide.system.BusinessSystemManager
import com.ellelio.ide.system.cmd.BusyboxExecutor
import org.greenrobot.eventbus.EventBus

class BuildRunner(
    internal val busyboxExecutor: BusyboxExecutor,
    ulaFiles: ProjectFolder
) {
    internal var logBuffer: StringBuilder = StringBuilder()
    internal var process: Process? = null
    private var pipeline: BackgroundWorker = BackgroundWorker("ProjectBuilder-AsyncEventPipeline")
    /**
     * Cleared by the first run, so gradle.properties is copied once per BuildRunner instance.
     */
    internal var active = true

    fun copyGradleProperties(sessionId: Long) {
        val sysMgr = BusinessSystemManager.instance
        val command =
            "cp " + sysMgr.ulaFiles.rootDir.absolutePath + "/" + sessionId + "/support/project/properties/gradle.properties" +
                    " ~/.gradle;"
        // The empty callback ignores the copy's output.
        busyboxExecutor.executeCommand(command, sessionId.toString()) { }
    }

    /** Stops the running Gradle process. */
    fun clearTask() {
        process?.destroy()
    }

    /**
     * Queues a `gradle compileDebugSources` of the project behind the save that the app's pipeline
     * hands to [addFile]; BuildEvent MSG_START tells that it starts, another BuildEvent its result.
     */
    fun preBuild(bean: ProjectBean, pid: Long, listener: (String) -> Unit) {
        AndroidIDEApplication.asyncPipeline.asyncOnce {
            // Resets logBuffer on the worker thread just before PreBuildTask runs, so each
            // pre-build starts with an empty buffer.
            pipeline.handler.post {
                EventBus.getDefault().post(BuildEvent(MSG_START))
                logBuffer = StringBuilder()
                PreBuildTask(this, bean, pid, listener).run()
            }
        }
    }

    fun build(bean: ProjectBean, pid: Long, listener: (String) -> Unit): BuildResult =
        run(bean, pid, "gradle assembleDebug", BuildLogListener(listener))

    fun doGradleCmd(bean: ProjectBean, pid: Long, command: String, listener: (String) -> Unit): BuildResult =
        run(bean, pid, command, GradleCmdLogListener(listener))

    /** Runs command in the project folder, each output line to listener. */
    private fun run(bean: ProjectBean, pid: Long, command: String, listener: (String) -> Unit): BuildResult {
        if (active) {
            active = false
            copyGradleProperties(pid)
        }
        // Single quotes in the path become '\'' so the cd target stays one quoted argument, e.g.
        // /a/b's becomes cd '/a/b'\''s'.
        val process = busyboxExecutor.execute("cd '${bean.realPath.replace("'", "'\\''")}';$command", pid.toString())
        this.process = process
        // Errors while reading the output are swallowed, so the process is still awaited and its
        // result returned.
        runCatching { busyboxExecutor.consume(process.inputStream, listener) }
        return busyboxExecutor.await(process)
    }

    /** Saves the page's content to its file on the pipeline. */
    fun addFile(model: CommonFileModel, fragment: FileCodeChildFragment, content: h.a.a.a.d.c) {
        pipeline.handler.post(FileWriteRunnable(model, fragment, content))
    }
}
