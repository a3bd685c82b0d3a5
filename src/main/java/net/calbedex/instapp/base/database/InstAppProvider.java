/*
 * Serves the countries and contacts tables through Android's ContentProvider interface, backed by
 * one DbHelper created in onCreate. Every operation first maps the request URI to a table name via
 * getTablesFromUri, then runs the matching SQLiteDatabase call. Insert, update and delete notify
 * observers of that URI when rows change, and query registers its cursor on the same URI so those
 * notifications reach it.
 */
package net.calbedex.instapp.base.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class InstAppProvider extends ContentProvider {
  
  String TAG = "SrxProvider"; 

  private DbHelper dbHelper;

  private static final int SALES = 1;
  
  @Override
  public boolean onCreate() {
    // Only constructs the helper; the database file is opened or created on the first
    // getWritableDatabase or getReadableDatabase call.
    dbHelper = new DbHelper(getContext());
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    
    Uri _uri = null;
    SQLiteDatabase db = dbHelper.getWritableDatabase();    
    long _id = 0;
    
    String table = getTablesFromUri(uri);
    Log.v(TAG, table);

    try {
    	assert db != null;
    	// Conflicting rows are skipped rather than replacing existing ones; any exception is
    	// logged and leaves _id at 0, so the method returns null.
    	_id = db.insertWithOnConflict(table, null,  values, SQLiteDatabase.CONFLICT_IGNORE);
    	Log.v(TAG, "Id: " + _id);
    } catch (Exception e) {
    	Log.e(TAG, e.toString());
    }

    // A positive id means a row went in; the returned URI appends that SQLite row id, which is
    // separate from the VARCHAR _id column.
    if (_id > 0) {
    	getContext().getContentResolver().notifyChange(uri, null);
    	_uri = ContentUris.withAppendedId(uri, _id);
    }
    return _uri;
  }  

  @Override
  public int update(Uri uri, ContentValues values, String selection,
      String[] selectionArgs) {
    SQLiteDatabase database = dbHelper.getWritableDatabase();
    String table = getTablesFromUri(uri);
    int updateCount = 0;
    
    assert database != null;
    updateCount = database.update(table, values, selection, selectionArgs);
    
    Log.v(TAG, "" + updateCount);
    if (updateCount > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
    } 

    return updateCount;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    int ret = 0;

    String table = getTablesFromUri(uri);
    
    SQLiteDatabase database = dbHelper.getWritableDatabase();
    assert database != null;
    
    int count = database.delete(table, selection, selectionArgs);
    if (count > 0) {
      getContext().getContentResolver().notifyChange(uri, null);
      ret = count;
    }

    return ret;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection,
      String[] selectionArgs, String sortOrder) {
	  
    SQLiteDatabase database = dbHelper.getReadableDatabase();
    
    Log.v(TAG, uri.toString());

    SQLiteQueryBuilder querybuilder = new SQLiteQueryBuilder();   

    querybuilder.setTables(getTablesFromUri(uri));

    Log.v(TAG, querybuilder.buildQuery(projection, selection, null, null, sortOrder, null));
    
    assert database != null;
    
    Cursor cursor = querybuilder.query(database, projection, selection, selectionArgs, null, null,
        sortOrder);

    assert cursor != null;

    // Lets the cursor be re-queried when insert, update or delete notify this URI.
    cursor.setNotificationUri(getContext().getContentResolver(), uri);

    return cursor;
  }

  /**
   * Compares the whole URI string, so only the exact countries or contacts content URI maps to a
   * table; a URI with an appended id or any other path returns null.
   */
  private String getTablesFromUri(Uri uri) {
    String s = null;

    if (uri.toString().equals(DBCountries.CONTENT_URI.toString())) {
    	s = DBCountries.TABLE;
    }
    else if (uri.toString().equals(DBContacts.CONTENT_URI.toString())) {
    	s = DBContacts.TABLE;
    }
    
    return s;
  }

}
