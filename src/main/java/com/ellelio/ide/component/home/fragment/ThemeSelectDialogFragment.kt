/*
 * Dialog for choosing a light or dark theme, stored as the boolean "key_theme" in shared
 * preferences, where true means dark. onCreateView inflates the layout. onViewCreated checks the
 * radio button that matches the stored value and then listens for changes. onActivityCreated sizes
 * the dialog window. Each change writes the preference and switches the app-wide night mode
 * straight away.
 */
package com.ellelio.ide.component.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.DialogFragment
import app.util.ScreenUtils
import app.util.SpUtils
import com.ellelio.ide.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext

class ThemeSelectDialogFragment : DialogFragment(), CoroutineScope {

    val scope = MainScope()

    /**
     * Coroutines started from this fragment use the MainScope context, so they run on the main
     * thread.
     */
    override val coroutineContext: CoroutineContext get() = scope.coroutineContext

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The buttons are set before the listener below is attached, so restoring the saved choice
        // neither writes it back nor switches the night mode again.
        if (SpUtils.getInstance().prefs.getBoolean("key_theme",false)){
            requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_dart).isChecked = true
            requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_light).isChecked = false
        }else{
            requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_dart).isChecked = false
            requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_light).isChecked = true
        }
        // Reads which button ended up checked rather than using the id passed in. If neither is
        // checked, nothing is stored or changed.
        requireView().findViewById<RadioGroup>(R.id.home_dialog_theme_select_radio_group).setOnCheckedChangeListener { radioGroup, i ->
            if (requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_dart).isChecked) {
                SpUtils.getInstance().prefs.edit().putBoolean("key_theme",true).apply()
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else if (requireView().findViewById<RadioButton>(R.id.home_dialog_theme_select_radio_bt_light).isChecked) {
                SpUtils.getInstance().prefs.edit().putBoolean("key_theme",false).apply()
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.component_home_dialog_theme_select_layout,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * If the dialog, window or attributes are missing, the sizing is skipped. Otherwise the window
     * takes three quarters of the screen width and half its height, for example 810 by 960 pixels
     * on a 1080 by 1920 screen, on a transparent background.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog
        var window: Window? = null
        if (null != dialog) {
            window = dialog.window
        }
        var params: WindowManager.LayoutParams? = null
        if (null != window) {
            params = window.attributes
        }
        if (null != params) {
            params.width = (ScreenUtils.getScreenWidth(requireContext()) * 3.0f / 4).toInt()
            params.height = (ScreenUtils.getScreenHeight(requireContext()) * 2.0f / 4).toInt()
        }
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
