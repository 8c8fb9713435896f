/*
 * Holds one banner: either a bitmap image or, when gif is true, GIF markup as HTML text, together
 * with an id and a URL string. Equality and hashing depend on gid alone.
 */
package com.weldanor.utils.db.model;

import android.graphics.Bitmap;

public class Banner {

	private Integer gid;
	private Bitmap banner;
	private String ourl;
	private String gifHtml;
	private boolean gif = false;

	public Banner() {
	}

	/**
	 * Sets gid to -1, so all banners built this way are equal to one another.
	 */
	public Banner(Bitmap banner) {
		this.gid = -1;
		this.banner = banner;
		this.ourl = "";
	}

	public Banner(Integer gid, Bitmap banner) {
		this.gid = gid;
		this.banner = banner;
		this.ourl = "";
	}

	public Banner(Integer gid, Bitmap banner, String ourl) {
		this.gid = gid;
		this.banner = banner;
		this.ourl = ourl;
	}

	/**
	 * Leaves banner null, so getBanner returns null for banners built here.
	 */
	public Banner(Integer gid, String gifHtml, String ourl, boolean gif) {
		this.gid = gid;
		this.gifHtml = gifHtml;
		this.ourl = ourl;
		this.gif = gif;
	}

	public Integer getGid() {
		return gid;
	}

	public void setGid(Integer gid) {
		this.gid = gid;
	}

	public Bitmap getBanner() {
		return banner;
	}

	public void setBitmap(Bitmap banner) {
		this.banner = banner;
	}

	public String getOurl() {
		return ourl;
	}

	public void setOurl(String ourl) {
		this.ourl = ourl;
	}

	public boolean isGif() {
		return gif;
	}

	public void setGif(boolean gif) {
		this.gif = gif;
	}

	public String getGifHtml() {
		return gifHtml;
	}

	public void setGifHtml(String gifHtml) {
		this.gifHtml = gifHtml;
	}

	/**
	 * Compares gid only, with null matching null; the getClass check means a subclass instance
	 * never equals a plain Banner.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
			Banner banner1 = (Banner) o;
			return gid != null ? gid.equals(banner1.gid) : banner1.gid == null;
			}

	@Override
	public int hashCode() {
			return gid != null ? gid.hashCode() : 0;
			}
		}
