/*
 * Single-method callback that receives a parsed DeleteResponse from its caller.
 */
package net.calbedex.instapp.base.web.delete;

public interface OnDeleteFinishedListener {

	 void onSuccess(DeleteResponse body);

}
