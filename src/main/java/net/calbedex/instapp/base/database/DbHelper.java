package net.calbedex.instapp.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Description:
 *		Class which manages the Database.
 * **/
public class DbHelper extends SQLiteOpenHelper {

	public DbHelper ( Context context ) {
		super( context, DB.DB_NAME, null, DB.DB_VERSION );
	}


	/**
	 * Creates the countries and contacts tables.
	 * */
	@Override
	public void onCreate( SQLiteDatabase db )
	{
		// Only countries and contacts are created here. createTableStates is never called, so the
		// states table is not created.
		String sql = createTableCountries();
		db.execSQL( sql );
		sql = createTableContacts();
		db.execSQL( sql );
		Log.d( "DbHelper", "OnCreate() Called..." );
	}

	/**
	 * Drops the countries and contacts tables and recreates the tables.
	 * */
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
		// drop the tables onCreate makes when upgrading the db version
		db.execSQL( "drop table if exists " + DBCountries.TABLE );
		db.execSQL( "drop table if exists " + DBContacts.TABLE );
		
		onCreate( db );
	}


	/**
	 * Builds the SQL that creates the DBCountries.TABLE table.
	 * @see DBCountries
	 * */
	private String createTableCountries()
	{
		// String.format gets no arguments, so a '%' in any name would make it throw. The _ID is
		// declared VARCHAR, so inserted ids must be supplied as text.
		String sql = String.format(
                "CREATE TABLE \"" + DBCountries.TABLE + "\" (" +
		                "\"" + DBCountries.Columns._ID + "\" VARCHAR PRIMARY KEY  NOT NULL  UNIQUE , " +
		                "\"" + DBCountries.Columns.NAME + "\" VARCHAR, " +
		                "\"" + DBCountries.Columns.COUNTRY_CODE + "\" VARCHAR " +
		                ")" );
		
		Log.v( "DbHelper", "SQL: " + sql );
		return sql;
	}

	/**
	 * Builds the SQL that creates the DBContacts.TABLE table.
	 * @see DBContacts
	 * */
	private String createTableContacts()
	{
		// The BOOL type gets numeric affinity in SQLite, so true and false are stored as 1 and 0.
		String sql = String.format(
                "CREATE TABLE \"" + DBContacts.TABLE + "\" (" +
		                "\"" + DBContacts.Columns._ID + "\" VARCHAR PRIMARY KEY  NOT NULL UNIQUE , " +
		                "\"" + DBContacts.Columns.NAME + "\" VARCHAR, " +
		                "\"" + DBContacts.Columns.PHONE_NUMBER + "\" VARCHAR, "+
		                " \"" + DBContacts.Columns.IS_INST_APP_USER + "\" BOOL, "+
		                " \"" + DBContacts.Columns.CONTACT_ID + "\" VARCHAR, "+
		                "\"" + DBContacts.Columns.USER_IMAGE + "\" VARCHAR " +
		                ")" );
		                
		Log.v( "DbHelper", "SQL: " + sql );
		return sql;
	}

	/**
	 * Builds the SQL that creates the DBStates.TABLE table.
	 * @see DBStates
	 * */
	private String createTableStates()
	{
		String sql = String.format(
                "CREATE TABLE \"" + DBStates.TABLE + "\" (" +
		                "\"" + DBStates.Columns._ID + "\" VARCHAR PRIMARY KEY  NOT NULL UNIQUE , " +
		                "\"" + DBStates.Columns.COUNTRY_ID + "\" VARCHAR, " +
		                "\"" + DBStates.Columns.NAME + "\" VARCHAR " +
		                ")" );
		
		Log.v( "DbHelper", "SQL: " + sql );
		return sql;
	}
}
