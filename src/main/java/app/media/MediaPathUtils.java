package app.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Resolves a content Uri to a file system path through the media "_data" column.
 */
public class MediaPathUtils {

    /**
     * Returns the "_data" value of the first row the query gives, or null when there is none.
     */
    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String[] projection = {"_data"};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
