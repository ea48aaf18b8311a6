package com.ellelio.ide.system.cmd

import app.filesystem.ProjectFolder
import com.ellelio.ide.system.build.BuildError
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.system.build.BuildResult
import com.ellelio.ide.system.log.ProotDebugLogger
import java.io.File
import java.io.InputStream

/**
 * Runs shell commands with the busybox the app ships, inside the file system of the given id:
 * its bin folder is on the PATH and its home is HOME.
 */
class BusyboxExecutor(private val ulaFiles: ProjectFolder, private val logger: ProotDebugLogger) {

    fun execute(command: String, filesystemId: String): Process {
        val root = File(ulaFiles.rootDir, filesystemId)
        val home = File(root, "home").apply { mkdirs() }
        logger.log(command)
        return ProcessBuilder(ulaFiles.busybox.absolutePath, "sh", "-c", command)
            .directory(home)
            .redirectErrorStream(true)
            .apply {
                environment()["HOME"] = home.absolutePath
                environment()["PATH"] = "${root.absolutePath}/bin:${ulaFiles.supportDir.absolutePath}:${System.getenv("PATH")}"
            }
            .start()
    }

    fun consume(stream: InputStream, lineListener: (String) -> Unit) {
        stream.bufferedReader().forEachLine(lineListener)
    }

    fun await(process: Process): BuildResult {
        val code = process.waitFor()
        return if (code == 0) BuildError() else BuildFailure("exit code $code")
    }

    fun executeCommand(command: String, filesystemId: String, listener: (String) -> Unit): BuildResult {
        val process = execute(command, filesystemId)
        consume(process.inputStream, listener)
        return await(process)
    }
}
