package com.pridelix.wcs.android.slice;

import java.io.File;

/**
 * One block of a sliced upload: blocks are BLOCK_SIZE bytes (the last one is shorter) and each is
 * sent in CHUNK_SIZE pieces.
 */
public class Block {

    public static final int BLOCK_SIZE = 4 * 1024 * 1024;
    public static final int CHUNK_SIZE = 256 * 1024;

    private final int index;
    private final long start;
    private final int size;

    public Block(int index, long start, int size) {
        this.index = index;
        this.start = start;
        this.size = size;
    }

    public int getIndex() {
        return index;
    }

    public long getStart() {
        return start;
    }

    public int getSize() {
        return size;
    }

    /**
     * The blocks of a file in order; null for a missing or empty file.
     */
    public static Block[] splitFile(File file) {
        if (file == null || !file.isFile() || file.length() <= 0) {
            return null;
        }
        long length = file.length();
        int count = (int) ((length + BLOCK_SIZE - 1) / BLOCK_SIZE);
        Block[] blocks = new Block[count];
        for (int i = 0; i < count; i++) {
            long start = (long) i * BLOCK_SIZE;
            blocks[i] = new Block(i, start, (int) Math.min(BLOCK_SIZE, length - start));
        }
        return blocks;
    }
}
