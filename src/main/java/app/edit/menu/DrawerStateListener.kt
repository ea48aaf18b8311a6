/*
 * Drawer listener whose only override, onDrawerOpened, takes no action.
 */
package app.edit.menu

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerStateListener : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(drawerView: View) {
    }
}
