/*
 * Stores slideshows in a SQLite file. Each show gets one slideshow row holding its music, frame,
 * cover photo and creation time, and each of its images gets one photos row linked back by the
 * show id. The constructor opens the database at once, so inserts and queries work straight away;
 * close releases it and open can reopen it. The read methods return cursors already moved to their
 * first row.
 */
package photo.video.editor.with.song.phototovideomaker.slideshow.with.music.photo.editor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class SlideShowDatabase {
	private static final byte DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "lite.db";
	private static final String TABLE_SLIDESHOW = "slideshow";
	private static final String TABLE_PHOTOS = "photos";
	
	public static final String CREATE_SLIDESHOW_TABLE = "CREATE TABLE "
		+ TABLE_SLIDESHOW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"+SlideShow.MUSIC+" TEXT, "+SlideShow.FRONT_URL+" TEXT, "+
		SlideShow.DATE + " INTEGER NOT NULL,"+SlideShow.FRAME+" Text  );";
	
	/**
	 * In photos, _id is not the key: it holds the owning slideshow's id, while photoid is the
	 * autoincrement key.
	 */
	public static final String CREATE_PHOTOS_TABLE = "CREATE TABLE " + TABLE_PHOTOS + " ("+images.PHOTO_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"+
	images.ID +" INTEGER, "+images.URL +" TEXT );";

	public interface SlideShow {
		String ID = "_id";
		String MUSIC = "music";
		String FRONT_URL = "front_url";
		String DATE = "date";
		String FRAME = "frame";
	};
	
	public interface images {
		String ID = "_id";
		String URL = "url";
		String PHOTO_ID="photoid";
	};
	
	private Context context;
	
	private SQLiteDatabase database;
	private DatabaseHelper dbHelper;

	/**
	 * The helper creates the tables when the file is first created, and open runs here so database
	 * is set before any other method is used.
	 */
	public SlideShowDatabase(Context context) {
		dbHelper = new DatabaseHelper(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context=context;
		open();
	}
		
	public Context getContext(){
		return context;
	}
	
	public SlideShowDatabase open() throws SQLiteException {
		try {
			// If the file cannot be opened for writing, open falls back to a read-only handle; if
			// that also fails, the exception leaves open.
			database = dbHelper.getWritableDatabase();
		} catch (SQLiteException ex) {
			database = dbHelper.getReadableDatabase();
		}

		return this;
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
	
	public boolean isOpen(){
		return database!=null?database.isOpen():false;
	}

	public void dropTable(String tablename) {
		String sql = "DROP TABLE IF EXISTS " + tablename + ";";
		database.execSQL(sql);
	}

	public void createTables() {
		dbHelper.createTables(database);
	}

	public void insertSlideShow(String music,ArrayList<String> photos, String frame) {
		ContentValues values = new ContentValues();
		values.put(SlideShow.MUSIC, music);
		values.put(SlideShow.FRAME, frame);
		// The first photo becomes the cover; an empty list stores null there and adds no photo
		// rows.
		values.put(SlideShow.FRONT_URL, photos.size()>0?photos.get(0):null);

		// Stored as epoch milliseconds.
		values.put(SlideShow.DATE, System.currentTimeMillis());
		// Example: music m, frame f and photos [a, b] give a show row; if it gets id 5, the loop
		// adds (_id 5, url a) and (_id 5, url b). A result of -1 means no show row was written, so
		// no photo rows are added.
		final long id = database.insertWithOnConflict(TABLE_SLIDESHOW, null,	values, SQLiteDatabase.CONFLICT_IGNORE);
		if(id!=-1){
			for(String photo:photos){
				ContentValues photoValues = new ContentValues();
				photoValues.put(images.ID, id);
				photoValues.put(images.URL, photo);
				database.insertWithOnConflict(TABLE_PHOTOS, null,	photoValues, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	
	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			createTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs the create statements again on a version change, without dropping anything
			// first.
			onCreate(db);
		}

		public void createTables(SQLiteDatabase db) {
			db.execSQL(CREATE_SLIDESHOW_TABLE);
			db.execSQL(CREATE_PHOTOS_TABLE);
		}
		
		
	}



	public void deleteTable(String tableName) {
        database.execSQL("DELETE FROM " + tableName + ";");
    }
	
	public Cursor getAllSlideShowCursor(){
		Cursor cursor = null;
		try{
			// The id column is prefixed with the table name. If the query throws, null is
			// returned; an empty table gives a cursor with no rows.
			cursor = database.rawQuery("SELECT "+TABLE_SLIDESHOW+"."+SlideShow.ID+","+SlideShow.DATE+","+SlideShow.MUSIC+","+SlideShow.FRONT_URL+","+SlideShow.FRAME+" from "+TABLE_SLIDESHOW+";", null);
			cursor.moveToFirst();
		}catch(Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	
	public Cursor getShowCursor(String id){
		Cursor cursor = null;
		try{
			// id is a slideshow id, matched against the photos table's _id link column, so this
			// returns that show's photos as _id and url.
			cursor = database.rawQuery("SELECT "+images.ID+","+images.URL+" from "+TABLE_PHOTOS+" where "+images.ID+"=?;", new String[]{String.valueOf(id)});
			cursor.moveToFirst();
		}catch(Exception e){
			e.printStackTrace();
		}
		return cursor;
	}
	
	
}
