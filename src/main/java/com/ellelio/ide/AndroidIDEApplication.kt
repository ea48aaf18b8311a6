/*
 * Sets up process-wide state at startup: analytics with automatic page collection, crash handling,
 * a named background worker, night mode from a stored preference, and the global registry's
 * runtime config. The companion exposes a coroutine handler that only prints stack traces. It also
 * holds the worker, which must not be read before onCreate assigns it.
 */
package com.ellelio.ide

import androidx.appcompat.app.AppCompatDelegate
import app.base.AppContextHolder
import app.base.CrashHandler
import app.config.RuntimeConfig
import app.thread.BackgroundWorker
import app.util.SpUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import core.registry.GlobalRegistry
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

private object CoroutineErrorLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
	CoroutineExceptionHandler {

	override fun handleException(context: CoroutineContext, exception: Throwable) {
		exception.printStackTrace()
	}
}

class AndroidIDEApplication : AppContextHolder() {
	override fun onCreate() {
		super.onCreate()
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "", UMConfigure.DEVICE_TYPE_PHONE, "")
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
		// The previous default handler is stored before the crash handler replaces it, so it stays
		// reachable after the swap.
		CrashHandler.instance.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.instance)
		asyncPipeline = BackgroundWorker("AndroidIDEApplication-AsyncEventPipeline");
		
		//定义日夜间模式
		if (SpUtils.getInstance().prefs.getBoolean("key_theme", false)) {
			// A missing key_theme preference reads as false and gives day mode.
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
		} else {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
		}
		GlobalRegistry.enabled = false;
	    GlobalRegistry.instance().runtimeConfig = RuntimeConfig();
	}
	companion object {
		val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorLogger

		lateinit var asyncPipeline: BackgroundWorker
	}
}
