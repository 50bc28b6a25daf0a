/*
 * Opens a map screen from a request passed as Gson JSON in an intent extra and writes the
 * request's points as text below the map. buildIntent serializes the request, and onCreate parses
 * it back to build the layout.
 */
package com.mivenix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.mivenix.dto.ReqOmnirangeDTO;
import com.mivenix.dto.ReqViewDirectionliteDTO;

/**
 * A map screen with the request's points listed under the map.
 */
public class ActOmnirange extends Activity {
    private static final String EXTRA_OPTIONS = "options";

    public static Intent buildIntent(Context context, ReqOmnirangeDTO options) {
        return new Intent(context, ActOmnirange.class).putExtra(EXTRA_OPTIONS, new Gson().toJson(options));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReqOmnirangeDTO options = new Gson().fromJson(getIntent().getStringExtra(EXTRA_OPTIONS), ReqOmnirangeDTO.class);
        StringBuilder points = new StringBuilder();
        // A missing extra, which parses to null, or an absent point list gives an empty text
        // instead of an error.
        if (options != null && options.getPoints() != null) {
            for (ReqViewDirectionliteDTO.LatLng point : options.getPoints()) {
                // Each point becomes one "lat,lng" line, e.g. 36.65,117.12.
                points.append(point.getLat()).append(',').append(point.getLng()).append('\n');
            }
        }
        TextView list = new TextView(this);
        // trim drops the newline after the last point.
        list.setText(points.toString().trim());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 lets the map take all the height the text list leaves over.
        layout.addView(new MapView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(list);
        setContentView(layout);
    }
}
