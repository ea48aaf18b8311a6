/*
 * Opens a tapped project in the code editor.
 */
package ide.home.listener

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ellelio.ide.component.edit.activity.CodeEditActivity
import com.ellelio.ide.component.home.activity.HomeActivity

class ProjectItemClickListener(private val activity: HomeActivity) : OnItemClickListener
{
    // The project is read from the activity's projectAdapter by position rather than from the
    // adapter argument, so both must list the same items in the same order.
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Opens the tapped project in the editor.
        CodeEditActivity.launch(
        activity,
        activity.projectAdapter.getItem(position))
    }
}
