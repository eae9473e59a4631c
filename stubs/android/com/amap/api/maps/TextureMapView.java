// Stand-in for AMap 3D map SDK's TextureMapView (com.amap.api.maps): the same placeholder map view as the MapView
// stand-in (the SDK draws it on a TextureView instead).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
