/*
 * Installs and prepares a Linux filesystem for the IDE and reports each stage by posting
 * StartEvent codes on EventBus. One shared instance owns a main-thread coroutine scope and a set
 * of lazily built helpers that depend on each other, so reading one property can build several
 * others first. installSystem either cleans up after an earlier extraction or checks free space
 * and then runs the install in a coroutine: fetch config, copy support files, download and unzip
 * if needed, then extract. Callers learn the outcome only from the posted events, because
 * installSystem returns before the coroutine finishes.
 */
package com.ellelio.ide.system

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.ellelio.ide.AndroidIDEApplication
import com.ellelio.ide.R
import com.ellelio.ide.system.bean.Filesystem
import com.ellelio.ide.system.bean.ServiceType
import com.ellelio.ide.system.bean.Session
import com.ellelio.ide.system.cmd.BusyboxExecutor
import com.ellelio.ide.system.log.ProotDebugLogger
import com.ellelio.ide.system.server.NotificationConstructor

import app.base.AppContextHolder
import app.util.SpUtils
import app.ide.core.system.api.ApiFetcher
import com.ellelio.ide.system.api.getAppConfigData
import app.ide.core.system.download.AssetDownloader
import app.ide.core.system.event.StartEvent
import app.filesystem.FilesystemManager
import app.filesystem.ProjectFolder
import app.filesystem.StatFsHolder
import com.ellelio.ide.system.build.BuildSuccess
import com.ellelio.ide.system.build.BuildFailure

import org.greenrobot.eventbus.EventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.util.UUID

import kotlin.LazyThreadSafetyMode

/**
 * Holds the install helpers and runs installSystem; it acts as its own CoroutineScope so launches
 * share one scope.
 */
class BusinessSystemManager : CoroutineScope {

