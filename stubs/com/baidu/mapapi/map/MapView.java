// Stand-in for the Baidu map SDK (not served; its searches run on servers): the map view, a plain view here
// (the map renderer is not rebuilt).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class MapView extends View {
    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
    }
}
