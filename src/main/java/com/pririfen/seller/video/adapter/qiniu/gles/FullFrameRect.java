/*
 * Draws a full-viewport rectangle from a fixed Drawable2d through a swappable IFilter. Each draw
 * passes an identity matrix, the rectangle's vertex and texture-coordinate arrays and the caller's
 * texture id.
 */
package com.pririfen.seller.video.adapter.qiniu.gles;

import android.opengl.Matrix;

import com.pririfen.seller.video.adapter.qiniu.filter.IFilter;

public class FullFrameRect {
    private final Drawable2d mRectDrawable = new Drawable2d();
    /**
     * Set to identity in the constructor and handed to the filter on every draw, so the rect is
     * drawn untransformed.
     */
    public final float[] IDENTITY_MATRIX = new float[16];

    private IFilter mFilter;

    public FullFrameRect(IFilter filter) {
        mFilter = filter;
        Matrix.setIdentityM(IDENTITY_MATRIX, 0);
    }

    /**
     * Passing false only drops the reference without calling releaseProgram; after either path
     * getFilter returns null.
     */
    public void release(boolean doEglCleanup) {
        if (mFilter != null) {
            if (doEglCleanup) {
                mFilter.releaseProgram();
            }
            mFilter = null;
        }
    }

    public IFilter getFilter() {
        return mFilter;
    }

    public void changeProgram(IFilter filter) {
        // The outgoing filter's program is released before the new filter takes its place.
        mFilter.releaseProgram();
        mFilter = filter;
    }

    /**
     * Draws a viewport-filling rect, texturing it with the specified texture object.
     */
    public void drawFrame(int textureId) {
        mFilter.onDraw(IDENTITY_MATRIX,
                mRectDrawable.getVertexArray(),
                0,
                mRectDrawable.getVertexCount(),
                mRectDrawable.getCoordsPerVertex(),
                mRectDrawable.getVertexStride(),
                mRectDrawable.getTexCoordArray(),
                textureId,
                mRectDrawable.getTexCoordStride());
    }
}