    /**
     * MainScope uses a SupervisorJob with Dispatchers.Main, so launched work starts on the main
     * thread and one failing child does not cancel the scope.
     */
    private val scope = MainScope()
    companion object {
        // The SYNCHRONIZED lazy builds the shared instance only once, even when several threads
        // read it at the same time.
        val instance: BusinessSystemManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BusinessSystemManager()
        }
    }
    /**
     * Passes the scope's context through, so a launch on this object behaves the same as
     * scope.launch.
     */
    override val coroutineContext get() = scope.coroutineContext
    /**
     * UlaFiles is passed to lazy as the initializer, so it runs on first access only.
     */
    val ulaFiles by lazy(UlaFiles)
    val busyboxExecutor by lazy {
        val context = AppContextHolder.instance
        // Reads the preferences file named after the package with a "_preferences" suffix, which
        // is the default shared preferences name on Android.
        val preferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
        BusyboxExecutor(ulaFiles, ProotDebugLogger(preferences, ulaFiles))
    }
    /**
     * On API 26 and above, reading this property also registers a low-importance channel with id
     * "AndroidIDE". Registering an existing id again only updates its name and description.
     */
    val notificationManager by lazy {
        NotificationConstructor(AppContextHolder.instance).also {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = it.context.getString(R.string.notification_channel_name)
                val description = it.context.getString(R.string.notification_channel_description)
                val importance = NotificationManager.IMPORTANCE_LOW
                val channel = NotificationChannel("AndroidIDE", name, importance).apply {
                    this.description = description
                }

                // Register the channel with the system
                val notificationManager: NotificationManager =
                    it.notificationManagerLazy.value as NotificationManager

                notificationManager.createNotificationChannel(channel)
            }
        }

    }
    /**
     * Built by the StorageCalculator initializer on first use; installSystem reads free space from
     * it.
     */
    val storageCalculator by lazy(StorageCalculator)
    /**
     * Building this also builds ulaFiles and busyboxExecutor if they do not exist yet.
     */
    val filesystemManager by lazy {
        FilesystemManager(ulaFiles, busyboxExecutor)
    }
    /**
     * The id 0 becomes the directory name "0" that installSystem uses for its marker checks.
     */
    val filesystem by lazy {
        Filesystem().apply {
            id = 0
            name = "apps"
            archType = ulaFiles.architecture()
            distributionType = "ubuntu"
            isAppsFilesystem = true
            defaultUsername = "test"
            // Each install makes its own password once and keeps it in the settings.
            defaultPassword = SpUtils.getInstance().prefs.run {
                // commit writes synchronously, so the new password is stored before the Filesystem
                // is returned.
                getString("key_ssh_password", null)
                    ?: UUID.randomUUID().toString().also { edit().putString("key_ssh_password", it).commit() }
            }
        }
    }
    /**
     * Copies its credentials from filesystem, so the first read of session also creates the
     * filesystem and its stored password.
     */
    val session by lazy {
        Session().apply {
            name = "ide-session"
            serviceType = ServiceType.Ssh
            isAppsSession = true
            filesystemId = filesystem.id
            filesystemName = filesystem.name
            username = filesystem.defaultUsername
            password = filesystem.defaultPassword
            vncPassword = filesystem.defaultVncPassword
        }
    }
    val assetDownloader by lazy {
        AssetDownloader(ulaFiles)
    }
    val apiFetcher by lazy {
        ApiFetcher()
    }
    /**
     * Not a suspend function: it either posts an event at once or starts a coroutine and returns.
     * Results arrive only as StartEvent posts.
     */
    fun installSystem() {
        val filesystemDirectoryName = this.filesystem.id.toString()
        // When an extraction marker already exists, any leftover rootfs archives are deleted,
        // StartEvent(5) is posted, and no install runs.
        if (this.filesystemManager.hasExtractionMarker(filesystemDirectoryName)) {
            File(
                this.filesystemManager.getSupportDirectory(filesystemDirectoryName)
            ).walkBottomUp().forEach {
                // The match is a case-sensitive substring, so a name such as "rootfs.tar.gz.part"
                // is deleted too.
                if (it.name.contains("rootfs.tar.gz", ignoreCase = false)) {
                    it.delete()
                }
            }
            EventBus.getDefault().post(StartEvent(5))
            return
        }

        val freespaceInMb = this.storageCalculator
            .getFreespaceInMb()

        // The install runs when free space is negative or above 1000 MB. For example, 500 MB skips
        // the install and posts StartEvent(1).
        if (freespaceInMb < 0 || freespaceInMb > 1000) {
            // Runs on the main dispatcher. A null config posts StartEvent(10) and ends the
            // coroutine before any file work.
            scope.launch {
                val appConfigBean = this@BusinessSystemManager.apiFetcher
                    .getAppConfigData()

                if (appConfigBean == null) {
                    EventBus.getDefault().post(StartEvent(10))
                    return@launch
                }

                // A child coroutine with the application's exception handler, so exceptions thrown
                // during install go to that handler.
                launch(AndroidIDEApplication.exceptionHandler) {

                    // File copying runs on the IO dispatcher, and the code after it waits until
                    // all copying is done.
                    withContext(Dispatchers.IO) {
                        val supportDirectory = File(
                            "${this@BusinessSystemManager.filesystemManager.rootPath}/${this@BusinessSystemManager.filesystem.id}/support"
                        )

                        if (!supportDirectory.exists()) {
                            supportDirectory.mkdirs()
                        }

                        val fileSystemMaster = File(
                            BusinessSystemManager.instance.assetDownloader.getDir(),
                            "fs_master.zip"
                        )

                        val fileSystemMasterCopy = File(supportDirectory, "fs_master.zip")
                        // fs_master.zip is copied, overwriting any older copy, only if the
                        // downloader's directory already has it.
                        if (fileSystemMaster.exists()) {
                            fileSystemMaster.copyTo(fileSystemMasterCopy, true)

                            this@BusinessSystemManager.ulaFiles.registerFile(
                                this@BusinessSystemManager.ulaFiles
                                    .supportDir.absolutePath,
                                fileSystemMasterCopy.name
                            )
                        }

                        this@BusinessSystemManager.filesystemManager.copyAssets("all", supportDirectory.absolutePath, false)
                        this@BusinessSystemManager.filesystemManager.copyAssets(this@BusinessSystemManager.ulaFiles.architecture(), supportDirectory.absolutePath, false)
                        this@BusinessSystemManager.filesystemManager.copyAssets("project", supportDirectory.absolutePath, true)

                        // listFiles returns null for a missing or unreadable directory, and the
                        // safe call then skips registration.
                        supportDirectory.listFiles()?.forEach { file ->
                            this@BusinessSystemManager.ulaFiles.registerFile(
                                supportDirectory.absolutePath, file.name
                            )
                        }
                    }

                    // The download runs only when no unzip marker exists. Its progress is posted
                    // as StartEvent(8, progress).
                    if (!this@BusinessSystemManager.filesystemManager.hasUnzipMarker(filesystemDirectoryName)) {
                        val downloadResult = this@BusinessSystemManager.filesystemManager.downloadAndUnzipFilesystem(
                            this@BusinessSystemManager.filesystem,
                            appConfigBean.filesystemUrl) { progress ->
                                EventBus.getDefault().post(StartEvent(8, progress))
                        }

                        // A failure posts StartEvent(10) with the failure message and stops before
                        // extraction.
                        when(downloadResult) {
                            is BuildFailure -> {
                                EventBus.getDefault().post(StartEvent(10,
                                    downloadResult
                                        .message
                                ))
                                return@launch
                            }
                            is BuildSuccess -> {
                                // A success continues to extraction only if the unzip marker was
                                // written. Without the marker, the install stops.
                                if (this@BusinessSystemManager.filesystemManager.hasUnzipMarker(filesystemDirectoryName)) {
                                    EventBus.getDefault().post(StartEvent(9))
                                } else {
                                    EventBus.getDefault().post(StartEvent(10, ""))
                                    return@launch
                                }
                            }
                        }
                    }

                    // Posted before extraction, both after a download and when the download was
                    // skipped.
                    EventBus.getDefault().post(StartEvent(4))

                    val extractResult = this@BusinessSystemManager.filesystemManager
                        .extractFilesystem(
                            this@BusinessSystemManager.filesystem) { progress ->
                            EventBus.getDefault().post(StartEvent(7, progress))
                    }

                    // Results other than BuildFailure or BuildSuccess post no event here.
                    when (extractResult) {
                        is BuildFailure -> {
                            // A failed extraction posts StartEvent(2) with its message. A success
                            // posts StartEvent(3) only if the extraction marker was written;
                            // otherwise it posts StartEvent(2, "").
                            EventBus.getDefault().post(StartEvent(2,
                                extractResult
                                    .message))
                        }
                        is BuildSuccess -> {
                            if (this@BusinessSystemManager.filesystemManager.hasExtractionMarker(filesystemDirectoryName)) {
                                EventBus.getDefault().post(StartEvent(3))
                            } else {
                                EventBus.getDefault().post(StartEvent(2, ""))
                            }
                        }
                    }
                }
            }
            // Returns so that StartEvent(1) is not also posted once the install coroutine has
            // started.
            return
        }
        // Reached only when free space is between 0 and 1000 MB inclusive.
        EventBus.getDefault().post(StartEvent(1))
    }
}
