package net.calbedex.instapp.base.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Description:
 *		Class which stores the table and column names of the countries table.
 */
public final class DBCountries {
	
	/**
	 * Table name that InstAppProvider maps from CONTENT_URI. The provider compares whole URI
	 * strings exactly.
	 */
	public static final String TABLE            = "countries";  
	@SuppressWarnings("unused")
	public static final Uri CONTENT_URI    = Uri.parse( "content://" + DB.AUTHORITY
	        + "/" + TABLE );
	

	/**
	 * The _ID column comes from BaseColumns. It is a VARCHAR primary key, so its ids are strings,
	 * not autoincrement integers.
	 */
	public static final class Columns implements BaseColumns
	{
		public static final String NAME          = "name";
		public static final String COUNTRY_CODE  = "country_code";
		
		private Columns() {
			//empty
		}
	}
	
	private DBCountries() {
		//empty
	}
}
