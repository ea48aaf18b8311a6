/*
 * Lazily supplies one SafVisitProxyFragment for a FragmentManager, reusing a fragment already
 * tagged "SafVisitor" or adding a new one, then caching it for later calls.
 */
package app.storage

import androidx.fragment.app.FragmentManager
import com.ellelio.ide.base.saf.SafVisitProxyFragment

class SafFragmentHolder(val outer: SafVisitor, val fragmentManager:FragmentManager): SafVisitor.FragmentProvider<SafVisitProxyFragment>{
    var fragment:SafVisitProxyFragment?=null
        private set

    /**
     * Synchronized so concurrent first calls cannot each add a fragment; later calls return the
     * cached one.
     */
    @Synchronized
    override fun get(): SafVisitProxyFragment {
        if(fragment == null) {
            var added = fragmentManager.findFragmentByTag("SafVisitor") as SafVisitProxyFragment?
            if(added == null) {
                added = SafVisitProxyFragment()
                // Committed now, so the returned fragment is attached to the activity.
                fragmentManager.beginTransaction()
                    .add(0, added, "SafVisitor")
                    .commitNow()

            }
            fragment = added!!
        }
        return fragment as SafVisitProxyFragment
    }
}
