/*
 * Game view that draws, back to front, the light circle, the floating messages, the sprite list
 * shared with the engine, and the rain on top. update() advances the messages and schedules a
 * redraw. A size change reports to the listener once the view has a non-zero size.
 */
package jalravan.impossiblemeal.rendering;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import jalravan.impossiblemeal.gamecore.objets.Objet;
import jalravan.impossiblemeal.gamecore.sprites.Sprite;
import jalravan.impossiblemeal.rendering.overlays.LightCircle;
import jalravan.impossiblemeal.rendering.overlays.MessageManager;
import jalravan.impossiblemeal.rendering.overlays.RainEffect;

import java.util.ArrayList;

public final class Screen extends View {

	private ArrayList<Sprite> sprites;

	private ScreenListener screenListener;
	private MessageManager messageManager;

	private LightCircle lightCircle;
	private RainEffect rainEffect;
	/**
	 * This is 100 px larger than the view on every side, so sprites partly off-screen still draw.
	 * It is static, so the last Screen to be resized sets it for all instances.
	 */
	private static Rect bounds;

	@SuppressWarnings("unused")
	private int numeroPanier;

	public Screen(Context context) {
		super(context);
		init();
	}
	
	 public Screen(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        init();
	    }
	
	private void init() {
		messageManager = new MessageManager(getContext());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener must be set before layout; otherwise bounds stays unset and
		// onScreenDisplayed is not called. Zero-area sizes are skipped.
		if (screenListener != null && w*h != 0) {
			bounds = new Rect(-100, -100, w+100, h+100);
			screenListener.onScreenDisplayed();
		}
	}

	public void setScreenListener(final ScreenListener listener) {
		screenListener = listener;
		// Setting a new listener also replaces the click handler.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onScreenClicked();
			}
		});
	}

	public void linkSprites(ArrayList<Sprite> linkSprites) {
		// This keeps the caller's list itself, so the engine's later sorting and removals show up
		// at the next draw.
		sprites = linkSprites;
	}

	public void clearSpritesFrom(Objet from) {
		for (Sprite s : from.getSprites()) {
			sprites.remove(s);
		}
	}

	public void update() {
		messageManager.step();
		// invalidate() only schedules onDraw; the drawing happens later on the UI thread.
		invalidate();
	}

	public void setLightCircle(LightCircle c) {
		lightCircle = c;
	}

	public void setRainEffect(RainEffect r) {
		rainEffect = r;
	}

	public void displayMessage(String message, int x, int y, int type) {
		messageManager.addMessage(message, x, y, type);
	}

	public void updateDebug(int numPanier) {
		numeroPanier = numPanier;

		update();
	}

	public Rect getZone(int num) {
		final int h = getHeight();
		final int w = getWidth();

		// Each zone is one third of the view's height. For example, with h = 900 and num = 2 the
		// zone is (0, 600, w, 900). When num is 3 or more, the zone lies below the view.
		return new Rect(0, num * h/3, w, (num+1) * h/3);
	}

	@Override
	protected void onDraw(Canvas c) {
		if (lightCircle != null) lightCircle.draw(c);


		messageManager.draw(c);

		if (sprites != null) {
			for (Sprite s : sprites) {
				// Sprites outside the enlarged bounds are skipped.
				if (! s.isVisibleIn(bounds)) continue;

				if (s.isRotating()) {
					// The canvas is saved and restored so that the rotation about the sprite's
					// centre does not carry over to the sprites drawn after it.
					c.save();
					c.rotate(s.getAngle(), s.getBounds().exactCenterX(), s.getBounds().exactCenterY());
					s.draw(c);
					c.restore();
				} else {
					s.draw(c);
				}
			}
		}

		if (rainEffect != null) rainEffect.draw(c);
	}
}
