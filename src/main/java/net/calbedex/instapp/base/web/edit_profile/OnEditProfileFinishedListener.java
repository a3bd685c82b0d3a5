/*
 * Single-method callback that receives a parsed EditProfileResponse from its caller.
 */
package net.calbedex.instapp.base.web.edit_profile;

public interface OnEditProfileFinishedListener {
	
	 void onSuccess(EditProfileResponse body);

}
