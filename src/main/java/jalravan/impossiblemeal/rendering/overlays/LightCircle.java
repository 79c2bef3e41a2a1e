/*
 * Draws an expanding ring that fades as it grows around a point the caller moves each frame. The
 * caller alternates moveOrDie and draw, and drops the ring once moveOrDie returns false.
 */
package jalravan.impossiblemeal.rendering.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import jalravan.impossiblemeal.R;

public final class LightCircle extends Overlay {
    private final static float COEFF = 3.5f;
    private final static int THICKNESS = 8;
    private final static int LIFE_TIME = 13;
    private float x,y;
    private float thickness;
    private float inc;
    private int step;

    public LightCircle(Context context) {
        thickness = THICKNESS*context.getResources().getDisplayMetrics().density;
        inc = COEFF*context.getResources().getDisplayMetrics().density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setColor(context.getResources().getColor(R.color.lightcircle));
    }

    /**
     * Returns false on the fourteenth call, when step reaches LIFE_TIME+1; draw has already
     * stopped painting the ring at step 13.
     */
    public boolean moveOrDie(float x, float y) {
        this.x = x;
        this.y = y;
        return ++step != LIFE_TIME+1;
    }

    @Override
    public void draw(Canvas canvas) {
        // Alpha falls linearly with integer division, so step 4 gives 200-800/13 = 200-61 = 139.
        paint.setAlpha(200 - step*200/LIFE_TIME);
        if(step < LIFE_TIME) canvas.drawCircle(x,y,step*inc, paint);
    }
}
