/*
 * Touch-driven button styled in init(), which both constructors call: text colour, shadow, 25sp
 * centred text, background drawable, and itself as touch listener. onTouch switches to the press
 * colour on down. On release it notifies the BoutonListener only if the finger is still inside the
 * view, then restores the normal colour.
 */
package jalravan.impossiblemeal.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import jalravan.impossiblemeal.R;

public class Bouton extends TextView implements View.OnTouchListener {
	
	private BoutonListener listener;
	
	public Bouton(Context context, AttributeSet attributs) {
		super(context, attributs);
		init();
	}
	
	public Bouton(Context context) {
		super(context);
		init();
	}
	
	public void setFont(String path) {
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), path);
		setTypeface(tf);
	}
	
	public void setBoutonlistener(BoutonListener listener) {
		this.listener = listener;
	}
	
	private void init() {
		setTextColor(getResources().getColor(R.color.blanc));
		setShadowLayer(2.5f, 1f, 1f, getResources().getColor(R.color.noir));
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.drawable.fondbouton);
		setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN :
			setTextColor(getResources().getColor(R.color.vert_accueil));
			break;
		case MotionEvent.ACTION_UP :
			// Dragging out and releasing cancels the click, and without a listener the release
			// only resets the colour.
			if (estDedans(event.getX(), event.getY()) && listener != null) {
				listener.onBoutonClick(this);
			}
			setTextColor(getResources().getColor(R.color.blanc));
			break;
		case MotionEvent.ACTION_MOVE :
			// The press colour is not set again if the finger moves back inside.
			if (!estDedans(event.getX(), event.getY())) {
				setTextColor(getResources().getColor(R.color.blanc));
			}
			break;
		}
		// Consuming every event keeps MOVE and UP coming to this view after DOWN.
		return true;
	}
	
	/**
	 * x and y are the touch position in the button itself, checked from 0 to its width and height.
	 */
	private boolean estDedans(float x, float y) {
		return (x >= 0 && x <= getWidth() && y >= 0 && y <= getHeight());
	}
	
}
