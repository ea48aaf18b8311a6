package ide.core.shared.module.edit.file

/**
 * File kinds by extension: videoExtensions (with the dot), isAudio and isImage tell audio and
 * image files.
 */
object FileTypes {
    val videoExtensions = setOf(".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov")
    private val audio = setOf(".mp3", ".wav", ".ogg", ".m4a", ".flac", ".aac")
    private val image = setOf(".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp")

    fun isAudio(path: String) = audio.contains(path.substringAfterLast('.', "").let { ".$it" }.lowercase())

    fun isImage(path: String) = image.contains(path.substringAfterLast('.', "").let { ".$it" }.lowercase())
}
