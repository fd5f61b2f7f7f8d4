/*
 * Holds one entry for a quality or video list: a link plus either a resolution label and video id,
 * or a display name. Each constructor leaves the other form's fields null, and PlusQualityAdapter
 * relies on that to pick which text to show.
 */
package com.calriza.videos.downloaderforfacebook.adapter;

public class ItemResBean {
	private String plusv_link;
	private String plusquality;
	private String plusvideo_id;
	private String plusvideo_name;

	public ItemResBean(String plusquality, String v_link, String video_id) {
		this.plusquality = plusquality;
		this.plusv_link = v_link;
		this.plusvideo_id = video_id;
	}


	/**
	 * Leaves resolution and id null, so getResolution and getIdVideo return null for items built
	 * this way.
	 */
	public ItemResBean(String link, String nameVideo) {
		this.plusv_link=link;
		this.plusvideo_name=nameVideo;
	}


	public String getResolution() {
		return this.plusquality;
	}

	public void setResolution(String resolution) {
		this.plusquality = resolution;
	}

	public void setLink(String link) {
		this.plusv_link = link;
	}

	public String getLink() {
		return this.plusv_link;
	}

	public String getIdVideo() {
		return this.plusvideo_id;
	}
	
	public void setIdVideo(String idVideo) {
		this.plusvideo_id= idVideo;
	}

	public void setNameVideo(String nameVideo) {
		this.plusvideo_name= nameVideo;
	}
	
	public String getNameVideo() {
		return this.plusvideo_name;
	}




}
