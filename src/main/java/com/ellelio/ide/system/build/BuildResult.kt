package com.ellelio.ide.system.build

/**
 * The result of a file-system or build step: BuildError is the success result, BuildFailure
 * carries what went wrong.
 */
sealed class BuildResult

class BuildError : BuildResult()

class BuildFailure(val message: String) : BuildResult()
