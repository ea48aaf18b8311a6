/*
 * Handles taps on the home screen's drawer menu rows: it closes the drawer, then picks an action
 * from the row's browserType. Each row is identified by the HomeSlideBean stored in its view tag,
 * which HomeSlideItemAdapter sets when it builds the row.
 */
package ide.home.listener

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import com.ellelio.ide.R
import com.ellelio.ide.component.home.activity.HomeActivity
import com.ellelio.ide.component.home.adapter.HomeSlideAdapter
import com.ellelio.ide.component.home.bean.HomeSlideBean
import com.ellelio.ide.component.home.fragment.ThemeSelectDialogFragment

class HomeSlideClickListener(private val activity: HomeActivity) : HomeSlideAdapter.OnViewClickListener
{
    // Handles drawer menu rows. A row whose tag is not a HomeSlideBean is ignored.
    override fun onViewClick(item: View, adapter: HomeSlideAdapter, position: Int)
    {
        if (item.tag is HomeSlideBean)
        {
            // The drawer is closed before acting so it does not stay open behind the chooser or
            // the dialog.
            activity.findViewById<DrawerLayout>(R.id.home_activity_drawer_layout).closeDrawers()
            val slideBean = item.tag as HomeSlideBean
            // Only types 4004 and 4005 do anything; any other browserType just closes the drawer.
            when (slideBean.browserType)
            {
                4004 ->
                {
                    // 发送邮件
                    val uri = Uri.parse("mailto:feedback@mail.example")
                    // ACTION_SENDTO with a mailto URI matches only apps that handle that scheme,
                    // and the chooser lets the user pick one each time.
                    val intent = Intent(Intent.ACTION_SENDTO, uri)
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject))
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback_chooser)))
                }
                4005 ->
                {
                    // 主题选择
                    ThemeSelectDialogFragment().show(
                        activity.supportFragmentManager,
                        "ThemeSelectDialogFragment")
                }
            }
        }
    }
}
