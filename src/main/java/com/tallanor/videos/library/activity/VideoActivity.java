/*
 * Shows one video, built from the Id, Name and "VideoLenght" extras that VideoGridActivity puts in
 * the intent. onResume puts the name and length on the header button and loads a thumbnail sized
 * to the display width, and a configuration change reloads it at the new width. Play and share go
 * to Util. Delete asks for confirmation in a dialog, removes the MediaStore row with that ID, and
 * calls GoTo(1). The theme is applied before super.onCreate and checked in onRestart so that a
 * theme change relaunches the screen.
 */
package com.tallanor.videos.library.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.base.DashboardActivity;
import com.tallanor.videos.library.entities.VideoBE;
import com.tallanor.videos.library.utils.AppPreferences;
import com.tallanor.videos.library.utils.ImageSDCard;
import com.tallanor.videos.library.utils.Util;

public class VideoActivity extends DashboardActivity {
	VideoBE video;
	Button contextMenuButton;
	ImageSDCard imageSDCard = new ImageSDCard();
	ImageView image;
	Display display; 
	int currentTheme;
	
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
    protected void onCreate(Bundle b) {
    	currentTheme = AppPreferences.getTheme(this);
		this.setTheme(currentTheme);
        super.onCreate(b);  
        // video is never null after this. Without extras its fields keep their defaults, so the
        // button would read "null (null)".
        this.video = new VideoBE();
        
        Bundle extras = this.getIntent().getExtras();
        
        if (extras != null){
        	this.video.Id = extras.getString("Id");
        	this.video.Name = extras.getString("Name");
        	// The key is spelled "VideoLenght", matching the key VideoGridActivity uses with
        	// putExtra. Both must change together.
        	this.video.VideoLength = extras.getString("VideoLenght");
        }
        
        setContentView(R.layout.activity_video);

        this.contextMenuButton = (Button) findViewById(R.id.contextMenuButton);
        this.image = (ImageView) findViewById(R.id.videoThumbnail);        
    }
    
    @Override
    protected void onResume(){
    	super.onResume();
    	
    	this.contextMenuButton.setText(video.Name + " (" + video.VideoLength + ")");
    	this.display  = getWindowManager().getDefaultDisplay();
    	// The thumbnail is requested on every resume, at the current full display width.
    	this.imageSDCard.download(video.Id, image, null, this.getApplicationContext(), display.getWidth());
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean retValue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			GoTo(1);
		}
		else{
			retValue = super.onKeyDown(keyCode, event);
		}
		
		return retValue;
	}

	/**
	 * The width is measured again because rotation changes it, and the thumbnail is reloaded to
	 * fit.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
    	this.display  = getWindowManager().getDefaultDisplay();
    	
    	this.imageSDCard.download(video.Id, image, null, this.getApplicationContext(), display.getWidth());
    }
	
    public void Play_OnClick(View v){
    	Util.LaunchVideo(this.video.Id, this);
    }
    
    public void Share_OnClick(View v){
    	//share the video
    	Util.shareVideo(this.video.Id, this);
    }

    public void Delete_OnClick(View v){
    	//do we really want to delete?
    	final Dialog d = new Dialog(this);
    	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.dialog_video_delete);

		TextView confirmationMessage = (TextView) d.findViewById(R.id.deleteConfirmation);
		confirmationMessage.setText(this.getResources().getString(R.string.delete) + " " + this.video.Name);
		
		Button deleteYesButton = (Button) d.findViewById(R.id.deleteYesButton);
		deleteYesButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The ID is passed as a bound selection argument for the "_id=?" clause, so only
				// the row with that ID matches in the external video table.
				String[] selectionArgs = new String[] {video.Id};

				ContentResolver cr = getApplicationContext().getContentResolver();
				cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media._ID + "=?", selectionArgs);
				
				// Navigates away right after the delete; the confirmation dialog is not dismissed
				// first.
				GoTo(1);
			}
		});
		
		Button deleteNoButton = (Button) d.findViewById(R.id.deleteNoButton);
		deleteNoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		
		//resize the modal dialog
		LayoutParams params = d.getWindow().getAttributes();
		// Makes the dialog span the screen width before it is shown.
		params.width = LayoutParams.FILL_PARENT;
		d.show();
    }
    
	public void onClickHome(View v){
		GoTo(1, true);
	}
}
