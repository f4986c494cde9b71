/*
 * Plain JSON-bound holder for a video item's title, image and media URLs.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia;

public class Video {
	public String title;
	public String image_url;
	public String media_url;
}
