/*
 * Runs a Gradle compileDebugSources build in the project directory through the runner's busybox
 * executor and reports the result on the EventBus. Gradle properties are copied only when
 * runner.active is true, and the flag is then cleared so later runs skip that step. Each output
 * line is appended to runner.logBuffer and passed to listener. Success posts MSG_STOP; any other
 * result posts MSG_ERROR with the accumulated log.
 */
package com.ellelio.ide.system.utils

import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.event.BuildEvent
import com.ellelio.ide.component.edit.widgets.MSG_ERROR
import com.ellelio.ide.component.edit.widgets.MSG_STOP
import app.filesystem.BuildRunner
import com.ellelio.ide.component.home.bean.ProjectBean
import org.greenrobot.eventbus.EventBus

class PreBuildTask(
    private val runner: BuildRunner,
    private val bean: ProjectBean,
    private val pid: Long,
    private val listener: (String) -> Unit
) :
    Runnable {
    override fun run() {
        if (runner.active) {
            runner.active = false
            runner.copyGradleProperties(pid)
        }

        val command = "cd ${shellQuote(bean.path.toString())};gradle compileDebugSources"

        val process = runner.busyboxExecutor.execute(command, pid.toString())
        runner.process = process

        // Any failure while reading is swallowed, so the await and the result event still happen.
        runCatching {
            runner.busyboxExecutor.consume(process.inputStream) {
                runner.logBuffer.append(it).append("\n")
                listener(it)
            }
        }

        when (runner.busyboxExecutor.await(process)) {
            is BuildSuccess -> EventBus.getDefault().post(
                BuildEvent(
                    MSG_STOP
                )
            )
            else -> EventBus.getDefault()
                .post(BuildEvent(MSG_ERROR, runner.logBuffer))
        }
    }

    private fun shellQuote(value: String): String {
        // Wraps the value in single quotes and turns each ' into '\''; e.g. it's becomes
        // 'it'\''s'.
        return "'" + value.replace("'", "'\\''") + "'"
    }
}
