/*
 * Keeps floating text labels that rise and fade out, each drawn as a black outline under a
 * coloured fill. Callers add labels with addMessage, call step once per frame to move them and
 * drop expired ones, and call draw to paint what remains. Point labels use a fixed orange fill;
 * other messages are drawn half again as large and rise at half speed.
 */
package jalravan.impossiblemeal.rendering.overlays;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;

public final class MessageManager extends Overlay {
    private final static int TEXT_SIZE = 18;
    private final static int MESSAGE_DURATION = 18;
    private final static int MESSAGE_VELOCITY = 2;
    private final static int MESSAGE_POINT_COLOR = Color.parseColor("#F59B00");
    private final static int MESSAGE_STROKE_COLOR = Color.BLACK;
    public final static String MESSAGE_GOOD = "good !";
    public final static String MESSAGE_EXCELLENT = "great !!!";
    public final static int TYPE_POINTS = 1;
    public final static int TYPE_MESSAGE = 2;

    private Rect dirty;
    private float density;
    private ArrayList<Message> messages = new ArrayList<>();

    public MessageManager(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/junglefe.ttf");
        paint.setTypeface(tf);
        paint.setStrokeWidth(3.0f);
        density = context.getResources().getDisplayMetrics().density;
        dirty = new Rect();
    }

    public void addMessage(String message, int x, int y, int type) {
        messages.add(new Message(message, x, y, type));
    }

    public void step() {
        // Decrementing i after a removal stops the next element from being skipped, since it
        // shifts into slot i.
        for(int i=0; i<messages.size(); i++) if(!messages.get(i).step()) messages.remove(i--);
    }

    @Override
    public void draw(Canvas canvas) {
        int milieu = canvas.getWidth()/2;
        for(Message m: messages) {
            paint.setTextSize(m.getTaille());
            paint.getTextBounds(m.getMessage(),0,m.getMessage().length(),dirty);
            int x;
            if(m.getType() == TYPE_POINTS) {
                paint.setTextAlign(Paint.Align.LEFT);
                x = m.getX();
            } else {
                // Messages left of the centre are left-aligned at x; the others are right-aligned,
                // so their text ends 40 dp to the right of x.
                paint.setTextAlign(m.getX()<milieu?Paint.Align.LEFT:Paint.Align.RIGHT);
                x = (int)(m.getX()<milieu?m.getX():m.getX()+40*density);
            }

            //draw outline
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(MESSAGE_STROKE_COLOR);
            // setColor also replaces the alpha, so the fade alpha has to be set after it.
            paint.setAlpha(m.getAlpha());
            canvas.drawText(m.getMessage(), x, m.getY(), paint);

            //draw text
            paint.setStyle(Paint.Style.FILL);
            if(m.getType() == TYPE_POINTS) paint.setColor(MESSAGE_POINT_COLOR);
            else paint.setColor(m.getMessage().startsWith("go")? Color.YELLOW : Color.RED);
            paint.setAlpha(m.getAlpha());
            canvas.drawText(m.getMessage(),x,m.getY(), paint);
        }
    }


    private class Message {
        private String message;
        private int x, y;
        private int step;
        private int type;
        private float taille;

        public Message(String message, int x, int y, int type) {
            this.message = message;
            this.x = x;
            this.y = y;
            this.type = type;
            taille = TEXT_SIZE*density;
        }

        public boolean step() {
            // The result is cast back to int, so any fractional part of the move is dropped;
            // messages move 1 dp per step and points 2 dp.
            y -= MESSAGE_VELOCITY*density*(type==TYPE_MESSAGE?0.5:1);
            // Returns false on the eighteenth step, which the manager's step uses as the signal to
            // remove this message.
            return ++step != MESSAGE_DURATION;
        }

        public String getMessage() {
            return message;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public float getTaille() {
            return type==TYPE_MESSAGE?1.5f*taille:taille;
        }

        public int getAlpha() {
            // Fully opaque for the first 9 steps, then fades linearly; for example, step 12 gives
            // 255-3*255/9 = 170.
            return step<MESSAGE_DURATION/2?255:255 - (step-MESSAGE_DURATION/2)*255/(MESSAGE_DURATION/2);
        }

        public int getType() {
            return type;
        }
    }
}
