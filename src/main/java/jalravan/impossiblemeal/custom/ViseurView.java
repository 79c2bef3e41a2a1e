/*
 * Draws a 90-degree pie slice whose apex is at the bottom centre and which opens upward. It is
 * filled with a vertical gradient from opaque black at the top edge to transparent at the bottom.
 * onSizeChanged rebuilds the gradient and bounds for each new size.
 */
package jalravan.impossiblemeal.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class ViseurView extends View {
	
	private Paint paint;
	private RectF arc;
	
	public ViseurView(Context context, AttributeSet attributs, int defStyle) {
		super(context, attributs, defStyle);
		init();
	}
	
	public ViseurView(Context context, AttributeSet attributs) {
		super(context, attributs);
		init();
	}
	
	public ViseurView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arc = new RectF();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LinearGradient shader = new LinearGradient(w/2, 0, w/2, h, Color.parseColor("#000000"), Color.parseColor("#00000000"), Shader.TileMode.CLAMP);
		paint.setShader(shader);
		// The oval is twice the view height, so its centre is (w/2, h). For example, w=200 and
		// h=100 give a centre of (100,100), so sweeping from 225 to 315 degrees points straight
		// up.
		arc.set(0, 0, w, h*2);
	}	
	
	@Override
	public void onDraw(Canvas c) {
		c.drawArc(arc, 225, 90, true, paint);
	}
	
}
