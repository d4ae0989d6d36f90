/*
 * A serializable element of a post's content that holds its style, text, media and link attributes
 * as public nullable strings. equals and hashCode make elements with the same values
 * interchangeable in hashed collections and in comparisons, and toString prints every field for
 * debugging.
 */
package com.evtaria.content.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 帖子内容类
 */
public class ContentElement implements Serializable{
	public String style;
	/** 内容 **/
	public String text;
	public String src;
	public String title;
	public String num;
	public String safe;

	public String url;
	public String linkStyle;
	
	/**
	 * typeId and linkFloor take no part in equals or hashCode, so elements that differ only in
	 * these fields compare equal.
	 */
	public String typeId;
	public String video;
	public String emoji;
	public String thumb;
	public String player;
	public String from;
	public String swf;
	public String linkFloor;
	
	/**
	 * Two elements are equal when each compared field holds the same value; a field may be null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		
		if(o instanceof ContentElement){
			ContentElement c = (ContentElement)o;
			return TextUtils.equals(this.safe, c.safe) && TextUtils.equals(this.style, c.style) && TextUtils.equals(this.text, c.text)
					&& TextUtils.equals(this.src, c.src) && TextUtils.equals(this.title, c.title) && TextUtils.equals(this.num, c.num)
					&& TextUtils.equals(this.url, c.url) && TextUtils.equals(this.video, c.video) && TextUtils.equals(this.emoji, c.emoji)
					&& TextUtils.equals(this.thumb, c.thumb) && TextUtils.equals(this.player, c.player) && TextUtils.equals(this.from, c.from)
					&& TextUtils.equals(this.linkStyle, c.linkStyle) && TextUtils.equals(this.swf, c.swf);
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes the same fourteen fields that equals compares, so equal elements always hash
		// alike. Null and empty fields are skipped and the first field present is not multiplied,
		// so style "p" alone and text "p" alone both give 112; equals then tells such elements
		// apart.
		int result = 0;
		if(!TextUtils.isEmpty(style)){
			result = style.hashCode();
		}
		if(!TextUtils.isEmpty(text)){
			result = result * 31 + text.hashCode();
		}
		if(!TextUtils.isEmpty(src)){
			result = result * 31 + src.hashCode();
		}
		if(!TextUtils.isEmpty(title)){
			result = result * 31 + title.hashCode();
		}
		if(!TextUtils.isEmpty(num)){
			result = result * 31 + num.hashCode();
		}
		if(!TextUtils.isEmpty(safe)){
			result = result * 31 + safe.hashCode();
		}
		if(!TextUtils.isEmpty(url)){
			result = result * 31 + url.hashCode();
		}
		if(!TextUtils.isEmpty(linkStyle)){
			result = result * 31 + linkStyle.hashCode();
		}
		if(!TextUtils.isEmpty(video)){
			result = result * 31 + video.hashCode();
		}
		if(!TextUtils.isEmpty(emoji)){
			result = result * 31 + emoji.hashCode();
		}
		if(!TextUtils.isEmpty(thumb)){
			result = result * 31 + thumb.hashCode();
		}
		if(!TextUtils.isEmpty(player)){
			result = result * 31 + player.hashCode();
		}
		if(!TextUtils.isEmpty(from)){
			result = result * 31 + from.hashCode();
		}
		if(!TextUtils.isEmpty(swf)){
			result = result * 31 + swf.hashCode();
		}
		
		// All fields null or empty give 0.
		return result;
	}

	@Override
	public String toString() {
		// Lists all sixteen fields, including the two that equals ignores.
		return "{" +
				"style='" + style + '\'' +
				", text='" + text + '\'' +
				", src='" + src + '\'' +
				", title='" + title + '\'' +
				", num='" + num + '\'' +
				", safe='" + safe + '\'' +
				", url='" + url + '\'' +
				", linkStyle='" + linkStyle + '\'' +
				", typeId='" + typeId + '\'' +
				", video='" + video + '\'' +
				", emoji='" + emoji + '\'' +
				", thumb='" + thumb + '\'' +
				", player='" + player + '\'' +
				", from='" + from + '\'' +
				", swf='" + swf + '\'' +
				", linkFloor='" + linkFloor + '\'' +
				'}';
	}
}
