/*
 * Click listener that closes the CommonDialog it was given, such as a dialog's cancel button.
 */
package ide.home.listener

import android.view.View
import com.ellelio.ide.component.base.dialog.CommonDialog

class DialogDismissListener(
    private val dialog: CommonDialog
) :View.OnClickListener{

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
