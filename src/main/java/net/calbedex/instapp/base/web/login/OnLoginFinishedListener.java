/*
 * Single-method callback that receives a parsed LoginResponse from its caller.
 */
package net.calbedex.instapp.base.web.login;

public interface OnLoginFinishedListener {
	
	 void onSuccess(LoginResponse body);

}
