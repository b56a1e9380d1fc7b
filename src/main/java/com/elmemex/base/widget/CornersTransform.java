/*
 * A GlideRoundTransform with a fixed radius argument, built from just a Context.
 */
package com.elmemex.base.widget;

import android.content.Context;

import com.elmemex.base.util.GlideRoundTransform;

/** Rounded corners (10dp) for larger covers. */
public class CornersTransform extends GlideRoundTransform {

    public CornersTransform(Context context) {
        super(context, 10);
    }
}
