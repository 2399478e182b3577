// Stand-in for the B4A runtime's ImageViewWrapper.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.widget.ImageView;
import anywheresoftware.b4a.AbsObjectWrapper;

public class ImageViewWrapper extends AbsObjectWrapper<ImageView> {
public void setBitmap(Bitmap bitmap) {
getObject().setImageBitmap(bitmap);
}
}
