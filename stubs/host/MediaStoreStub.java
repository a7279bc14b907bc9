// Stand-in for the device's media store (authority "media"), which the Robolectric host lacks:
// its own SQLite table of external videos behind MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
// answering query, insert, delete and a video's thumbnail (an "image/*" request on its uri).
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreStub extends ContentProvider
{
	/** Column of the thumbnail image's file; null where the video has none. */
	public static final String THUMBNAIL = "thumbnail";
	private SQLiteOpenHelper database;

	/** Registers the stand-in in place of the host's own provider for "media". */
	public static void register()
	{
		Robolectric.buildContentProvider(MediaStoreStub.class).create("media");
	}

	/** A video's row as a device's media scanner records it, to insert; the thumbnail may be null. */
	public static ContentValues video(String name, long durationMs, long dateAdded, String thumbnail)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Video.Media.DURATION, durationMs);
		values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
		values.put(THUMBNAIL, thumbnail);
		return values;
	}

	@Override
	public boolean onCreate()
	{
		database = new SQLiteOpenHelper(getContext(), null, null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
						+ " title TEXT, duration INTEGER, date_added INTEGER, " + THUMBNAIL + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// The uri is ignored, so an item uri with no selection returns every video, unlike the
		// device's media store, which returns just that item.
		return database.getReadableDatabase().query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		ContentValues row = new ContentValues(values);
		if (!row.containsKey(MediaStore.Video.Media.TITLE))
			row.put(MediaStore.Video.Media.TITLE, row.getAsString(MediaStore.Video.Media.DISPLAY_NAME));
		long id = database.getWritableDatabase().insert("video", null, row);
		return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// The uri is ignored here too: with no selection, an item uri deletes every video, unlike
		// the device's media store.
		return database.getWritableDatabase().delete("video", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		return database.getWritableDatabase().update("video", values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri)
	{
		return "video/*";
	}

	/** A video's thumbnail, as a device's media store gives it for an "image/*" request. */
	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException
	{
		String thumbnail = null;
		Cursor cursor = query(uri, new String[] {THUMBNAIL}, "_id = ?", new String[] {uri.getLastPathSegment()}, null);
		if (cursor.moveToFirst())
			thumbnail = cursor.getString(0);
		cursor.close();
		if (thumbnail == null || !mimeTypeFilter.startsWith("image/"))
			throw new FileNotFoundException("No thumbnail for " + uri);
		return new AssetFileDescriptor(ParcelFileDescriptor.open(new File(thumbnail), ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
	}
}
