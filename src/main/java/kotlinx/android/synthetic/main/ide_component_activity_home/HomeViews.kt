/*
 * Gives any Activity typed properties for the views of the home layout. Each read runs
 * findViewById again, so nothing is cached and the lookup searches whatever content view the
 * activity has at that moment.
 */
package kotlinx.android.synthetic.main.ide_component_activity_home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.ellelio.ide.R

/** The views of the home layout that HomeActivity reads by id name. */
val Activity.home_activity_drawer_layout: DrawerLayout get() = findViewById(R.id.home_activity_drawer_layout)
val Activity.home_activity_drawer_tv_title: TextView get() = findViewById(R.id.home_activity_drawer_tv_title)
val Activity.home_activity_drawer_rv_navigation: RecyclerView get() = findViewById(R.id.home_activity_drawer_rv_navigation)
val Activity.home_activity_tv_title: TextView get() = findViewById(R.id.home_activity_tv_title)
val Activity.home_activity_rv_project: RecyclerView get() = findViewById(R.id.home_activity_rv_project)
val Activity.home_activity_iv_switch_drawer: ImageView get() = findViewById(R.id.home_activity_iv_switch_drawer)
/**
 * Typed only as View, so the two menu buttons may be any view class in the layout.
 */
val Activity.home_activity_menu_fb_create: View get() = findViewById(R.id.home_activity_menu_fb_create)
val Activity.home_activity_menu_fb_open: View get() = findViewById(R.id.home_activity_menu_fb_open)
