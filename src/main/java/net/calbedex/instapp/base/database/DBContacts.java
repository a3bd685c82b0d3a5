/*
 * Holds the contacts table name, its content URI built from the provider authority, and the column
 * names DbHelper uses to create the table and InstAppProvider callers use to read and write it.
 */
package net.calbedex.instapp.base.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Description:
 *		Class which stores the table and column names of the contacts table.
 */
public final class DBContacts {
	public static final String TABLE            = "contacts";  
	@SuppressWarnings("unused")
	public static final Uri CONTENT_URI    = Uri.parse( "content://" + DB.AUTHORITY
	        + "/" + TABLE );


	/**
	 * Inherits _ID from BaseColumns, which DbHelper makes the VARCHAR primary key.
	 */
	public static final class Columns implements BaseColumns
	{
		public static final String NAME          = "name";
		public static final String PHONE_NUMBER  = "phone_number";
		public static final String IS_INST_APP_USER = "isInstAppUser";
		public static final String CONTACT_ID = "contact_id";
		public static final String USER_IMAGE = "user_image";
		
		
		private Columns() {
			//empty
		}
	}

	private DBContacts() {
			//empty
	}
}
