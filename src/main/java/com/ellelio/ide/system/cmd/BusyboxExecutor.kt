package com.ellelio.ide.system.cmd

import app.filesystem.ProjectFolder
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.system.build.BuildResult
import com.ellelio.ide.system.log.ProotDebugLogger
import java.io.File
import java.io.InputStream
import java.nio.file.Files

/**
 * Runs shell commands with the busybox the app ships, inside the file system of the given id:
 * its bin folder is on the PATH and its home is HOME.
 */
class BusyboxExecutor(private val ulaFiles: ProjectFolder, private val logger: ProotDebugLogger) {

    fun execute(command: String, filesystemId: String): Process {
        val root = File(ulaFiles.rootDir, filesystemId)
        val home = File(root, "home").apply { mkdirs() }
        logger.log(command)
        // busybox picks its applet by the name it is called under, so it is called through a link
        // named busybox.
        val busybox = File(ulaFiles.supportDir, "busybox")
        if (!Files.isSymbolicLink(busybox.toPath())) {
            ulaFiles.supportDir.mkdirs()
            Files.createSymbolicLink(busybox.toPath(), ulaFiles.busybox.toPath())
        }
        return ProcessBuilder(busybox.absolutePath, "sh", "-c", command)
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
        return if (code == 0) BuildSuccess() else BuildFailure("exit code $code")
    }

    fun executeCommand(command: String, filesystemId: String, listener: (String) -> Unit): BuildResult {
        val process = execute(command, filesystemId)
        consume(process.inputStream, listener)
        return await(process)
    }
}
