package com.elbevik.me.view;

import android.os.Handler;
import android.os.Message;

import com.elbevik.me.data.bean.Geo;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly, so a pending message never keeps a discarded view alive.
 */
class GeoAddressHandler extends Handler {

    WeakReference
            view;

    public GeoAddressHandler(GeoTextView view) {

        this.view = new WeakReference(view);
    }

    public void handleMessage(Message message) {

        GeoTextView geoView = (GeoTextView)view.get();

        // Only the Geo the view shows now updates its text.
        if (geoView != null && geoView.geo == message.obj) {

            // message.obj must be a Geo. Without an address, its coordinate is shown.
            Geo geo = (Geo)message.obj;

            if (geo.mAddress != null) {

                geoView.setText(geo.mAddress);
            }
            else {

                geoView.setText(geo.getCoordinate());
            }
        }
    }
}
