/*
 * Backs an emoji grid with the default plankton list produced at construction, showing each
 * entry's emojiEncode() text and passing the tapped entry to the supplied click listener.
 */
package com.pririfen.seller.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.bean.chatRoom.PlanktonGenerator;
import com.pririfen.seller.bean.chatRoom.reafloor.EmojiPlankton;
import com.pririfen.seller.bean.chatRoom.reafloor.IOnPlanktonClickListener;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;

import java.util.List;

public class EmojiPlanktonAdapter extends BnBaseAdapter {

	private final List<EmojiPlankton> emojiPlanktonList;
	private final IOnPlanktonClickListener iOnPlanktonClickListener;

	public EmojiPlanktonAdapter(Context context, IOnPlanktonClickListener iOnPlanktonClickListener) {
		super(context);
		this.iOnPlanktonClickListener = iOnPlanktonClickListener;
		emojiPlanktonList = PlanktonGenerator.getDefaultEmojiList(context);
	}

	@Override
	protected void cooking(View converView, @NonNull BnViewHolder bnViewHolder, int position) {
		bnViewHolder.setText(converView, R.id.emojiplankton_et, emojiPlanktonList.get(position)
				.emojiEncode());
		// The tag is refreshed on every bind, so a recycled cell reports its current position when
		// tapped.
		bnViewHolder.setChildViewTag(converView, R.id.emojiplankton_et, position);
	}

	@Override
	protected View createView(int position) {
		View view = View.inflate(mContext, R.layout.emojiplankton_gird_item, null);
		// The listener is attached once per created view and looks up the entry by the tag set in
		// cooking.
		ViewUtil.setChildViewOnClickListener(view, R.id.emojiplankton_et,
				new View.OnClickListener() {
					@Override
					public void onClick(@NonNull View view) {
						int position = (Integer) view.getTag();
						iOnPlanktonClickListener.onPlanktonClick(emojiPlanktonList.get(position));
					}
				});
		return view;
	}

	@Override
	public int getCount() {
		return emojiPlanktonList.size();
	}

	/**
	 * Returns the entry at position; an index outside the list throws.
	 */
	public EmojiPlankton getListItem(int position) {
		return emojiPlanktonList.get(position);
	}

}
