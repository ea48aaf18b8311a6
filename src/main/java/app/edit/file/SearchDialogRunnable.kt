/*
 * When run, gets the search handler for the given EditSearchDialogFragment and calls its search
 * method with the argument 3.
 */
package app.edit.file

import com.ellelio.ide.component.edit.fragment.EditSearchDialogFragment

class SearchDialogRunnable constructor(@JvmField val fragment: EditSearchDialogFragment): Runnable {

    override fun run() {
        val searchHandler = EditSearchDialogFragment.getSearchHandler(fragment)

        searchHandler.search(3)
    }

}
