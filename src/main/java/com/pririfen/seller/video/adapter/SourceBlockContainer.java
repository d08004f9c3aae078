/*
 * Holds the SourceBlocks of one video and hands out the one to play after a given block, chosen by
 * sortId. It throws SourceNotFoundException when the list is empty or holds nothing further.
 */
package com.pririfen.seller.video.adapter;

import com.pririfen.seller.video.model.exception.SourceNotFoundException;

import java.util.ArrayList;
import java.util.List;

public class SourceBlockContainer {
    private int length;
    List<SourceBlock> mBlockList;

    public SourceBlockContainer() {
        mBlockList = new ArrayList<>();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Null is accepted here; getNext then throws and getCount returns 0.
     */
    public void setBlockList(List<SourceBlock> blockList) {
        mBlockList = blockList;
    }

    public SourceBlock getNext(SourceBlock lastBlock) throws SourceNotFoundException {
        SourceBlock result = null;
        if (mBlockList == null || mBlockList.size() == 0){
            throw new SourceNotFoundException("SourceBlockContainer is empty");
        }

        // A null last block means start from the first list element, not the smallest sortId.
        if (lastBlock == null){
            result =  mBlockList.get(0);
            return result;
        }
        int last_id = lastBlock.sortId;
        // Returns the first block in list order whose sortId exceeds the last one, which assumes
        // ascending order. With sortIds 1,2,3 and last 2 it returns 3; with last 3 it throws
        // below.
        for (SourceBlock block : mBlockList){
            if (block.sortId > last_id){
                result = block;
                break;
            }
        }

        if (result == null){
            throw new SourceNotFoundException("Did not find next block:" + lastBlock.sortId);
        }
        return result;
    }

    public int getCount() {
        return mBlockList == null ? 0 : mBlockList.size();
    }
}
