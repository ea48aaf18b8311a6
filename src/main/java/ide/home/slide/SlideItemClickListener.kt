/*
 * Forwards a drawer row click to the view-click listener of the HomeSlideAdapter that owns the
 * row.
 */
package ide.home.slide

import android.view.View
import android.view.ViewGroup
import com.ellelio.ide.component.home.bean.HomeSlideBean

class SlideItemClickListener(
    private val view: View,
    private val slideItemsAdapter: HomeSlideItemAdapter,
    slideBean: HomeSlideBean,
    group: ViewGroup,
    private val position: Int
) : View.OnClickListener
{
    override fun onClick(view: View?)
    {
        val callback = slideItemsAdapter.adapter.viewClickListener
        // Passes the row view captured at creation rather than the clicked view argument; if no
        // listener is set, the click is dropped.
        callback?.onViewClick(this.view, this.slideItemsAdapter.adapter, position)
    }
}
