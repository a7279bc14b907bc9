/*
 * Record for one media-store video: id, name, duration in milliseconds with its formatted label,
 * and date added.
 */
package com.tallanor.videos.library.entities;

public class VideoBE
{
	public String Id;
	public String Name = "";
	public int Length;
	public int PbValue;
	public String VideoLength;
	public String TimeLeft = "";
	public String BookmarkText = "";
	public int Bookmark;
	public int DateAddedUnixTime;
}
