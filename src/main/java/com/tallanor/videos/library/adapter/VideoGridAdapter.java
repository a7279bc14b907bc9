/*
 * Backs a grid of videos, one cell per VideoBE, reusing recycled cells through a ViewHolder kept
 * on each cell's tag. Each cell shows the video name on its context-menu button and asks
 * ImageSDCard for a thumbnail at the width given to the constructor. Both buttons carry the cell's
 * position as their tag. play_Clicked reads that tag back, and LaunchVideo opens the video's
 * media-store content URI for any app that handles video.
 */
package com.tallanor.videos.library.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallanor.videos.library.R;
import com.tallanor.videos.library.entities.VideoBE;
import com.tallanor.videos.library.utils.ImageSDCard;

import java.util.ArrayList;

public class VideoGridAdapter extends ArrayAdapter<VideoBE>
{
	/**
	 * The same list handed to the superclass; getCount, getItem, getView and LaunchVideo all index
	 * into this one list.
	 */
	public ArrayList<VideoBE> Videos = null;
	LayoutInflater inflater = null; 
	private Activity mContext;
	private ImageSDCard imageSDCard = new ImageSDCard();	
	/**
	 * Width passed to ImageSDCard.download for every thumbnail this adapter requests.
	 */
	public int thumbWidth = 0;
	
	public VideoGridAdapter(Activity c, int textViewResourceId, ArrayList<VideoBE> items, int w) 
	{ 
		super(c, textViewResourceId, items);
		Videos = items;
		mContext = c;
		thumbWidth = w;
		inflater = c.getLayoutInflater();
	}
	
    @Override
    public int getCount() 
    {
        return Videos.size();
    }
    
    @Override
    public VideoBE getItem(int position)
    {
        return Videos.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
        return Videos.get(position).hashCode();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
    	
    	// No recycled view exists yet, so inflate the cell and cache its child views in a
    	// ViewHolder stored as the view's tag; later reuse then skips findViewById.
    	if (convertView == null) 
    	{
    		convertView = inflater.inflate(R.layout.listitem_video, null);
	    
    		holder = new ViewHolder();
    		
    		holder.videoThumbnail = (ImageView)convertView.findViewById(R.id.videoThumbnail);
    		holder.playButton = (ImageButton)convertView.findViewById(R.id.playButton);
    		holder.contextMenuButton = (Button)convertView.findViewById(R.id.contextMenuButton);
    		convertView.setTag(holder);
    		
    	} 
    	else 
    	{
    		// A recycled cell's tag holds the ViewHolder made when that cell was first inflated.
    		holder = (ViewHolder) convertView.getTag();
    	}
     
	    // Buttons carry the item position so click handlers can find the video
	    holder.playButton.setTag(position);
	    
	    VideoBE v = Videos.get(position);

	    holder.contextMenuButton.setText(v.Name);
	    // contextMenuButton_clicked parses this tag back into a list index.
	    holder.contextMenuButton.setTag(position);
	    
	    // The thumbnail is looked up by the video's media-store id, and the ImageView of whichever
	    // cell now shows this position is passed as the target.
	    imageSDCard.download(v.Id, holder.videoThumbnail, this, 
	    		mContext.getApplicationContext(), thumbWidth);
	    
	    // The cell's id is also set to its position, matching the button tags.
	    convertView.setId(position);

	    return convertView;
    }

    public void play_Clicked(View v)
    {
    	// getView stored the Integer position as the tag; toString then parseInt turns it back
    	// into an index, e.g. tag 3 gives "3" and then 3.
    	String tag = v.getTag().toString();
    	int pos = Integer.parseInt(tag);
    	
    	LaunchVideo(pos);
    }
    
    public void LaunchVideo(int position)
    {
    	Intent tostart = new Intent(Intent.ACTION_VIEW);
    	String path = "content://media/external/video/media/" + Videos.get(position).Id;
    	// The wildcard video type lets any installed player answer the view intent.
    	tostart.setDataAndType(Uri.parse(path),"video/*");
    	mContext.startActivity(tostart);     	
    }
    
	/**
	 * Holds the child views of one cell. getView fills videoThumbnail, playButton and
	 * contextMenuButton.
	 */
	public static class ViewHolder
	{
	    TextView videoLength;
	    ImageButton deleteButton;
	    ImageButton playButton;
	    ImageButton shareButton;
	    TextView bookmarkText;
	    ImageView videoThumbnail; 
	    Button contextMenuButton;
	} 	
}
