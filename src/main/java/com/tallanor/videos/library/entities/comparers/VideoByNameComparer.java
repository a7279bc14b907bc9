/*
 * Orders videos by name, ignoring case, in reverse: y is compared to x, so names run Z to A.
 */
package com.tallanor.videos.library.entities.comparers;

import com.tallanor.videos.library.entities.VideoBE;

import java.util.Comparator;

public class VideoByNameComparer implements Comparator<VideoBE> 
{
    public int compare(VideoBE x, VideoBE y) 
    {    	
    	return (y.Name.toLowerCase()).compareTo(x.Name.toLowerCase());	
	}	
}
