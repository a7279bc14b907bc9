/*
 * Reads every external video in the media store into VideoBE records and formats each duration as
 * h:mm:ss or mm:ss. It then sorts them with the comparer chosen in AppPreferences. When the stored
 * sort order is 0 it reverses the list. An exception stops the read and returns what was gathered
 * so far, possibly an empty list.
 */
package com.tallanor.videos.library.media;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tallanor.videos.library.entities.VideoBE;
import com.tallanor.videos.library.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class MediaStoreHelper 
{
	@SuppressWarnings("deprecation")
	public static ArrayList<VideoBE> GetVideos(Activity context)
	{
		ArrayList<VideoBE> vids = new ArrayList<VideoBE>();
		
		try
		{
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			// managedQuery ties the cursor to the activity's lifecycle; the null projection
			// returns all columns.
			Cursor cur = context.managedQuery(uri, null, null, null, 
					MediaStore.Video.Media.DEFAULT_SORT_ORDER);
	
			if (cur.moveToFirst()) 
			{
				VideoBE v;
				int durTemp;
				int hour;
				int min;
				int sec;
				String hours;
				String minutes;
				String seconds;
				String VideoLength;
				
				// Column indexes are looked up once, before the row loop.
				int idCol = cur.getColumnIndex(MediaStore.Video.Media._ID);
				int displayNameCol = cur.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
				int durationCol = cur.getColumnIndex(MediaStore.Video.Media.DURATION);
				int dateCol = cur.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
				
				do
				{	
					v = new VideoBE();
					v.Id = cur.getString(idCol);
					v.Name = cur.getString(displayNameCol);
					
					try
					{
						durTemp = Integer.parseInt(cur.getString(durationCol));
						v.Length = durTemp;
						
						//re-convert from milliseconds to actual time.
						hour = durTemp/(1000*60*60);
						min = (durTemp%(1000*60*60))/(1000*60);
						sec = ((durTemp%(1000*60*60))%(1000*60))/1000;
						
						// Hours are space-padded, minutes and seconds zero-padded: 3725000 ms
						// shows as " 1:02:05", while 65000 ms has no hour part and shows as
						// "01:05".
						hours = String.format("%2d", hour);
						minutes = String.format("%02d", min);
						seconds = String.format("%02d", sec);
												
						VideoLength = "";
						if (hour > 0)
							VideoLength = hours + ":";
						
						VideoLength = VideoLength + minutes + ":" + seconds;
						v.VideoLength = VideoLength;
						
					} 
					catch (NumberFormatException e) 
					{
						// A duration that does not parse still keeps the video, with zero length
						// and a blank label.
						v.Length = 0;
						v.VideoLength = "";
					}
					
					// A date that does not parse is not caught here; it leaves the loop through
					// the outer catch, so the list is returned unsorted.
					v.DateAddedUnixTime =  Integer.parseInt(cur.getString(dateCol));
					
					vids.add(v);
				} while (cur.moveToNext());
				
				Collections.sort(vids, AppPreferences.getCurrentSortComparer(context));
				
				// Sort order 0 reverses whatever order the chosen comparer produced.
				if (AppPreferences.getSortOrder(context) == 0)
					Collections.reverse(vids);
			}
		} 
		catch (NumberFormatException e) {}
		catch (NullPointerException e) {}
		catch (Exception ex) {}
		
		return vids;
	}
}
