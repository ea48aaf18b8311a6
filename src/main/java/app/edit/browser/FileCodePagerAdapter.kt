/*
 * Backs a ViewPager2 with one FileCodeChildFragment per file model, and records each created
 * fragment by its position so other code can reach that page's editor later.
 */
package app.edit.browser

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ellelio.ide.component.edit.bean.CommonFileModel
import com.ellelio.ide.component.edit.fragment.FileCodeChildFragment

class FileCodePagerAdapter(files: MutableList<out CommonFileModel>, fragment: Fragment) : FragmentStateAdapter(fragment) {
    @JvmField
    val files: List<CommonFileModel> = files
    @JvmField
    val fragments = HashMap<Int, FileCodeChildFragment>()

    override fun getItemCount(): Int {
        return files.size
    }

    override fun createFragment(position: Int): Fragment {
        val newFragment = FileCodeChildFragment.newFragment(files[position], position)
        // Replaces any earlier entry for this position; nothing in this class removes entries.
        fragments[position] = newFragment
        return newFragment
    }
}
