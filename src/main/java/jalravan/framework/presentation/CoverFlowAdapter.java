/*
 * Feeds a Gallery with one square ImageView for each drawable id, in the order of the array given
 * to the constructor. The item at a position is the drawable id itself, and the item id is the
 * position.
 */
package jalravan.framework.presentation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jalravan.framework.util.DimUtils;

/**
 * Une ImageView par image de la CoverFlow.
 */
@SuppressWarnings("deprecation")
public class CoverFlowAdapter extends BaseAdapter {

	// Côté d'une image, en dp
	private static final int TAILLE = 120;

	private Context context;
	private int[] images;

	public CoverFlowAdapter(Context context, int[] drawableIds) {
		this.context = context;
		this.images = drawableIds;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused, and only its image and size are reset. TAILLE, in dp, is
		// converted to pixels by DimUtils on every call.
		ImageView image = (convertView != null) ? (ImageView) convertView : new ImageView(context);
		image.setImageResource(images[position]);
		int taille = DimUtils.dipToPixels(context, TAILLE);
		image.setLayoutParams(new Gallery.LayoutParams(taille, taille));
		return image;
	}
}
