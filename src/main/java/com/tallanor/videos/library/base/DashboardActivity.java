/*
 * Base activity that gives screens shared helpers. They set a title TextView from a resource id or
 * a string, show short toasts and move between screens by page number. The lifecycle overrides
 * only forward to Activity. GoTo maps a page number to a target activity and starts it. The
 * two-argument form can also finish the current screen, so Back does not return to it.
 */
package com.tallanor.videos.library.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.videos.library.activity.SettingsActivity;
import com.tallanor.videos.library.activity.VideoActivity;
import com.tallanor.videos.library.activity.VideoGridActivity;

public abstract class DashboardActivity extends Activity
{
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	public static int currentActivity = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
	   
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();	
	}

	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();	
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
	}
    
    /**
     * Looks the view up in the current layout, so it must be called after setContentView; an id
     * that is not found is skipped without error.
     */
    public void setTitleFromActivityLabel (int textViewId, int titleFeature)
    {
        TextView tv = (TextView) findViewById (textViewId);
        if (tv != null)
        	tv.setText(titleFeature);
    }
    
    /**
     * Same lookup as the resource-id form, but sets literal text.
     */
    public void setTitleFromActivityLabel (int textViewId, String titleFeature)
    {
        TextView tv = (TextView) findViewById (textViewId);
        if (tv != null)
        	tv.setText(titleFeature);
    }
    
	public void toast(String msg)
	{
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}	
	
	/**
	 * Shows the message as a short toast, exactly like toast.
	 */
	public void trace(String msg)
	{
		toast(msg);
	}	   
	
	// Pages: 1 = grid, 2 = settings, 4 = video
	public void GoTo(int page)
	{
		// Each target is built from the application context; only pages 1, 2 and 4 have a target
		// activity.
		Intent nextActivity = null; 
		switch(page)
		{			
			case 1: 	
				nextActivity = new Intent(getApplicationContext(), 
						VideoGridActivity.class);
				
				break;
			case 2: 	
				nextActivity = new Intent(getApplicationContext(), 
						SettingsActivity.class);
				
				break;
			case 4: 	
				nextActivity = new Intent(getApplicationContext(), 
						VideoActivity.class);

				break;
		}
		
		startActivity(nextActivity);		
	}
	
	public void GoTo(int page, boolean finish)
	{
		// Same page mapping as the one-argument GoTo.
		Intent nextActivity = null; 
		switch(page)
		{			
			case 1: 	
				nextActivity = new Intent(getApplicationContext(), 
						VideoGridActivity.class);
				
				break;
			case 2: 	
				nextActivity = new Intent(getApplicationContext(), 
						SettingsActivity.class);
				
				break;
			case 4: 	
				nextActivity = new Intent(getApplicationContext(), 
						VideoActivity.class);
	
				break;
		}
		
		// The next screen is started before this one finishes; with finish true, Back skips this
		// screen.
		startActivity(nextActivity);
		if (finish)
			finish();
	}
}
