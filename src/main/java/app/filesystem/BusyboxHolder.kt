/*
 * Wraps a BusyboxExecutor in a private field and declares no members.
 */
package app.filesystem

import com.ellelio.ide.system.cmd.BusyboxExecutor

class BusyboxHolder(private val busyboxExecutor: BusyboxExecutor, ulaFiles: ProjectFolder) {

}
