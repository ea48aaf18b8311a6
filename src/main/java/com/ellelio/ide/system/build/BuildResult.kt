package com.ellelio.ide.system.build

/**
 * The result of a file-system or build step: BuildSuccess, or BuildFailure with what went wrong.
 */
sealed class BuildResult

class BuildSuccess : BuildResult()

class BuildFailure(val message: String) : BuildResult()
