/*
 * Callback that receives a DeleteResponse, the same status-only type the delete listener uses.
 */
package net.calbedex.instapp.base.web.deactive;

import net.calbedex.instapp.base.web.delete.DeleteResponse;

public interface OnDeActiveFinishedListener {
	
	 void onSuccess(DeleteResponse body);

}
