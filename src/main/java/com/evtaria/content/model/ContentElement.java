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
	
	public String typeId;
	public String video;
	public String emoji;
	public String thumb;
	public String player;
	public String from;
	public String swf;
	public String linkFloor;
	
	/**
	 * Almost always false: the field check passes only when every field is empty except player,
	 * and then the empty fields may be null, causing a NullPointerException. A ContentElement is
	 * therefore normally equal only to itself.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		
		if(o instanceof ContentElement){
			ContentElement c = (ContentElement)o;
			// Null and "" are treated alike by TextUtils.isEmpty.
			if(TextUtils.isEmpty(this.safe) && TextUtils.isEmpty(this.style) && TextUtils.isEmpty(this.text)
					&& TextUtils.isEmpty(this.src) && TextUtils.isEmpty(this.title) && TextUtils.isEmpty(this.num)
					&& TextUtils.isEmpty(this.url) && TextUtils.isEmpty(this.video) && TextUtils.isEmpty(this.emoji)
					&& TextUtils.isEmpty(this.thumb) && !TextUtils.isEmpty(this.player) && TextUtils.isEmpty(this.from)
					&& TextUtils.isEmpty(this.swf) && TextUtils.isEmpty(this.linkStyle)){
				// typeId and linkFloor are never compared.
				return this.safe.equals(c.safe) && this.style.equals(c.style) && this.text.equals(c.text)
						&& this.src.equals(c.src) && this.title.equals(c.title) && this.num.equals(c.num)
						&& this.url.equals(c.url) && this.video.equals(c.video) && this.emoji.equals(c.emoji)
						&& this.thumb.equals(c.thumb) && this.player.equals(c.player) && this.from.equals(c.from)
						&& this.linkStyle.equals(c.linkStyle) && this.swf.equals(c.swf);
			}
		}
		
		return false;
	}

	/**
	 * Empty fields are skipped, so null and "" hash the same, and a value that moves from one
	 * field to another can hash identically. typeId and linkFloor are left out, matching equals.
	 */
	@Override
	public int hashCode() {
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
		
		return result;
	}

	@Override
	public String toString() {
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
