/*
 * Main grid of videos. onResume picks a column count from the screen size class and orientation,
 * builds a VideoGridAdapter whose thumbnail width is the display width divided by the columns, and
 * starts GetVideosAsyncTask. The task replaces both the activity's list and the adapter's list
 * with what MediaStoreHelper returns. Grid buttons carry their position as a tag, which
 * play_Clicked and contextMenuButton_clicked use to pick the video. onCreate also offers a pending
 * error report and shows release notes once per version code.
 */
package com.tallanor.videos.library.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.adapter.VideoGridAdapter;
import com.tallanor.videos.library.base.DashboardActivity;
import com.tallanor.videos.library.entities.VideoBE;
import com.tallanor.videos.library.media.MediaStoreHelper;
import com.tallanor.videos.library.utils.AppPreferences;
import com.tallanor.videos.library.utils.ErrorReporter;
import com.tallanor.videos.library.utils.Util;

import java.util.ArrayList;

public class VideoGridActivity extends DashboardActivity {
    public ArrayList<VideoBE> videos = new ArrayList<VideoBE>();
    GridView gridView = null;
    VideoGridAdapter videosAdapter = null;
    int numColumns = 2;
    int currentTheme;
    Activity mContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Unlike the other screens, setTheme runs after super.onCreate. It still precedes
        // setContentView, so the layout inflates with the saved theme.
        super.onCreate(savedInstanceState);
        
		currentTheme = AppPreferences.getTheme(this);
		this.setTheme(currentTheme);
        setContentView(R.layout.activity_videos);

        mContext = this;
        
        this.gridView = (GridView) findViewById(R.id.gridViewVideos);
        
        SendErrorReport();
        ShowReleaseNotes();
    }
    
    @Override
    protected void onResume(){
    	
        super.onResume(); 
        
		// Tablets use 3 columns in portrait and 4 in landscape; phones use 2 and 3. Example: a
		// phone in portrait with a 720-pixel display gets 2 columns and 360-pixel thumbnails.
		if (isTablet(this) == true){
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				//use 3 columns
				numColumns = 3;
			}
			else{
				//use 4 columns
				numColumns = 4;
			}
		}
		else{
			//not a tablet
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				//use 2 columns
				numColumns = 2;
			}
			else{
				//use 3 columns
				numColumns = 3;
			}
		}
		
		Display display  = getWindowManager().getDefaultDisplay();    
		// A new adapter is built on every resume from the current list, so previously loaded
		// videos show at once until the task returns.
		videosAdapter = new VideoGridAdapter(this, R.layout.listitem_video, videos, display.getWidth()/numColumns);
		gridView.setAdapter(videosAdapter);
		gridView.setNumColumns(numColumns); 

		// The video list is reloaded on every resume, not only at creation.
		new GetVideosAsyncTask().execute(new Void[] {null});
        

    }

    @Override
    protected void onRestart(){
		if (currentTheme != AppPreferences.getTheme(this)){
			//Changed theme, restart to take into account the change
			Intent intent = this.getIntent();
			this.startActivity(intent);
			finish();
		}
		super.onRestart();
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back sends the whole task to the background instead of finishing this screen, and
			// the key is consumed.
			moveTaskToBack(true);
		}
		else{
			retValue = super.onKeyDown(keyCode, event);
		}
		
		return retValue;
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig){
    	super.onConfigurationChanged(newConfig);
    	
		if (isTablet(this) == true){
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				//use 3 columns
				numColumns = 3;
			}
			else{
				//use 4 columns
				numColumns = 4;
			}
		}
		else{
			//not a tablet
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				//use 2 columns
				numColumns = 2;
			}
			else{
				//use 3 columns
				numColumns = 3;
			}
		}
		
		Display display  = getWindowManager().getDefaultDisplay();    
		// The existing adapter's thumbWidth is updated in place rather than replaced. For example,
		// a tablet in landscape 1280 pixels wide gets 1280/4 = 320.
		if (display != null){
			videosAdapter.thumbWidth = display.getWidth()/numColumns;
		}
		
		gridView.setNumColumns(numColumns);

    }
    
	public void play_Clicked(View view){
		// Each grid item's tag holds its list position as text, so it must match an index in
		// videos.
		int pos = Integer.parseInt(view.getTag().toString());
		Util.LaunchVideo(videos.get(pos).Id, this);
	}
	
	public void contextMenuButton_clicked(View v){
		
		int position = Integer.parseInt(v.getTag().toString());
		VideoBE video = videos.get(position);
		Intent intent = new Intent(this.getApplicationContext(), VideoActivity.class);
		intent.putExtra("Id", video.Id);
		intent.putExtra("Name", video.Name);
		// These keys must match those read in VideoActivity.onCreate, including the "VideoLenght"
		// spelling.
		intent.putExtra("VideoLenght", video.VideoLength);
		this.startActivity(intent);

	}
	
	/**
	 * Both the large and xlarge screen size classes count as tablets.
	 */
	public boolean isTablet(Context context) {
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	    return (xlarge || large);
	}
	
	private class GetVideosAsyncTask extends AsyncTask<Void, Void, ArrayList<VideoBE>> {

		@Override
		protected ArrayList<VideoBE> doInBackground(Void... params) {
			// Runs off the UI thread. mContext must be set before the task starts; onCreate sets
			// it before onResume runs.
			return MediaStoreHelper.GetVideos(mContext);
		}
		
        protected void onPostExecute(ArrayList<VideoBE> result) {
        	super.onPostExecute(result);
        	// Runs on the UI thread. The activity and the adapter get the same list reference, so
        	// the positions read from tags index the list the grid is showing.
        	videos = result;
        	videosAdapter.Videos = videos;
        	videosAdapter.notifyDataSetChanged();
        }
        
	}
	
	private void ShowReleaseNotes(){
		String versionNumber = null;
		try {
			// The version code is turned into a string. If the lookup fails, null is passed to
			// IsFirstLaunch.
			versionNumber = "" + this.getPackageManager().getPackageInfo(this.getPackageName(), 0 ).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (AppPreferences.IsFirstLaunch(this, versionNumber) == true){
			//Show dialog with release notes
			final AlertDialog welcomeMessage = new AlertDialog.Builder(this).create();
			welcomeMessage.setTitle(this.getResources().getString(R.string.app_name));
			welcomeMessage.setButton(this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					welcomeMessage.dismiss();
				}
			});
			welcomeMessage.setMessage(this.getResources().getText(R.string.releaseNotes));
			welcomeMessage.show();			
		}
	}
	
	private void SendErrorReport(){
		// Init must run before bIsThereAnyErrorFile. OK sends the stored error by mail and Cancel
		// clears it, so either choice resolves the pending report.
		final ErrorReporter reporter = ErrorReporter.getInstance();
		reporter.Init(this);
		
		if (reporter.bIsThereAnyErrorFile()){
			//display confirmation dialog
			new AlertDialog.Builder(this)
				.setTitle(this.getResources().getString(R.string.dialog_error_title))
				.setMessage(this.getResources().getString(R.string.dialog_error_body))
				.setPositiveButton(this.getResources().getString(R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						reporter.CheckErrorAndSendMail(mContext);
					}
				})
				.setNegativeButton(this.getResources().getString(R.string.cancel), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						reporter.ClearError(mContext);
						dialog.dismiss();
					}
				})
				.show();
		}
	}
	
    public void onClickSettings(View v){
    	GoTo(2);
    }

}
