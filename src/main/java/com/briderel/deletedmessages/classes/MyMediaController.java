/*
 * MediaController whose show(int) ignores the requested timeout, so the controls stay up until
 * they are hidden explicitly.
 */
package com.briderel.deletedmessages.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyMediaController extends MediaController {
    public MyMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMediaController(Context context, boolean useFastForward) {
        super(context, useFastForward);
    }

    public MyMediaController(Context context) {
        super(context);
    }

    @Override
    public void show(int timeout) {
        // A timeout of 0 keeps the controller visible until hide() is called.
        super.show(0);
    }
}
