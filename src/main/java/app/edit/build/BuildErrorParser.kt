/*
 * Pulls error lines out of a Gradle build log. parse splits the text into lines and finds each
 * line that matches the task-failure pattern. It hands that line's index to collectErrorLines,
 * which adds the lines that follow to one shared list until it reaches a blank line.
 */
package app.edit.build

import java.util.regex.Pattern

class BuildErrorParser {
    @JvmField
    var taskFailurePattern = Pattern.compile("> Task (.*) FAILED")

    fun collectErrorLines(startIndex: Int, lines: List<String>, errorLines: ArrayList<String>) {
        if (startIndex != -1) {
            val lineCount = lines.size
            var line: String
            var errorIndex: Int
            for (i in startIndex + 1 until lineCount) {
                line = lines[i]
                //空行停止
                if (line.isEmpty()) {
                    break
                }
                // Drops everything up to and including the first space, so "e: Foo.kt: unresolved"
                // becomes "Foo.kt: unresolved"; a line with no space is kept whole.
                errorIndex = line.indexOf(" ")
                if (errorIndex != -1) {
                    errorIndex += 1
                    line = line.substring(errorIndex)
                    errorLines.add(line)
                } else {
                    errorLines.add(line)
                }
            }
        }
    }


    /** The error lines under each "> Task ... FAILED" line of a Gradle log. */
    fun parse(text: String): List<String> {
        val lines = text.lines()
        val errorLines = ArrayList<String>()
        lines.forEachIndexed { index, line ->
            if (taskFailurePattern.matcher(line).find()) {
                collectErrorLines(index, lines, errorLines)
            }
        }
        return errorLines
    }
}
