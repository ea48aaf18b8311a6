/*
 * Creates a project in two stages. First, a shell command in the file system copies the template
 * folder; then app code moves the template sources into the package's folders and substitutes the
 * placeholders. Each shell step, including the single rm of a deletion, goes through run, which
 * turns a failure to start the process into a BuildFailure.
 */
package com.ellelio.ide.system.utils

import app.filesystem.ProjectFolder
import com.ellelio.ide.component.home.bean.ProjectBean
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure
import com.ellelio.ide.system.build.BuildResult
import com.ellelio.ide.system.cmd.BusyboxExecutor
import java.io.File
import java.io.IOException

/**
 * Makes a project from the template the file system carries (support/project/template, with
 * __NAME__ and __PACKAGE__ in its files and its source folder "template") and deletes projects,
 * both with the file system's tools.
 */
class ProjectCreator(private val executor: BusyboxExecutor, private val ulaFiles: ProjectFolder) {

    fun create(name: String, packageName: String, filesystemId: Long, listener: (String) -> Unit): BuildResult {
        val template = File(ulaFiles.rootDir, "$filesystemId/support/project/template")
        val target = File(ulaFiles.projectsRootDir, name)
        // set -e stops at the first failing step. The test fails when the target already exists,
        // so an existing project is not copied over and the result is a BuildFailure.
        val result = run(
            "set -e; [ ! -e ${quote(target.path)} ]; mkdir -p ${quote(ulaFiles.projectsRootDir.path)};" +
                " cp -rv ${quote(template.path)} ${quote(target.path)}",
            filesystemId, listener
        )
        if (result !is BuildSuccess) return result
        val sources = File(target, "app/src/main/java")
        // A package such as com.a.b becomes the folders com/a/b under java.
        val packageDir = File(sources, packageName.replace('.', '/')).apply { mkdirs() }
        // listFiles is null when there is no template source folder, and then nothing is moved.
        File(sources, "template").listFiles()?.forEach { it.renameTo(File(packageDir, it.name)) }
        File(sources, "template").delete()
        target.walk().filter { it.isFile }.forEach {
            it.writeText(it.readText().replace("__NAME__", name).replace("__PACKAGE__", packageName))
        }
        return result
    }

    fun delete(item: ProjectBean, filesystemId: Long): BuildResult =
        run("rm -rf ${quote(item.realPath)}", filesystemId, DeleteLogListener)

    private fun run(command: String, filesystemId: Long, listener: (String) -> Unit): BuildResult = try {
        executor.executeCommand(command, filesystemId.toString(), listener)
    } catch (e: IOException) {
        BuildFailure(e.toString())
    }

    /**
     * Single-quotes a value for sh: each inner quote closes, escapes and reopens the quoting, so
     * it's becomes 'it'\''s'.
     */
    private fun quote(value: String) = "'" + value.replace("'", "'\\''") + "'"
}
