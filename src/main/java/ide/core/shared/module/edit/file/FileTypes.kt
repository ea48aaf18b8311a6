package ide.core.shared.module.edit.file

/**
 * File kinds by extension: extensions are the video ones (with the dot), isAudio tells audio files.
 */
object FileTypes {
    val extensions = setOf(".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov")
    private val audio = setOf(".mp3", ".wav", ".ogg", ".m4a", ".flac", ".aac")

    fun isAudio(path: String) = audio.contains(path.substringAfterLast('.', "").let { ".$it" }.lowercase())
}
