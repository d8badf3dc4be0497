/*
 * Base for command frames: it holds a byte command and a frame index that is static, so every
 * instance shares it and it rolls through 0 to 255.
 */
package com.cyrafen.lib.core.frame;

import com.cyrafen.commonsdk.utils.RandomUtils;

public class CommandFrame {
    private static final int FRAME_INDEX_MAX = 0xff;
    protected static int frameIndex;
    protected byte[] cmd;

    public static int initFrameIndex() {
        // The remainder keeps a non-negative random start within 0..255.
        frameIndex = RandomUtils.nextInt(100 * 256) % (FRAME_INDEX_MAX + 1);
        return frameIndex;
    }

    /**
     * Raising 255 wraps the shared index back to 0.
     */
    protected void addIndex() {
        frameIndex++;
        if (frameIndex > FRAME_INDEX_MAX) {
            frameIndex = 0;
        }
    }

    public byte[] getCmd() {
        return cmd;
    }
}
