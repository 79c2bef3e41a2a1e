/*
 * Gallery subclass used as the cover flow. Its three constructors only pass their arguments to
 * Gallery, so scrolling and selection are all Gallery's own behaviour.
 */
package jalravan.framework.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Galerie des applications Jalravan (layout presentationactivity).
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {

	public CoverFlow(Context context) {
		super(context);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
