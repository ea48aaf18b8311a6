/*
 * Builds the views for one group of drawer menu rows on top of SlideItemsAdapter. Each row's
 * clicks are routed back to the HomeSlideAdapter that holds the group's click listener.
 */
package ide.home.slide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ellelio.ide.R
import com.ellelio.ide.component.home.adapter.HomeSlideAdapter
import com.ellelio.ide.component.home.bean.HomeSlideBean
import com.ellelio.ide.component.home.bean.HomeSlideGroupBean
import ide.base.slide.SlideItemsAdapter

class HomeSlideItemAdapter(
    val adapter: HomeSlideAdapter,
    slideBean: HomeSlideGroupBean,
    list: List<*>
) : SlideItemsAdapter(list)
{
    override fun createItemView(
        group: ViewGroup,
        position: Int,
        item: Any?
    ): View?
    {
        // A null item yields no view, so nothing is drawn for that position.
        val slideBean = item as HomeSlideBean?
        return if (slideBean != null)
        {
            val itemView =
                LayoutInflater.from(group.context).inflate(R.layout.item_home_slide, group, false)
            val icon = itemView.findViewById<ImageView>(R.id.item_home_slide_ll_icon)
            val name = itemView.findViewById<TextView>(R.id.item_home_slide_ll_name)
            icon.setImageResource(slideBean.iconRes)
            name.text = slideBean.name
            // The tag carries the bean to HomeSlideClickListener, which ignores rows that have
            // none.
            itemView.tag = slideBean
            // The click is forwarded through SlideItemClickListener together with this row's
            // position in the group.
            itemView.setOnClickListener(
                SlideItemClickListener(itemView, this, slideBean, group, position))
            itemView
        } else
        {
            null
        }
    }
}
