/*
 * Base for screen overlays: gives each subclass an anti-aliased Paint and requires a draw
 * implementation.
 */
package jalravan.impossiblemeal.rendering.overlays;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    protected Paint paint;

    public Overlay() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public abstract void draw(Canvas canvas);
}
