/*
 * Holds one row per presented app, each giving resource ids for its icon, title, description and
 * link. ICONE, TITRE, CONTENU and LIEN are the column indexes into a row.
 */
package jalravan.framework.presentation;

import jalravan.framework.R;

public final class Source {
	
	private Source() {}
	
	/**
	 * Row order must match CORRESPONDANCE in PresentationActivity, which maps each row index to an
	 * app id for statistics.
	 */
	public static final int[][] JALRAVAN = {
		{ R.drawable.infn, R.string.nom_infonews, R.string.infonews_contenu, R.string.infonews_url },
		{ R.drawable.we, R.string.we_titre, R.string.we_contenu, R.string.we_lien },
		{ R.drawable.qcl, R.string.qcl_titre, R.string.qcl_contenu, R.string.qcl_lien },
		{ R.drawable.qrg, R.string.qrg_titre, R.string.qrg_contenu, R.string.qrg_lien },
		{ R.drawable.ls, R.string.ls_titre, R.string.ls_contenu, R.string.ls_lien },
		{ R.drawable.im, R.string.im_titre, R.string.im_contenu, R.string.im_lien },
		{ R.drawable.qsj, R.string.qsj_titre, R.string.qsj_contenu, R.string.qsj_lien } };
	public static final int ICONE = 0;
	public static final int TITRE = 1;
	public static final int CONTENU = 2;
	public static final int LIEN = 3;
}
