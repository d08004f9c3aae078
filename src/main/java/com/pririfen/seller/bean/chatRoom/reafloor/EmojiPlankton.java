package com.pririfen.seller.bean.chatRoom.reafloor;

public class EmojiPlankton extends Plankton {

	/**
	 * emojiCode has only a getter, so only same-package code or reflection can set it.
	 */
	public static class Emoticon {
		int emojiCode;

		public int getEmojiCode() {
			return emojiCode;
		}
	}

	Emoticon emoticon;
}
