package ide.core.app.data.db.helper

import android.content.Context
import com.ellelio.ide.component.home.bean.DaoMaster

/**
 * Opens the app's database; the schema has one version, so there is nothing to upgrade.
 */
class IdeOpenHelper(context: Context, name: String) : DaoMaster.OpenHelper(context, name)
