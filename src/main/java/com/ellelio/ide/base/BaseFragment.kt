package com.ellelio.ide.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Base of the editor's fragments: the view comes from onCreateView(inflater, container) and is kept
 * across re-creation when isViewCacheEnabled; setupEditor runs once for each new view. A fragment
 * that subscribes to events is registered on EventBus while its view is alive.
 */
abstract class BaseFragment : Fragment() {
    private var cachedView: View? = null
    private var setUpView: View? = null

    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View

    abstract fun setupEditor()

    open fun isViewCacheEnabled(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = cachedView?.also { (it.parent as ViewGroup?)?.removeView(it) } ?: onCreateView(inflater, container)
        if (isViewCacheEnabled()) cachedView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (javaClass.methods.any { it.isAnnotationPresent(Subscribe::class.java) } && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        if (view !== setUpView) {
            setUpView = view
            setupEditor()
        }
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }
}
