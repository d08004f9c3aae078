/*
 * Keeps a list of SourceBlocks plus length and capacity counters, and steps from one block to the
 * next by offset.
 */
package com.pririfen.seller.adapter2;

import com.pririfen.seller.exception.MessageException;

import java.util.ArrayList;
import java.util.List;

public class SourceBlockContainer {

    private int length;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    private int capacity;

    List<SourceBlock> blocks = new ArrayList<SourceBlock>();

    public List<SourceBlock> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<SourceBlock> blocks) {
        this.blocks = blocks;
    }

    // returns the first block whose offset lies beyond the given block's offset
    public SourceBlock findNextBlock(SourceBlock block) throws MessageException {
        // A null or empty list fails before any lookup. A null block means start from the
        // beginning and yields the first block.
        if(blocks == null || blocks.size() == 0) {
            throw new MessageException("SourceBlockContainer is empty");
        }
        if (block == null) {
            return blocks.get(0);
        }
        int offset = block.offset;
        // Returns the first match in list order, not the smallest larger offset. Offsets 0, 10, 20
        // with a block at offset 10 give the block at 20, while a block at 20 throws.
        for (SourceBlock b : blocks) {
            if (b.offset > offset) {
                return b;
            }
        }
        throw new MessageException("Did not find next block:" + block.offset);
    }
}
