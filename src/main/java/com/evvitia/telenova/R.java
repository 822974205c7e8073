package com.evvitia.telenova;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int altri_video = 2131886121;
        public static final int annulla = 2131886123;
        public static final int app_name = 2131886124;
        public static final int attenzione = 2131886126;
        public static final int chi_siamo = 2131886132;
        public static final int condividi = 2131886153;
        public static final int conferma_chiamata = 2131886154;
        public static final int contatti = 2131886155;
        public static final int default_web_client_id = 2131886157;
        public static final int descrizione_chi_siamo = 2131886158;
        public static final int descrizione_diretta = 2131886159;
        public static final int diretta_telenova = 2131886160;
        public static final int diretta_tv = 2131886161;
        public static final int emittente = 2131886162;
        public static final int gcm_defaultSenderId = 2131886168;
        public static final int goditi_programmi = 2131886170;
        public static final int google_api_key = 2131886171;
        public static final int google_app_id = 2131886172;
        public static final int google_crash_reporting_api_key = 2131886173;
        public static final int google_storage_bucket = 2131886174;
        public static final int home = 2131886176;
        public static final int in_riproduzione = 2131886178;
        public static final int info = 2131886179;
        public static final int lista_preferiti = 2131886181;
        public static final int mia_lista = 2131886219;
        public static final int milano = 2131886220;
        public static final int nessun_preferito = 2131886256;
        public static final int nessuna_connessione = 2131886257;
        public static final int nessunrisultato_ricerca = 2131886258;
        public static final int ok = 2131886259;
        public static final int preferiti = 2131886267;
        public static final int problemi_contenuto = 2131886268;
        public static final int project_id = 2131886269;
        public static final int ricerca_programmi = 2131886270;
        public static final int rimuovere_preferito = 2131886271;
        public static final int rimuovi_preferiti = 2131886272;
        public static final int riprova = 2131886273;
        public static final int share_text = 2131886275;
        public static final int share_using = 2131886276;
        public static final int telenova = 2131886280;
        public static final int televisione_famiglia = 2131886281;
        public static final int text_indirizzo = 2131886282;
        public static final int text_mail = 2131886283;
        public static final int text_telefono = 2131886284;
        public static final int title_azienda = 2131886285;
        public static final int title_indirizzo = 2131886286;
        public static final int title_mail = 2131886287;
        public static final int title_telefono = 2131886288;
        public static final int tv_gruppo = 2131886289;
        public static final int ultimi_video = 2131886290;
        public static final int video = 2131886291;
        public static final int video_pubblicati = 2131886292;

        private string() {
        }
    }

    public static final class raw {
        public static final int google_style = 2131820544;

        private raw() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951624;
        public static final int AppTheme_NoActionBar = 2131951625;
        public static final int AppTheme_NoStatusBar = 2131951626;
        public static final int MyButton = 2131951885;
        public static final int Theme_Telenova = 2131952115;

        private style() {
        }
    }

    public static final class mipmap {
        public static final int bg_splash = 2131689472;
        public static final int foreground_top_home = 2131689473;
        public static final int ic_launcher = 2131689474;
        public static final int ic_launcher_background = 2131689475;
        public static final int ic_launcher_round = 2131689476;
        public static final int icon_azienda = 2131689477;
        public static final int icon_back = 2131689478;
        public static final int icon_calendar = 2131689479;
        public static final int icon_calendar_b = 2131689480;
        public static final int icon_chi_siamo = 2131689481;
        public static final int icon_delete = 2131689482;
        public static final int icon_episodi = 2131689483;
        public static final int icon_facebook = 2131689484;
        public static final int icon_home = 2131689485;
        public static final int icon_indirizzo = 2131689486;
        public static final int icon_instagram = 2131689487;
        public static final int icon_link_t = 2131689488;
        public static final int icon_lista_preferiti = 2131689489;
        public static final int icon_mail = 2131689490;
        public static final int icon_marker = 2131689491;
        public static final int icon_menu = 2131689492;
        public static final int icon_play_video = 2131689493;
        public static final int icon_play_video_t = 2131689494;
        public static final int icon_preferiti = 2131689495;
        public static final int icon_preferiti_full = 2131689496;
        public static final int icon_search = 2131689497;
        public static final int icon_share = 2131689498;
        public static final int icon_telefono = 2131689499;
        public static final int img_top_chi_siamo = 2131689500;
        public static final int logo_dynamictv = 2131689501;
        public static final int logo_san_paolo = 2131689502;
        public static final int logo_telenova_w = 2131689503;

        private mipmap() {
        }
    }

    public static final class layout {
        public static final int act_chi_siamo = 2131558428;
        public static final int act_dettaglio_programma = 2131558429;
        public static final int act_diretta = 2131558430;
        public static final int act_lista_preferiti = 2131558431;
        public static final int act_main = 2131558432;
        public static final int act_search = 2131558433;
        public static final int act_splash = 2131558434;
        public static final int activity_main = 2131558435;
        public static final int drawer = 2131558453;
        public static final int fragment_map = 2131558454;
        public static final int item_banner = 2131558455;
        public static final int item_categoria = 2131558456;
        public static final int item_drawer = 2131558457;
        public static final int item_programma = 2131558458;
        public static final int item_programmi_preferiti = 2131558459;
        public static final int item_slider = 2131558460;
        public static final int item_suggerimento = 2131558461;
        public static final int item_video = 2131558462;
        public static final int item_video_programma = 2131558463;
        public static final int rel_loading = 2131558531;

        private layout() {
        }
    }

    public static final class id {
        public static final int btn_facebook = 2131361902;
        public static final int btn_instagram = 2131361903;
        public static final int card_map = 2131361908;
        public static final int cns_top_home = 2131361932;
        public static final int crd_diretta = 2131361944;
        public static final int crd_img_programma = 2131361945;
        public static final int crd_immagine = 2131361946;
        public static final int crd_programma = 2131361947;
        public static final int dots_indicator = 2131361974;
        public static final int drawer_layout = 2131361983;
        public static final int edt_search = 2131361990;
        public static final int google_map = 2131362020;
        public static final int home = 2131362029;
        public static final int hor_programmi = 2131362032;
        public static final int hor_video = 2131362033;
        public static final int icon_back = 2131362037;
        public static final int icon_menu = 2131362039;
        public static final int icon_search = 2131362041;
        public static final int image = 2131362045;
        public static final int img_azienda = 2131362046;
        public static final int img_banner = 2131362047;
        public static final int img_calendar = 2131362048;
        public static final int img_chi_siamo = 2131362049;
        public static final int img_close = 2131362050;
        public static final int img_delete = 2131362051;
        public static final int img_delete_text = 2131362052;
        public static final int img_dots = 2131362053;
        public static final int img_episodi = 2131362054;
        public static final int img_home = 2131362055;
        public static final int img_indirizzo = 2131362056;
        public static final int img_link = 2131362057;
        public static final int img_lista_preferiti = 2131362058;
        public static final int img_logo = 2131362059;
        public static final int img_logo_delfino = 2131362060;
        public static final int img_mail = 2131362061;
        public static final int img_play = 2131362062;
        public static final int img_preferiti = 2131362063;
        public static final int img_programma = 2131362064;
        public static final int img_share = 2131362065;
        public static final int img_slider = 2131362066;
        public static final int img_telefono = 2131362067;
        public static final int img_top = 2131362068;
        public static final int img_video = 2131362069;
        public static final int lin_diretta = 2131362091;
        public static final int lin_info = 2131362092;
        public static final int lin_programmi = 2131362093;
        public static final int lin_video = 2131362094;
        public static final int map_info = 2131362101;
        public static final int progress_view = 2131362203;
        public static final int rec_banner = 2131362206;
        public static final int rec_categorie = 2131362207;
        public static final int rec_programmi = 2131362208;
        public static final int rec_search = 2131362209;
        public static final int rec_suggerimenti = 2131362210;
        public static final int rec_suggerimento = 2131362211;
        public static final int rel_azienda = 2131362213;
        public static final int rel_chi_siamo = 2131362214;
        public static final int rel_container = 2131362215;
        public static final int rel_delete = 2131362216;
        public static final int rel_drawer = 2131362217;
        public static final int rel_home = 2131362218;
        public static final int rel_img_programma = 2131362219;
        public static final int rel_immagine = 2131362220;
        public static final int rel_indirizzo = 2131362221;
        public static final int rel_lista_preferiti = 2131362222;
        public static final int rel_loading = 2131362223;
        public static final int rel_mail = 2131362224;
        public static final int rel_main = 2131362225;
        public static final int rel_nav_bar = 2131362226;
        public static final int rel_parent = 2131362227;
        public static final int rel_preferiti = 2131362228;
        public static final int rel_search = 2131362229;
        public static final int rel_share = 2131362230;
        public static final int rel_telefono = 2131362231;
        public static final int rel_top = 2131362232;
        public static final int rel_video = 2131362233;
        public static final int scroll_dettaglio_programma = 2131362252;
        public static final int scroll_home = 2131362253;
        public static final int top_text = 2131362363;
        public static final int txt_anno = 2131362373;
        public static final int txt_categoria = 2131362374;
        public static final int txt_contatti = 2131362375;
        public static final int txt_data = 2131362376;
        public static final int txt_delete = 2131362377;
        public static final int txt_descrizione = 2131362378;
        public static final int txt_episodi = 2131362379;
        public static final int txt_goditi_programmi = 2131362380;
        public static final int txt_in_riproduzione = 2131362381;
        public static final int txt_mia_lista = 2131362382;
        public static final int txt_milano = 2131362383;
        public static final int txt_nessun_preferito = 2131362384;
        public static final int txt_nessun_risultato = 2131362385;
        public static final int txt_potrebbe_interessare = 2131362386;
        public static final int txt_preferiti = 2131362387;
        public static final int txt_share = 2131362388;
        public static final int txt_televisione_famiglia = 2131362389;
        public static final int txt_testo = 2131362390;
        public static final int txt_text = 2131362391;
        public static final int txt_titolo = 2131362392;
        public static final int txt_video = 2131362393;
        public static final int vid_video = 2131362400;
        public static final int view_above_video = 2131362401;
        public static final int viewpager_top_home = 2131362407;

        private id() {
        }
    }

    public static final class drawable {
        public static final int background_pescara = 2131230808;
        public static final int bg_edit_text = 2131230809;
        public static final int bg_gradient_blue = 2131230810;
        public static final int bg_gradient_trasp_blue = 2131230811;
        public static final int bg_page = 2131230812;
        public static final int bg_radius_10 = 2131230813;
        public static final int bg_radius_3 = 2131230814;
        public static final int exit_fullscreen = 2131230849;
        public static final int fullscreen = 2131230850;
        public static final int ic_launcher_background = 2131230855;
        public static final int ic_launcher_foreground = 2131230856;
        public static final int icon_cancel = 2131230861;
        public static final int icon_close = 2131230862;
        public static final int icon_dots = 2131230863;
        public static final int icon_x = 2131230864;
        public static final int no_img = 2131230912;

        private drawable() {
        }
    }

    public static final class color {
        public static final int bg_box = 2131099681;
        public static final int bg_top_bar = 2131099682;
        public static final int black = 2131099683;
        public static final int colorPrimary = 2131099697;
        public static final int colorPrimary80 = 2131099698;
        public static final int colorSecondary = 2131099699;
        public static final int gray_c4 = 2131099758;
        public static final int lightBlue = 2131099761;
        public static final int lightBlueText = 2131099762;
        public static final int light_gray = 2131099763;
        public static final int purple_200 = 2131099869;
        public static final int purple_500 = 2131099870;
        public static final int purple_700 = 2131099871;
        public static final int red = 2131099873;
        public static final int teal_200 = 2131099886;
        public static final int teal_700 = 2131099887;
        public static final int white = 2131099892;

        private color() {
        }
    }

    public static final class font {
        public static final int roboto_black = 2131296256;
        public static final int roboto_medium = 2131296257;
        public static final int roboto_regular = 2131296258;
        public static final int sauce_grotesk_black = 2131296259;
        public static final int sauce_grotesk_bold = 2131296260;
        public static final int sauce_grotesk_extrabold = 2131296261;
        public static final int sauce_grotesk_light = 2131296262;
        public static final int sauce_grotesk_medium = 2131296263;
        public static final int sauce_grotesk_regular = 2131296264;
        public static final int sauce_grotesk_semibold = 2131296265;
        public static final int sourcesans3_regular = 2131296266;
        public static final int sourcesans3_semibold = 2131296267;

        private font() {
        }
    }
}
