/*
 * Retained fragment that handles the result for request code 52. A picked document URI gets a
 * persistable read grant and goes to onVisitListener, while a non-OK result or a missing URI
 * reports a cancel.
 */
package com.ellelio.ide.base.saf

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.storage.SafVisitor

class SafVisitProxyFragment : Fragment() {

    var onVisitListener: SafVisitor.SafCallback? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
        	requestCode != 52 -> {
        		// do nothing
        	}
            resultCode != Activity.RESULT_OK -> onVisitListener?.onCancel()
            else -> {
            	val uri = data?.data ?: run {
            		onVisitListener?.onCancel()
            		return
            	}
        		context?.contentResolver?.takePersistableUriPermission(uri,Intent.FLAG_GRANT_READ_URI_PERMISSION)
        		onVisitListener?.onUriPicked(uri)
        	}
        }    
    	// The fragment removes itself after any result, unless the URI was missing and the method
    	// already returned above.
    	requireFragmentManager().beginTransaction().remove(this).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onStart() {
        super.onStart()
    }
}
