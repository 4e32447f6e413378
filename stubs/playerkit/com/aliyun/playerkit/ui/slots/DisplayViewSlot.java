/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.ui.slots;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** The surface video would be drawn on: a black area, since nothing is decoded. */
public class DisplayViewSlot extends View {

    public DisplayViewSlot(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
