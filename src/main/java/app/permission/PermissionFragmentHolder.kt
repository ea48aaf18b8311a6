/*
 * Lazily supplies one PermissionsProxyFragment for a FragmentManager, reusing a fragment already
 * tagged "PermissionChecker" or adding a new one, then caching it so later calls skip the lookup.
 */
package app.permission

import androidx.fragment.app.FragmentManager
import com.ellelio.ide.base.permission.PermissionsProxyFragment

class PermissionFragmentHolder(val outer: PermissionRequester, val fragmentManager:FragmentManager): PermissionRequester.FragmentProvider<PermissionsProxyFragment>{
    var fragment: PermissionsProxyFragment?=null
        private set

    /**
     * Synchronized so concurrent first calls cannot each add a fragment; the tag lookup reuses a
     * fragment already in the manager rather than adding a second.
     */
    @Synchronized
    override fun get(): PermissionsProxyFragment {
        if(fragment == null) {
            var added = fragmentManager.findFragmentByTag("PermissionChecker") as PermissionsProxyFragment?
            if(added == null) {
                added = PermissionsProxyFragment()
                // Container id 0 adds the fragment without a view; committed now, so the fragment
                // is attached when returned.
                fragmentManager.beginTransaction()
                    .add(0, added, "PermissionChecker")
                    .commitNow()

            }
            fragment = added!!
        }
        return fragment as PermissionsProxyFragment
    }
}
