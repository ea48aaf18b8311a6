package ide.core.shared.module.edit.file

/**
 * File kinds by extension: extensions are the video ones (with the dot), isAudio and isImage tell
 * audio and image files.
 */
object FileTypes {
    val extensions = setOf(".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov")
    private val audio = setOf(".mp3", ".wav", ".ogg", ".m4a", ".flac", ".aac")
    private val image = setOf(".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp")

    fun isAudio(path: String) = audio.contains(path.substringAfterLast('.', "").let { ".$it" }.lowercase())

    fun isImage(path: String) = image.contains(path.substringAfterLast('.', "").let { ".$it" }.lowercase())
}
