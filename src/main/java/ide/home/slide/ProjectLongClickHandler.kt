/*
 * Shows a popup menu above a long-pressed project row, driven by the configuration held in the
 * adapter's longClickListener. The handler reads the row's view and adapter position and lets an
 * optional callback veto the menu. It then either builds a PopupWindow from that configuration or
 * reuses the one cached on it. Building stacks a horizontal row of TextView items, separated by
 * divider views, over an optional header, and writes the measured sizes back onto the
 * configuration. Finally the header is shifted near screen edges, and the popup is centred
 * horizontally on the row with its bottom at the row's vertical centre.
 */
package ide.home.slide

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ellelio.ide.component.home.adapter.ProjectAdapter
import com.ellelio.ide.component.home.bean.ProjectBean
import ide.base.popup.MenuItemClickListener
import ide.base.popup.ProjectLongClickListener

/**
 * holder supplies the view the popup is anchored to, and itemHolder supplies the adapter position.
 * item is the project bean passed to the callbacks and stored as the selection.
 */
class ProjectLongClickHandler(
    private val holder: BaseViewHolder,
    private val adapter: ProjectAdapter,
    private val item: ProjectBean,
    private val itemHolder: BaseViewHolder
) : View.OnLongClickListener
{
    // Returns true, consuming the long press, whenever a configuration exists and the callback
    // does not veto the menu; otherwise it returns false and leaves the press unconsumed.
    override fun onLongClick(v: View?): Boolean
    {
        // The adapter's longClickListener serves as both the menu configuration and the popup
        // cache; without one no menu is shown.
        val popupWindow = adapter.longClickListener
        if (popupWindow != null)
        {
            var selectedView = holder.itemView
            // Read at press time, so it reflects the row's current adapter position; it can be -1
            // while the adapter has pending updates.
            var selectedPosition = itemHolder.adapterPosition
            // Half the row's width and height; these are later added to its screen location to
            // find the row's centre.
            val width = holder.itemView.width / 2f
            val height = holder.itemView.height / 2f
            val beforeShow = popupWindow.callback
            // With no callback the menu always proceeds. A callback that returns false from
            // beforeShow cancels it, in which case nothing is stored and false is returned.
            if (beforeShow == null || beforeShow.beforeShow(item, selectedView, selectedPosition))
            {
                // The selection is stored on the configuration before building, because the
                // TextCallback labels below read it from there.
                popupWindow.selectedItem = item
                popupWindow.selectedView = selectedView
                if (selectedView != null)
                {
                    popupWindow.selectedPosition = selectedPosition
                    val context = popupWindow.context
                    // Skips building and showing when the context is a finishing activity, since
                    // no window should be attached to it; true is still returned.
                    if (context !is Activity || !context.isFinishing)
                    {
                        // The popup is built once and cached on the configuration. The exception
                        // is a TextCallback, whose labels depend on the selected item, so the
                        // popup is rebuilt on every press.
                        if (popupWindow.popupWindow == null || popupWindow.callback is ProjectLongClickListener.TextCallback)
                        {
                            val mainLayout: LinearLayout
                            // The outer vertical container holds the menu row first and the header
                            // beneath it.
                            run {
                                mainLayout = LinearLayout(popupWindow.context)
                                val layoutParams =
                                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                mainLayout.layoutParams = layoutParams
                                mainLayout.orientation = LinearLayout.VERTICAL
                            }
                            val menuLayout: LinearLayout
                            run {
                                menuLayout = LinearLayout(popupWindow.context)
                                val layoutParams =
                                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                menuLayout.layoutParams = layoutParams
                                menuLayout.orientation = LinearLayout.HORIZONTAL
                                // Only the row gets layoutBackground, so the header below it is
                                // drawn without that background.
                                menuLayout.background = popupWindow.layoutBackground
                                mainLayout.addView(menuLayout)
                            }
                            var headerView = popupWindow.headerView
                            if (headerView != null)
                            {
                                // Existing params are reused and cast to
                                // LinearLayout.LayoutParams. Gravity CENTER centres the header
                                // horizontally under the row.
                                val layoutParams = if (headerView.layoutParams == null)
                                    LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT)
                                else headerView.layoutParams as LinearLayout.LayoutParams
                                layoutParams.gravity = Gravity.CENTER
                                headerView.layoutParams = layoutParams
                                // A view can have only one parent, and addView throws if it
                                // already has one. The header is therefore detached from whatever
                                // holds it, including the container of a previously built popup.
                                var oldHeader: ViewGroup? = null
                                val parent = headerView.parent
                                if (parent is ViewGroup)
                                {
                                    oldHeader = parent
                                }
                                oldHeader?.removeView(headerView)
                                mainLayout.addView(headerView)
                            }
                            // Each label becomes a clickable TextView, and its
                            // MenuItemClickListener receives the configuration and the item's
                            // index. The text size is applied in raw pixels.
                            for (index in popupWindow.menuItems.indices)
                            {
                                val menuItem = TextView(popupWindow.context)
                                menuItem.setTextColor(popupWindow.textColor)
                                menuItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupWindow.textSize)
                                menuItem.setPadding(
                                    popupWindow.paddingLeft, popupWindow.paddingTop, popupWindow.paddingRight,
                                    popupWindow.paddingBottom)
                                menuItem.isClickable = true
                                menuItem.setOnClickListener(MenuItemClickListener(popupWindow, index))
                                val text = popupWindow.callback
                                // A TextCallback may rewrite each label from the selection and the
                                // default string; otherwise the string is used as given.
                                if (text is ProjectLongClickListener.TextCallback)
                                {
                                    menuItem.text = text.getText(
                                        popupWindow.selectedItem, popupWindow.selectedView, popupWindow.selectedPosition, index,
                                        popupWindow.menuItems[index])
                                } else
                                {
                                    menuItem.text = popupWindow.menuItems[index]
                                }
                                when
                                {
                                    // Backgrounds depend on position. With two or more items, the
                                    // first and last get their own drawables. A lone item gets
                                    // singleBackground. Middle items get a transparent drawable
                                    // that fills with pressedColor while pressed, so three items
                                    // get first, state list, last.
                                    popupWindow.menuItems.size > 1 && index == 0                                                   ->                                                   menuItem.background =
                                        popupWindow.firstBackground
                                    popupWindow.menuItems.size > 1 && index == popupWindow.menuItems.size - 1 -> menuItem.background = popupWindow.lastBackground
                                    popupWindow.menuItems.size == 1                                                                ->                                                   menuItem.background =
                                        popupWindow.singleBackground
                                    else                                                                                                          ->                                                   run {
                                        val background = StateListDrawable()
                                        val pressed = GradientDrawable()
                                        pressed.setColor(popupWindow.pressedColor)
                                        val normal = GradientDrawable()
                                        normal.setColor(Color.TRANSPARENT)
                                        background.addState(intArrayOf(android.R.attr.state_pressed), pressed)
                                        background.addState(intArrayOf(), normal)
                                        menuItem.background = background
                                    }
                                }
                                menuLayout.addView(menuItem)
                                // A divider follows every item except the last, so n items get n-1
                                // dividers, each dividerWidth by dividerHeight and centred
                                // vertically.
                                if (popupWindow.menuItems.size > 1 && index != popupWindow.menuItems.size - 1)
                                {
                                    val space = View(popupWindow.context)
                                    val layoutParams: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
                                        popupWindow.dividerWidth, popupWindow.dividerHeight)
                                    layoutParams.gravity = Gravity.CENTER
                                    space.layoutParams = layoutParams
                                    space.setBackgroundColor(popupWindow.dividerColor)
                                    menuLayout.addView(space)
                                }
                            }
                            // Zero means unset. The row is measured with UNSPECIFIED specs to get
                            // its natural width, which is kept for later presses; a non-zero width
                            // set in advance is used as is.
                            if (popupWindow.menuWidth == 0)
                            {
                                menuLayout.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                popupWindow.menuWidth = menuLayout.measuredWidth
                            }
                            // Header width comes from an explicit positive layout width, or else
                            // from measuring. Like menuWidth, it is computed only while it is
                            // still zero.
                            if (popupWindow.headerView.also { headerView = it } != null && popupWindow.headerWidth == 0)
                            {
                                if (headerView!!.layoutParams.width > 0)
                                {
                                    popupWindow.headerWidth = headerView!!.layoutParams.width
                                } else
                                {
                                    headerView!!.measure(
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                    popupWindow.headerWidth = headerView!!.measuredWidth
                                }
                            }
                            // The same rule gives headerHeight, which must be known before
                            // menuHeight is computed below.
                            if (popupWindow.headerView.also { headerView = it } != null && popupWindow.headerHeight == 0)
                            {
                                if (headerView!!.layoutParams.height > 0)
                                {
                                    popupWindow.headerHeight = headerView!!.layoutParams.height
                                } else
                                {
                                    headerView!!.measure(
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                    popupWindow.headerHeight = headerView!!.measuredHeight
                                }
                            }
                            // The popup height covers the row plus the header, so a 96 px row with
                            // a 24 px header gives 120. A non-zero menuHeight is never recomputed.
                            if (popupWindow.menuHeight == 0)
                            {
                                menuLayout.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                                popupWindow.menuHeight = menuLayout.measuredHeight + popupWindow.headerHeight
                            }
                            // The popup is sized exactly to the stored width and height and is
                            // focusable; it replaces any cached instance.
                            val pop =
                                PopupWindow(mainLayout, popupWindow.menuWidth, popupWindow.menuHeight, true)
                            popupWindow.popupWindow = pop
                            pop.isTouchable = true
                            pop.setBackgroundDrawable(BitmapDrawable())
                        }
                        val location = IntArray(2)
                        // These are the screen coordinates of the row's top-left corner, used both
                        // for placing the header and for the popup offset.
                        selectedView!!.getLocationOnScreen(location)
                        if (popupWindow.headerView != null)
                        {
                            // The header sits centred in a popup menuWidth wide. A shift of
                            // widthDiff puts its left edge extraOffset in from the popup's left
                            // edge, and extraDiff, which is its negation, does the same on the
                            // right.
                            val widthDiff = popupWindow.headerWidth / 2f + popupWindow.extraOffset - popupWindow.menuWidth / 2f
                            val extraDiff = popupWindow.headerWidth / (-2f) - popupWindow.extraOffset +
                                popupWindow.menuWidth / 2f
                            val screenWidth = popupWindow.context.resources.displayMetrics.widthPixels * 1f
                            val selectedViewX = location[0] + width
                            val leftMargin = popupWindow.menuWidth / 2f
                            val rightMargin = popupWindow.menuWidth / 2f
                            // When the row's centre is nearer the left screen edge than half the
                            // menu width, the header moves left by the shortfall, but no further
                            // than widthDiff. With centre 80, menuWidth 300, headerWidth 40 and
                            // extraOffset 10, this gives max(-70, -120) = -70.
                            if (selectedViewX < leftMargin)
                            {
                                popupWindow.headerView!!.translationX = Math.max(
                                    selectedViewX - leftMargin,
                                    widthDiff)
                            } else if (selectedViewX + rightMargin > screenWidth)
                            {
                                // Mirror case at the right edge: the header moves right by the
                                // amount past screenWidth, capped at extraDiff.
                                popupWindow.headerView!!.translationX = Math.min(
                                    selectedViewX + rightMargin - screenWidth,
                                    extraDiff)
                            } else
                            {
                                // Otherwise the header stays centred. Resetting it also clears any
                                // shift left on the cached header by an earlier press.
                                popupWindow.headerView!!.translationX = 0f
                            }
                        }
                        // A popup already on screen stays where it is; only its header shift above
                        // is updated.
                        if (!popupWindow.popupWindow!!.isShowing)
                        {
                            // Centres the popup horizontally on the row, rounding by adding 0.5
                            // before truncating. A row at x 100 that is 400 wide, with menuWidth
                            // 300, gives 100 + 200 - 150 + 0.5, which becomes 150.
                            val xOffset =
                                (location[0] + width - popupWindow.menuWidth / 2f + .5f).toInt()
                            // Puts the popup's bottom at the row's vertical centre. A row with top
                            // 500 and height 100, with menuHeight 120, gives 500 + 50 - 120 + 0.5,
                            // which becomes 430.
                            val yOffset =
                                (location[1] + height - popupWindow.menuHeight + .5f).toInt()
                            // With NO_GRAVITY, the offsets are measured from the top-left corner.
                            popupWindow.popupWindow!!.showAtLocation(selectedView, Gravity.NO_GRAVITY, xOffset, yOffset)
                        }
                    }
                    return true
                }
            }
        }
        return false
    }
}
