/*
 * An interface with no methods, so an implementer has nothing to define.
 */
package net.calbedex.instapp.base.web.get_user_contacts;

public interface OnGetUserContactsFinishedListener { 

}
