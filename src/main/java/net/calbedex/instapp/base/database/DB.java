package net.calbedex.instapp.base.database;

/**
 * Description:
 *		Class which stores the values used to create and open the Database
 * */
public class DB {
	/**
	 * Raising DB_VERSION makes DbHelper.onUpgrade run on devices holding an older database.
	 */
	public static final String  DB_NAME         = "instapp.db";
	public final static int DB_VERSION = 2;
	/**
	 * Must match the provider authority, because every CONTENT_URI is built from it.
	 */
	public static final String AUTHORITY = "net.calbedex.instapp.provider";
}
