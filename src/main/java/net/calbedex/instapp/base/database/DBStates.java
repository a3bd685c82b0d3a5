package net.calbedex.instapp.base.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Description:
 *		Class which stores the table and column names of the states table.
 */
public final class DBStates {
	
	/**
	 * Table name for states. getTablesFromUri has no branch for this URI.
	 */
	public static final String TABLE            = "states";  
	@SuppressWarnings("unused")
	public static final Uri CONTENT_URI    = Uri.parse( "content://" + DB.AUTHORITY
	        + "/" + TABLE );
	

	/**
	 * Columns for the states table. COUNTRY_ID is stored as VARCHAR, like the countries _ID.
	 */
	public static final class Columns implements BaseColumns
	{
		public static final String NAME          = "name";
		public static final String COUNTRY_ID  = "country_id";
		
		private Columns() {
			//empty
		}
	}
	
	private DBStates() {
		//empty
	}
}
