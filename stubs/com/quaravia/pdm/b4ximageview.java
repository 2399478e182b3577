// Stand-in for the B4X library B4XImageView: a bitmap on a background colour.
package com.quaravia.pdm;

import android.graphics.Canvas;
import android.view.ViewGroup;
import android.widget.ImageView;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4ximageview {
public int _backgroundcolor;
private ImageView image;

/** It raises no events. */
public void _initialize(BA ba, Object callback, String event) {
}

public void _designercreateview(Object base) {
image = new ImageView(((ViewGroup) base).getContext()) {
@Override
protected void onDraw(Canvas canvas) {
canvas.drawColor(_backgroundcolor);
super.onDraw(canvas);
}
};
((ViewGroup) base).addView(image);
}

public void _setbitmap(B4XViewWrapper.B4XBitmapWrapper bitmap) {
image.setImageBitmap(bitmap.getObject());
}
}
