/*
 * Single-method callback that receives a parsed ContactUsResponse from its caller.
 */
package net.calbedex.instapp.base.web.contact_us;

public interface OnContactUsFinishedListener {
	
    void onSuccess(ContactUsResponse responseBody);
       
}
