package com.pririfen.seller.bean.chatRoom.reafloor;

public class EmojiPlankton extends Plankton {

	/**
	 * An emoji by its Unicode code point.
	 */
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

<<<<<<< HEAD
	/**
	 * The emoji as text, e.g. code point 128512 gives the grinning face.
	 */
	public String emojiEncode() {
		return new String(Character.toChars(emoticon.getEmojiCode()));
=======
	/** The emoji as text: its code point. */
	public String emojiEncode() {
		return new String(Character.toChars(emoticon.emojiCode));
>>>>>>> main
	}
}
