/*
 * Orders videos longest first: the larger Length sorts earlier, and equal lengths compare as 0.
 */
package com.tallanor.videos.library.entities.comparers;

import com.tallanor.videos.library.entities.VideoBE;

import java.util.Comparator;

public class VideoByDurationComparer implements Comparator<VideoBE>
{
    public int compare(VideoBE x, VideoBE y) 
    {    	
        return (x.Length < y.Length) ? 1 :
        	(x.Length > y.Length) ? -1 : 0;
	}
}
