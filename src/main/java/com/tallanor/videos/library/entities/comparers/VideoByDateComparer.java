/*
 * Orders videos newest first: the larger DateAddedUnixTime sorts earlier, and equal dates compare
 * as 0.
 */
package com.tallanor.videos.library.entities.comparers;

import com.tallanor.videos.library.entities.VideoBE;

import java.util.Comparator;

public class VideoByDateComparer implements Comparator<VideoBE> 
{
    public int compare(VideoBE x, VideoBE y) 
    {    	
        return (x.DateAddedUnixTime < y.DateAddedUnixTime) ? 1 :
        	(x.DateAddedUnixTime > y.DateAddedUnixTime) ? -1 : 0;
	}
}
