package com.ellelio.ide.base

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the screens: sets the layout, then initialises the views; a screen that subscribes to
 * events is registered on EventBus while it is alive.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullscreen()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentLayout()
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this)
        }
        initView()
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    open fun isFullscreen(): Boolean = false

    open fun isEventBusEnabled(): Boolean =
        javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) }

    abstract fun setContentLayout()

    abstract fun initView()
}
