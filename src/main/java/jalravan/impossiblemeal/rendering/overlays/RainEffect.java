/*
 * Animates falling rain as short, blurred vertical streaks inside a given area. The constructor
 * scatters a fixed set of particles with random positions and speeds. Each draw call advances
 * every particle by its velocity and then paints it, so the animation speed depends on how often
 * draw runs.
 */
package jalravan.impossiblemeal.rendering.overlays;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.Random;

public final class RainEffect extends Overlay {
    private final static int PARTICLES_NUMBER = 80;
    private final static int PARTICLES_MIN_VELOCITY = 12;
    private final static int PARTICLES_MAX_VELOCITY = 18;
    private final static int PARTICLES_HEIGHT = 8;
    private float density;
    private float height;
    private Rect area;
    private Particle[] particles = new Particle[PARTICLES_NUMBER];

    public RainEffect(Rect rainArea, float density) {
        paint.setColor(Color.parseColor("#B4CFEC"));
        paint.setMaskFilter(new BlurMaskFilter(2*density, BlurMaskFilter.Blur.NORMAL));

        this.area = rainArea;
        this.density = density;
        this.height = PARTICLES_HEIGHT*density;

        init();
    }

    private void init() {
        Random r = new Random(System.currentTimeMillis());
        // Starting positions are picked from 0 up to the area's width and height, not offset by
        // its left and top.
        for(int i=0; i<PARTICLES_NUMBER; i++) {
            // Velocity spans 12 to 18 dp per frame.
            particles[i] = new Particle(r.nextInt(area.width()), r.nextInt(area.height()),
                    (PARTICLES_MIN_VELOCITY + r.nextFloat()*(PARTICLES_MAX_VELOCITY - PARTICLES_MIN_VELOCITY))*density);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for(Particle p: particles) {
            p.step();
            canvas.drawLine(p.x, p.y, p.x, p.y+height, paint);
        }
    }


    private class Particle {
        public float x, y, velocity;

        public Particle(int x, int y, float velocity) {
            this.x = x;
            this.y = y;
            this.velocity = velocity;
        }

        public void step() {
            y += velocity;
            // A particle that passes the area's bottom restarts at y 0, so the same particles loop
            // and their count never changes.
            if(y > area.bottom) y = 0;
        }
    }
}
