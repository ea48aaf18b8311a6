/*
 * Drawer listener that overrides only the drawer-opened callback of SimpleDrawerListener.
 */
package ide.home.listener

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class DrawerListener : DrawerLayout.SimpleDrawerListener()
{
    override fun onDrawerOpened(drawerView: View)
    {
    }
}
