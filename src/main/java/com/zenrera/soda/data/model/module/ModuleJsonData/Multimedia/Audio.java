/*
 * Plain JSON-bound holder for an audio item's title, image and media URLs.
 */
package com.zenrera.soda.data.model.module.ModuleJsonData.Multimedia;

public class Audio {
	public String title;
	public String image_url;
	public String media_url;
}
