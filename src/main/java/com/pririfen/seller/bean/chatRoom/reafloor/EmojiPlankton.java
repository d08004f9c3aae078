/*
 * Pairs a Plankton type with an Emoticon code point and renders that code point as a String.
 */
package com.pririfen.seller.bean.chatRoom.reafloor;

public class EmojiPlankton extends Plankton {

	public static class Emoticon {
		int emojiCode;

		public Emoticon(int emojiCode) {
			this.emojiCode = emojiCode;
		}

		public int getEmojiCode() {
			return emojiCode;
		}
	}

	Emoticon emoticon;

	public EmojiPlankton(int type, Emoticon emoticon) {
		super(type);
		this.emoticon = emoticon;
	}

	/** The emoji as text: its code point. */
	public String emojiEncode() {
		// Character.toChars gives two chars for code points above 0xFFFF, e.g. 0x1F600 becomes a
		// surrogate pair, and one char otherwise.
		return new String(Character.toChars(emoticon.emojiCode));
	}
}
