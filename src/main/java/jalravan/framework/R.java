package jalravan.framework;

public final class R {
    public static final class anim {
        public static final int alpha1s = 0x7f040000;
        public static final int fade_in_activity = 0x7f040001;
        public static final int fade_out_activity = 0x7f040002;
        public static final int ico_rotate_left = 0x7f040003;
        public static final int ico_rotate_left_to_center = 0x7f040004;
        public static final int ico_rotate_right = 0x7f040005;
        public static final int scaley800ms = 0x7f040008;
    }
    public static final class drawable {
        public static final int boutongoogle = 0x7f020002;
        public static final int boutongooglevide = 0x7f020003;
        public static final int ed = 0x7f020009;
        public static final int jalravan = 0x7f02000a;
        public static final int fond_coverflow = 0x7f020011;
        public static final int gch = 0x7f020015;
        public static final int ic_bruce_face = 0x7f020018;
        public static final int ic_ed = 0x7f020019;
        public static final int ic_espace_detente_logo = 0x7f02001a;
        public static final int icone_ed = 0x7f02001c;
        public static final int icone_gc = 0x7f02001d;
        public static final int icone_im = 0x7f02001e;
        public static final int icone_imfull = 0x7f02001f;
        public static final int icone_infonews = 0x7f020020;
        public static final int icone_ls = 0x7f020021;
        public static final int icone_mc = 0x7f020022;
        public static final int icone_mcf = 0x7f020023;
        public static final int icone_qc = 0x7f020024;
        public static final int icone_qcfull = 0x7f020025;
        public static final int icone_qr = 0x7f020026;
        public static final int icone_qsj = 0x7f020027;
        public static final int icone_wc = 0x7f020028;
        public static final int icone_we = 0x7f020029;
        public static final int icone_wefull = 0x7f02002a;
        public static final int im = 0x7f02002b;
        public static final int infn = 0x7f02002c;
        public static final int ls = 0x7f020032;
        public static final int pub_ed = 0x7f020039;
        public static final int pub_im = 0x7f02003a;
        public static final int pub_ls = 0x7f02003b;
        public static final int pub_qc = 0x7f02003c;
        public static final int pub_qsj = 0x7f02003d;
        public static final int pub_we = 0x7f02003e;
        public static final int qcl = 0x7f02003f;
        public static final int qrg = 0x7f020040;
        public static final int qsj = 0x7f020041;
        public static final int tick = 0x7f020050;
        public static final int twc = 0x7f020052;
        public static final int we = 0x7f020053;
    }
    public static final class id {
        public static final int btn_presentationactivity_download = 0x7f08002d;
        public static final int btn_presentationactivity_exit = 0x7f08002e;
        public static final int cvf_presentationactivity_coverflow = 0x7f08002b;
        public static final int icone = 0x7f080010;
        public static final int image = 0x7f080007;
        public static final int img_presentation = 0x7f080029;
        public static final int liste = 0x7f08000d;
        public static final int logo = 0x7f08000b;
        public static final int nom = 0x7f080011;
        public static final int progressbar = 0x7f08000e;
        public static final int pub = 0x7f080008;
        public static final int quitter = 0x7f08000c;
        public static final int sortir = 0x7f08000a;
        public static final int telecharger = 0x7f080009;
        public static final int texte = 0x7f080001;
        public static final int tick = 0x7f08000f;
        public static final int txt_presentationactivity_contenu = 0x7f08002f;
        public static final int txt_presentationactivity_jalravan = 0x7f08002a;
        public static final int txt_presentationactivity_titre = 0x7f08002c;
    }
    public static final class layout {
        public static final int equasoftadvertisementactivity = 0x7f030004;
        public static final int equasoftsplashactivity = 0x7f030005;
        public static final int equasoftunlockcontentactivity = 0x7f030006;
        public static final int equasoftunlockcontentactivity_item = 0x7f030007;
        public static final int presentationactivity = 0x7f03000c;
    }
    public static final class string {
        public static final int __language = 0x7f060007;
        public static final int app_name = 0x7f060000;
        public static final int cestaussi = 0x7f060002;
        public static final int continuer = 0x7f060006;
        public static final int ed_contenu = 0x7f06001b;
        public static final int ed_lien = 0x7f06001c;
        public static final int ed_titre = 0x7f06001a;
        public static final int espace_det_url = 0x7f060020;
        public static final int exit = 0x7f060003;
        public static final int exitcount = 0x7f060004;
        public static final int im_contenu = 0x7f060012;
        public static final int im_lien = 0x7f060013;
        public static final int im_titre = 0x7f060011;
        public static final int infonews_contenu = 0x7f06001d;
        public static final int infonews_url = 0x7f06001f;
        public static final int ls_contenu = 0x7f060015;
        public static final int ls_lien = 0x7f060016;
        public static final int ls_titre = 0x7f060014;
        public static final int nom_ed = 0x7f06002c;
        public static final int nom_gc = 0x7f060028;
        public static final int nom_im = 0x7f060021;
        public static final int nom_imf = 0x7f060022;
        public static final int nom_infonews = 0x7f06002d;
        public static final int nom_ls = 0x7f06002a;
        public static final int nom_qc = 0x7f060025;
        public static final int nom_qcf = 0x7f060026;
        public static final int nom_qrg = 0x7f060027;
        public static final int nom_qsj = 0x7f06002b;
        public static final int nom_twc = 0x7f060029;
        public static final int nom_we = 0x7f060023;
        public static final int nom_wef = 0x7f060024;
        public static final int plustard = 0x7f060005;
        public static final int pub_attendre = 0x7f06002e;
        public static final int qcl_contenu = 0x7f06000c;
        public static final int qcl_lien = 0x7f06000d;
        public static final int qcl_titre = 0x7f06000b;
        public static final int qrg_contenu = 0x7f060009;
        public static final int qrg_lien = 0x7f06000a;
        public static final int qrg_titre = 0x7f060008;
        public static final int qsj_contenu = 0x7f060018;
        public static final int qsj_lien = 0x7f060019;
        public static final int qsj_titre = 0x7f060017;
        public static final int qsj_url = 0x7f06001e;
        public static final int telecharger = 0x7f060001;
        public static final int we_contenu = 0x7f06000f;
        public static final int we_lien = 0x7f060010;
        public static final int we_titre = 0x7f06000e;
    }
}
