package com.hm.op.mf_app;

public final class R
{

	public static final class anim
	{

		public static final int dd_mask_in = 2130968576;

		public static final int dd_mask_out = 2130968577;

		public static final int dd_menu_in = 2130968578;

		public static final int dd_menu_out = 2130968579;

		public static final int push_bottom_in = 2130968580;

		public static final int push_bottom_out = 2130968581;

		public static final int reverse_anim = 2130968582;

		public static final int rotating = 2130968583;

	}
	
	public static final class drawable
	{
		
		public static final int a_line = 2130837504;
	
		public static final int about_button_normal = 2130837505;
		
		public static final int about_button_pressed = 2130837506;
	
		public static final int arrow_down = 2130837507;
	
		public static final int arrow_right = 2130837508;
	
		public static final int arrow_up = 2130837509;
	
		public static final int back_left = 2130837510;
	
		public static final int back_right = 2130837511;
		
		public static final int backgroud = 2130837512;
	
		public static final int bg_bukexuan = 2130837513;
	
		public static final int bg_gray = 2130837514;
	
		public static final int bg_q = 2130837515;
	
		public static final int bg_red = 2130837516;
	
		public static final int bg_star_photo_mask = 2130837517;
		
		public static final int bg_weixuan = 2130837518;
		
		public static final int bg_yellow = 2130837519;
	
		public static final int bg_yixuan = 2130837520;
		
		public static final int bill = 2130837521;
		
		public static final int border = 2130837522;
		
		public static final int btn_call = 2130837523;
		
		public static final int btn_call_big = 2130837524;
		
		public static final int btn_default_small = 2130837525;
		
		public static final int btn_default_small_normal = 2130837526;
	
		public static final int btn_default_small_normal_disable = 2130837527;
	
		public static final int btn_default_small_pressed = 2130837528;
	
		public static final int btn_dianxuan = 2130837529;
	
		public static final int btn_fatie = 2130837530;
	
		public static final int btn_gm = 2130837531;
	
		public static final int btn_item = 2130837532;
		
		public static final int btn_login = 2130837533;
	
		public static final int btn_lq = 2130837534;
	
		public static final int btn_menu = 2130837535;
	
		public static final int btn_nav_drag_down_normal = 2130837536;
	
		public static final int btn_nav_drag_down_pressed = 2130837537;
	
		public static final int btn_poi_search_normal = 2130837538;
	
		public static final int btn_pressed = 2130837539;
	
		public static final int btn_style_alert_dialog_background = 2130837540;
	
		public static final int btn_style_alert_dialog_button = 2130837541;
	
		public static final int btn_style_alert_dialog_button_normal = 2130837542;
	
		public static final int btn_style_alert_dialog_button_pressed = 2130837543;
	
		public static final int btn_style_alert_dialog_cancel = 2130837544;
	
		public static final int btn_style_alert_dialog_cancel_normal = 2130837545;
	
		public static final int btn_style_alert_dialog_special = 2130837546;
	
		public static final int btn_style_alert_dialog_special_normal = 2130837547;
	
		public static final int btn_style_alert_dialog_special_pressed = 2130837548;
	
		public static final int btn_ylq = 2130837549;
	
		public static final int butten_pressed = 2130837550;

		public static final int butten_unpress = 2130837551;
		
		public static final int call = 2130837552;
		
		public static final int call_big = 2130837553;
	
		public static final int call_big_hour = 2130837554;
	
		public static final int call_hour = 2130837555;
		
		public static final int check_bg = 2130837556;
		
		public static final int checkbox_default = 2130837557;
		
		public static final int checkbox_selected = 2130837558;
		
		public static final int color_select_black = 2130837559;
	
		public static final int color_select_jin = 2130837560;
	
		public static final int color_select_red = 2130837561;
		
		public static final int color_select_white = 2130837562;
	
		public static final int color_select_yellow = 2130837563;
	
		public static final int color_select_zs = 2130837564;
	
		public static final int color_select_zt = 2130837565;
		
		public static final int common_icon_arrow_right = 2130837566;
		
		public static final int cz_logo_ico = 2130837567;
		
		public static final int czoa_login_bnt = 2130837568;
		
		public static final int czoa_logo = 2130837569;
	
		public static final int daifukuan = 2130837570;
	
		public static final int daipingjia = 2130837571;
	
		public static final int dark_dot = 2130837572;
	
		public static final int dianping = 2130837573;
		
		public static final int dianxuan = 2130837574;
		
		public static final int dianxuanhour = 2130837575;
		
		public static final int divider = 2130837576;
		
		public static final int dot = 2130837577;
		
		public static final int downarrow = 2130837578;
		
		public static final int drop_down_checked = 2130837579;
		
		public static final int drop_down_selected_icon = 2130837580;
		
		public static final int drop_down_unselected_icon = 2130837581;
		
		public static final int edit = 2130837582;
		
		public static final int edit_bg = 2130837583;
	
		public static final int edit_text = 2130837584;
	
		public static final int edt_delete_btn_bg = 2130837585;
	
		public static final int end = 2130837586;
	
		public static final int faner = 2130837587;
	
		public static final int faner_hour = 2130837588;
		
		public static final int fukuan = 2130837589;
	
		public static final int guide_350_01 = 2130837590;
	
		public static final int guide_350_02 = 2130837591;
	
		public static final int guide_350_03 = 2130837592;
	
		public static final int guide_350_04 = 2130837593;
		
		public static final int gywm = 2130837594;
	
		public static final int head = 2130837595;
	
		public static final int head_bg = 2130837596;
	
		public static final int huiyuan = 2130837597;
	
		public static final int iad = 2130837598;
		
		public static final int ic_att_picture = 2130837599;
		
		public static final int ic_richpush_actionbar_back = 2130837600;
		
		public static final int ic_richpush_actionbar_divider = 2130837601;
		
		public static final int ico_ad_bg = 2130837602;
		
		public static final int ico_search = 2130837603;
		
		public static final int icon = 2130837604;
		
		public static final int img_5 = 2130837605;
		
		public static final int img_down = 2130837606;
	
		public static final int img_fx = 2130837607;
	
		public static final int img_gm = 2130837608;
	
		public static final int img_head = 2130837609;
	
		public static final int img_hyk = 2130837610;
		
		public static final int img_mjmz = 2130837611;
		
		public static final int img_mrmf = 2130837612;
	
		public static final int img_mtsx = 2130837613;
	
		public static final int img_send = 2130837614;
	
		public static final int img_wx = 2130837615;
	
		public static final int img_ylzx = 2130837616;
		
		public static final int img_ysbj = 2130837617;
		
		public static final int img_zfb = 2130837618;
		
		public static final int index_icon_color_selector = 2130837619;
		
		public static final int info_ico = 2130837620;
		
		public static final int input = 2130837621;
		
		public static final int item_select_off = 2130837622;
		
		public static final int item_select_on = 2130837623;
		
		public static final int line_new = 2130837624;
		
		public static final int line_xu = 2130837625;
		
		public static final int liulanjilu = 2130837626;
		
		public static final int load_failed = 2130837627;
	
		public static final int load_succeed = 2130837628;
	
		public static final int loading = 2130837629;
	
		public static final int loading_bg = 2130837630;
	
		public static final int location = 2130837631;
	
		public static final int location_marker = 2130837632;
	
		public static final int log_btn = 2130837633;
	
		public static final int log_btn_hor = 2130837634;
	
		public static final int login_bg = 2130837635;
		
		public static final int lq = 2130837636;
		
		public static final int map_point_1 = 2130837637;
	
		public static final int member_bottom = 2130837638;
	
		public static final int member_center = 2130837639;
	
		public static final int member_top = 2130837640;
		
		public static final int mki_ico1 = 2130837641;
		
		public static final int mki_ico2 = 2130837642;
		
		public static final int mki_ico3 = 2130837643;
		
		public static final int mki_ico4 = 2130837644;
		
		public static final int mki_ico5 = 2130837645;
		
		public static final int mki_ico6 = 2130837646;
		
		public static final int mki_ico7 = 2130837647;
		
		public static final int mki_ico8 = 2130837648;
		
		public static final int mode_driving = 2130837649;
		
		public static final int mode_driving_focused = 2130837650;
		
		public static final int mode_driving_off = 2130837651;
		
		public static final int mode_driving_on = 2130837652;
		
		public static final int mode_transit = 2130837653;
		
		public static final int mode_transit_focused = 2130837654;
		
		public static final int mode_transit_off = 2130837655;
		
		public static final int mode_transit_on = 2130837656;
		
		public static final int mode_walk = 2130837657;
		
		public static final int mode_walk_focused = 2130837658;
		
		public static final int mode_walk_off = 2130837659;
		
		public static final int mode_walk_on = 2130837660;
	
		public static final int msg_wd = 2130837661;
		
		public static final int msg_yd = 2130837662;
		
		public static final int msp_demo_title = 2130837663;
		
		public static final int msp_demo_title_bg = 2130837664;
		
		public static final int msp_icon = 2130837665;
		
		public static final int my_color_select = 2130837666;
		
		public static final int no_bg_new = 2130837667;
		
		public static final int no_img_new = 2130837668;
		
		public static final int not_bg = 2130837669;
		
		public static final int ok_bg = 2130837670;
		
		public static final int phone_add = 2130837671;
	
		public static final int phone_del = 2130837672;
	
		public static final int pl_bg = 2130837673;
		
		public static final int pl_img = 2130837674;
	
		public static final int point = 2130837675;
	
		public static final int pressednooutborder = 2130837676;
	
		public static final int progress_draw = 2130837677;
	
		public static final int qrcode_scan_line = 2130837678;
		
		public static final int radio_arrow = 2130837679;
	
		public static final int radio_faner = 2130837680;
	
		public static final int radio_index = 2130837681;
	
		public static final int radio_left = 2130837682;
	
		public static final int radio_qz = 2130837683;
	
		public static final int radio_right = 2130837684;
	
		public static final int radio_sel = 2130837685;
		
		public static final int radio_wd = 2130837686;
		
		public static final int radio_ywyj = 2130837687;
		
		public static final int radio_yy = 2130837688;
		
		public static final int rating_yellow = 2130837689;
		
		public static final int refresh_failed = 2130837690;
		
		public static final int refresh_succeed = 2130837691;
		
		public static final int refreshing = 2130837692;
		
		public static final int register_bg = 2130837693;
		
		public static final int richpush_btn_selector = 2130837694;
		
		public static final int search = 2130837695;
	
		public static final int search_map_selector = 2130837696;
		
		public static final int search_spinner_bg = 2130837697;
		
		public static final int setting = 2130837698;
		
		public static final int shop_ico1 = 2130837699;
		
		public static final int shop_ico2 = 2130837700;
	
		public static final int shop_ico3 = 2130837701;
		
		public static final int shop_ico4 = 2130837702;
		
		public static final int shop_ico5 = 2130837703;
		
		public static final int sp_sel_defort = 2130837704;
	
		public static final int sp_sel_for = 2130837705;
	
		public static final int spinner_selector = 2130837706;
	
		public static final int splash = 2130837707;
		
		public static final int start = 2130837708;
	
		public static final int startborder = 2130837709;
	
		public static final int suo = 2130837710;
	
		public static final int tab_index = 2130837711;
		
		public static final int tab_index_hour = 2130837712;
	
		public static final int tab_left_hour = 2130837713;
	
		public static final int tab_left_not = 2130837714;
	
		public static final int tab_qz = 2130837715;
		
		public static final int tab_qz_hour = 2130837716;
		
		public static final int tab_right_hour = 2130837717;
	
		public static final int tab_right_not = 2130837718;
		
		public static final int tab_selector_yuan = 2130837719;
		
		public static final int tab_wd = 2130837720;
	
		public static final int tab_wd_hour = 2130837721;
		
		public static final int tab_yuan = 2130837722;
	
		public static final int tab_yuan_hour = 2130837723;
	
		public static final int tab_ywyj_hour = 2130837724;
		
		public static final int tab_ywyj_not = 2130837725;
		
		public static final int tab_yy = 2130837726;
		
		public static final int tab_yy_hour = 2130837727;
		
		public static final int tb_munion_icon = 2130837728;
		
		public static final int tb_munion_item_selector = 2130837729;
		
		public static final int test = 2130837730;
	
		public static final int textview_bg = 2130837731;
	
		public static final int top_dw = 2130837732;
	
		public static final int top_msg = 2130837733;
		
		public static final int tuikuan = 2130837734;
	
		public static final int umeng_common_gradient_green = 2130837735;
		
		public static final int umeng_common_gradient_orange = 2130837736;
		
		public static final int umeng_common_gradient_red = 2130837737;
		
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130837738;
		
		public static final int umeng_update_btn_check_off_holo_light = 2130837739;
		
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130837740;
		
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130837741;
		
		public static final int umeng_update_btn_check_on_holo_light = 2130837742;
		
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130837743;
		
		public static final int umeng_update_button_cancel_bg_focused = 2130837744;
		
		public static final int umeng_update_button_cancel_bg_normal = 2130837745;
		
		public static final int umeng_update_button_cancel_bg_selector = 2130837746;
		
		public static final int umeng_update_button_cancel_bg_tap = 2130837747;
		
		public static final int umeng_update_button_check_selector = 2130837748;
		
		public static final int umeng_update_button_close_bg_selector = 2130837749;
		
		public static final int umeng_update_button_ok_bg_focused = 2130837750;
		
		public static final int umeng_update_button_ok_bg_normal = 2130837751;
		
		public static final int umeng_update_button_ok_bg_selector = 2130837752;
		
		public static final int umeng_update_button_ok_bg_tap = 2130837753;
		
		public static final int umeng_update_close_bg_normal = 2130837754;
		
		public static final int umeng_update_close_bg_tap = 2130837755;
		
		public static final int umeng_update_dialog_bg = 2130837756;
		
		public static final int umeng_update_title_bg = 2130837757;
		
		public static final int umeng_update_wifi_disable = 2130837758;
		
		public static final int uncheck_bg = 2130837759;
		
		public static final int user = 2130837760;
	
		public static final int user_login = 2130837761;
		
		public static final int way = 2130837762;
		
		public static final int whats_new_start_btn = 2130837763;
		
		public static final int white_dot = 2130837764;
	
		public static final int white_menu = 2130837765;
		
		public static final int white_menu_back = 2130837766;
		
		public static final int white_menu_ok = 2130837767;
	
		public static final int whiteborder = 2130837768;
	
		public static final int whitedownborder = 2130837769;
	
		public static final int whitenooutborder = 2130837770;
	
		public static final int wihte_menu_refresh = 2130837771;
	
		public static final int wirte_back = 2130837772;
	
		public static final int wirter_icon_color_selector = 2130837773;
		
		public static final int xgmm = 2130837774;
		
		public static final int xin = 2130837775;
		
		public static final int xing_all = 2130837776;
		
		public static final int xing_ban = 2130837777;
		
		public static final int xing_no = 2130837778;
		
		public static final int xlistview_arrow = 2130837779;
		
		public static final int xlistview_up = 2130837780;
		
		public static final int yes_bg = 2130837781;
		
		public static final int ygm = 2130837782;
	
		public static final int yh01 = 2130837783;
	
		public static final int yh02 = 2130837784;
		
		public static final int yinying = 2130837785;
		
		public static final int youhui = 2130837786;
		
		public static final int yuyue = 2130837787;
		
		public static final int yzm = 2130837788;
	
		public static final int zan = 2130837789;
	
		public static final int zan_big = 2130837790;
	
		public static final int zan_lv = 2130837791;
	
		public static final int zt_color_wirter_selector = 2130837792;
	
		public static final int greend = 2130837793;
	
		public static final int recommend_text_color = 2130837794;
	
		public static final int transparent = 2130837795;
	
		public static final int red = 2130837796;
	
		public static final int blue = 2130837797;
	
		public static final int green = 2130837798;
	
		public static final int yellow= 2130837799;
	
		public static final int white = 2130837800;
	
		public static final int black = 2130837801;
	
		public static final int orange = 2130837802;
	
		public static final int screen_background_black = 2130837803;
	
		public static final int translucent_background = 2130837804;
	
		public static final int transparent_background = 2130837805;
	
	}
	
	public static final class array
	{
		
		public static final int preference_values_tts_role = 2131361792;
	
	}
	
	public static final class attr
	{
		
	    public static final int ddunderlineColor = 0x7f010000;

	    public static final int dddividerColor = 0x7f010001;

	    public static final int ddtextSelectedColor = 0x7f010002;

	    public static final int ddtextUnselectedColor = 0x7f010003;

	    public static final int ddmenuBackgroundColor = 0x7f010004;

	    public static final int ddmaskColor = 0x7f010005;

	    public static final int ddmenuTextSize = 0x7f010006;

	    public static final int ddmenuSelectedIcon = 0x7f010007;

	    public static final int ddmenuUnselectedIcon = 0x7f010008;
		
		public static final int foldNumber = 2130771981;
	
		public static final int rightPadding = 2130771980;
		
		public static final int dividerWidth = 0x7f01000b;

	    public static final int border_width = 0x7f010009;

	    public static final int border_color = 0x7f01000a;
		
		public static final int drag_edge = 0x7f010016;
	
		public static final int show_mode = 0x7f010017;
		
		public static final int gif = 0x7f010018;
	
		public static final int paused = 0x7f010019;
		 
	    public static final int riv_corner_radius = 0x7f01000e;

	    public static final int riv_border_width = 0x7f01000f;

	    public static final int riv_border_color = 0x7f010010;

	    public static final int riv_mutate_background = 0x7f010011;

	    public static final int riv_oval = 0x7f010012;

	    public static final int riv_tile_mode = 0x7f010013;

	    public static final int riv_tile_mode_x = 0x7f010014;
	
	    public static final int riv_tile_mode_y = 0x7f010015;
	    
	    public static final int gifViewStyle = 0x7f01001a;
		
	}
	
	public static final class color
	{
		
		public static final int navpage = 2131165184;
	
		public static final int backgroundColor = 2131165185;
	
		public static final int backgroundColorPress = 2131165186;
	
		public static final int color_ccancul = 2131165187;
		
		public static final int color_commint = 2131165188;
		
		public static final int color_one = 2131165189;
		
		public static final int color_two = 2131165190;
		
		public static final int color_three = 2131165191;
		
		public static final int color_four = 2131165192;
		
		public static final int color_five = 2131165193;
		
		public static final int color_six = 2131165194;
	
		public static final int jk_three = 2131165195;
	
		public static final int jk_four = 2131165196;
	
		public static final int pm = 2131165197;
		
		public static final int result_view= 2131165198;
		
		public static final int viewfinder_mask = 2131165199;
	
		public static final int possible_result_points = 2131165200;
		
		public static final int txt_color = 2131165201;
		
		public static final int bg_color = 2131165202;
	
		public static final int viewfinder_frame = 2131165203;
		
		public static final int viewfinder_laser = 2131165204;
		
		public static final int zt_color = 2131165205;
	
		public static final int zt_lc_color = 2131165206;
	
		public static final int zt_color_not_bour = 2131165207;
	
		public static final int top_color = 2131165208;
	
		public static final int item = 2131165209;
	
		public static final int item_hour = 2131165210;
	
		public static final int layout_hour = 2131165211;
	
		public static final int bg_line = 2131165212;
	
		public static final int index_buttom = 2131165213;
		
		public static final int transparent_background = 2131165214;
	
		public static final int btn_bg_color = 2131165215;
	
		public static final int commonbutton_bg_selected_color = 2131165216;
	
		public static final int commonbutton_bg_color = 2131165217;
		
		public static final int tab_a_label_bg = 2131165218;
	
		public static final int whiteex = 2131165219;
	
		public static final int color_blue = 2131165220;
		
		public static final int color_lan = 2131165221;
		
		public static final int menu_bg = 2131165222;
	
		public static final int grid_color = 2131165223;
	
		public static final int vh_numcolor = 2131165224;
	
		public static final int vh_linecolor = 2131165225;
	
		public static final int line_color = 2131165226;
	
		public static final int line_color_two = 2131165227;
	
		public static final int drop_down_selected = 2131165228;
	
		public static final int drop_down_unselected = 2131165229;
		
		public static final int mask_color = 2131165230;
	
		public static final int check_bg = 2131165231;
	
		public static final int un_press_color = 2131165232;
	
		public static final int tabitem_selecte_color = 2131165233;
	
		public static final int not = 2131165234;
		
		public static final int yes = 2131165235;
	
		public static final int yellow = 2131165236;
	
		public static final int jin = 2131165237;
	
		public static final int tabitem_default_color = 2131165238;
	
		public static final int specifytitelcolor = 2131165239;
		
		public static final int specifymaintitelcolor = 2131165240;
	
		public static final int transparent = 2131165241;
	
		public static final int selectorbar_select = 2131165242;
	
		public static final int selectorbar_normal = 2131165243;
		
		public static final int zt_not = 2131165244;
	
		public static final int monery_color = 2131165245;
	
		public static final int light = 2131165246;
	
		public static final int owncenter_color = 2131165247;
	
		public static final int solid_red = 2131165248;
	
		public static final int solid_blue = 2131165249;
		
		public static final int solid_green = 2131165250;
	
		public static final int solid_yellow = 2131165251;
	
		public static final int solid_white = 2131165252;
		
		public static final int light_sky_blue = 2131165253;
	
		public static final int light_gray = 2131165254;
	
		public static final int light_orange = 2131165255;
	
		public static final int gray = 2131165256;
	
		public static final int warning = 2131165257;
	
		public static final int solid_gray = 2131165258;
	
		public static final int dark_gary = 2131165259;
		
		public static final int solid_orange = 2131165260;
	
		public static final int dark_red = 2131165261;
		
		public static final int localsearchfilebg = 2131165262;
	
		public static final int hotsinger_text_color = 2131165263;
	
		public static final int my_color = 2131165264;
		
		public static final int zi_color = 2131165265;
		
		public static final int white = 2131165266;
	
		public static final int grey = 2131165267;
		
		public static final int black = 2131165268;
	
		public static final int darkgrey = 2131165269;
		
		public static final int red = 2131165270;
		
		public static final int darkyellow = 2131165271;
	
		public static final int tb_munion_item_force = 2131165272;
	
	}
	
	public static final class dimen
	{
		
		public static final int activity_horizontal_margin = 2131230755;
	
		public static final int activity_vertical_margin = 2131230756;
	
		public static final int banquan = 2131230720;
		
		public static final int big_big = 2131230752;
		
		public static final int big_img_width = 2131230733;
	
		public static final int big_titlle = 2131230722;
		
		public static final int bigmenu_with = 2131230749;
		
		public static final int call_button_padding_left = 2131230742;
	
		public static final int call_button_padding_right = 2131230743;
	
		public static final int call_button_padding_vertical = 2131230741;
	
		public static final int common_tip_textsize = 2131230730;
	
		public static final int conten_middle = 2131230724;
	
		public static final int conten_middle_m = 2131230726;
		
		public static final int conten_middle_ok = 2131230725;
		
		public static final int conten_nomal = 2131230723;
		
		public static final int edit_content = 2131230728;
		
		public static final int field_margin_right = 2131230740;
	
		public static final int field_textsize = 2131230739;
	
		public static final int height_row_weixin = 2131230736;
	
		public static final int height_top_bar = 2131230734;
	
		public static final int image_thumbnail_size = 2131230745;
	
		public static final int image_thumbnail_spacing = 2131230746;
	
		public static final int img_head = 2131230731;
		
		public static final int img_head_little = 2131230732;
		
		public static final int little_pm = 2131230721;
	
		public static final int margin_chat_activity = 2131230738;
	
		public static final int menu_with = 2131230748;
		
		public static final int monery_size = 2131230754;
	
		public static final int navibar_button_height = 2131230765;
	
		public static final int navibar_edit_height = 2131230764;
	
		public static final int navibar_margin_left = 2131230759;
		
		public static final int navibar_margin_method = 2131230760;
	
		public static final int navibar_margin_right = 2131230758;
	
		public static final int navibar_margin_top = 2131230763;
		
		public static final int navibar_start_left = 2131230761;
	
		public static final int navibar_text_size = 2131230757;
	
		public static final int naviroute_navi_height = 2131230766;
		
		public static final int navisetting_margin_bottom = 2131230767;
		
		public static final int navisetting_subtext_size = 2131230768;
	
		public static final int padding_search_bar = 2131230735;
	
		public static final int paping = 2131230753;
	
		public static final int route_text_size = 2131230776;
	
		public static final int setting_margin_bottom = 2131230775;
	
		public static final int setting_margin_top = 2131230774;
	
		public static final int sidebar_text_size = 2131230744;
		
		public static final int size_avatar = 2131230737;
		
		public static final int start_content_font_size = 2131230762;
	
		public static final int title_top = 2131230729;
		
		public static final int titletext_size = 2131230769;
	
		public static final int top_button_height = 2131230747;
		
		public static final int txt_height = 2131230751;
		
		public static final int txt_width = 2131230750;
		
		public static final int with_text = 2131230727;
		
		public static final int margin_left = 2131230771;
	
		public static final int margin_right = 2131230770;
		
		public static final int margin_top = 2131230772;
	
		public static final int margin_bottom = 2131230773;
		
	}
	
	public static final class id
	{

		public static final int ListView_nav_search_list_poi = 2131100237;

		public static final int RelativeLayout_roadsearch_top = 2131100222;

		public static final int _1 = 2131099777;

		public static final int _1_ = 2131100200;

		public static final int _2 = 2131100203;

		public static final int _23 = 2131100206;

		public static final int _3 = 2131099825;

		public static final int _3_ = 2131099823;

		public static final int _4 = 2131099827;

		public static final int _5 = 2131099829;

		public static final int _6 = 2131099831;

		public static final int a = 2131100078;

		public static final int actionbarLayoutId = 2131100044;

		public static final int ad_image = 2131100255;

		public static final int app_logo = 2131099957;

		public static final int app_logo_province = 2131099958;

		public static final int app_name = 2131099959;

		public static final int app_name_title = 2131099956;

		public static final int app_need_size = 2131099962;

		public static final int app_progress = 2131099963;

		public static final int app_size = 2131099961;

		public static final int app_version = 2131099960;

		public static final int asdsdsss = 2131100116;

		public static final int asdsdsssss = 2131100119;

		public static final int auto_focus = 2131099657;

		public static final int autotextview_roadsearch_goals = 2131100230;

		public static final int autotextview_roadsearch_start = 2131100226;

		public static final int bottom = 2131099654;

		public static final int btn_cancel = 2131099776;

		public static final int btn_clear = 2131100240;

		public static final int btn_end_bd_search = 2131100229;

		public static final int btn_end_gd_search = 2131100228;

		public static final int btn_fresh = 2131099867;

		public static final int btn_goumai = 2131099927;

		public static final int btn_goumai_head = 2131099741;

		public static final int btn_layout = 2131100231;

		public static final int btn_login = 2131099677;

		public static final int btn_login_out_ = 2131100125;

		public static final int btn_lq = 2131100320;

		public static final int btn_more = 2131100030;

		public static final int btn_ok = 2131099846;

		public static final int btn_pick_photo = 2131099775;

		public static final int btn_pingjia = 2131099838;

		public static final int btn_pl = 2131099871;

		public static final int btn_qd = 2131100302;

		public static final int btn_qx = 2131100301;

		public static final int btn_qxyy = 2131100326;

		public static final int btn_register = 2131099678;

		public static final int btn_shengri = 2131100294;

		public static final int btn_sr = 2131100338;

		public static final int btn_sta_bd_search = 2131100225;

		public static final int btn_sta_gd_search = 2131100224;

		public static final int btn_take_photo = 2131099774;

		public static final int btn_update = 2131100137;

		public static final int btn_wydd = 2131100325;

		public static final int btn_xd = 2131100198;

		public static final int btn_yuyue = 2131099763;

		public static final int btn_zc = 2131100340;

		public static final int camera_group = 2131099708;

		public static final int cameranoradio = 2131099710;

		public static final int camerayesradio = 2131099709;

		public static final int ck_box = 2131100193;

		public static final int clamp = 2131099648;

		public static final int click_down = 2131099975;

		public static final int click_down_img = 2131099976;

		public static final int click_upload = 2131099964;

		public static final int close = 2131100003;

		public static final int custom_icon = 2131100305;

		public static final int customnavimap = 2131099693;

		public static final int d = 2131100167;

		public static final int dafk = 2131100084;

		public static final int day_night_group = 2131099695;

		public static final int dayratio = 2131099696;

		public static final int decode = 2131099658;

		public static final int decode_failed = 2131099659;

		public static final int decode_succeeded = 2131099660;

		public static final int deviation_group = 2131099698;

		public static final int deviationnoradio = 2131099700;

		public static final int deviationyesradio = 2131099699;

		public static final int down_click_linearLayout = 2131099970;

		public static final int downlaod_progress_horizontal = 2131100159;

		public static final int download_app_name = 2131100157;

		public static final int download_app_version = 2131100158;

		public static final int download_layout = 2131100153;

		public static final int dp = 2131100196;

		public static final int dropDownMenu = 2131099672;

		public static final int e_list = 2131100211;

		public static final int ed_content = 2131099869;

		public static final int ed_mm = 2131100335;

		public static final int ed_nc = 2131100336;

		public static final int ed_nicheng = 2131100295;

		public static final int ed_pwd = 2131100253;

		public static final int ed_qq = 2131100297;

		public static final int ed_qrmm = 2131100300;

		public static final int ed_sjh = 2131100334;

		public static final int ed_username = 2131099674;

		public static final int ed_userpwd = 2131099675;

		public static final int ed_weixin = 2131100296;

		public static final int ed_wx = 2131100339;

		public static final int ed_xingming = 2131100290;

		public static final int ed_xm = 2131100337;

		public static final int ed_xmm = 2131100299;

		public static final int ed_ysmm = 2131100298;

		public static final int edit = 2131100322;

		public static final int encode_failed = 2131099661;

		public static final int encode_succeeded = 2131099662;

		public static final int fds = 2131099887;

		public static final int fl_one_four = 2131100019;

		public static final int fl_one_one = 2131100016;

		public static final int fl_one_three = 2131100018;

		public static final int fl_one_two = 2131100017;

		public static final int fl_two_four = 2131100024;

		public static final int fl_two_one = 2131100021;

		public static final int fl_two_three = 2131100023;

		public static final int fl_two_two = 2131100022;

		public static final int fragment = 2131100175;

		public static final int fragment_container = 2131099686;

		public static final int galleryholder_gallery = 2131100303;

		public static final int galleryholder_tips = 2131100304;

		public static final int getui_big_bigtext_defaultView = 2131099924;

		public static final int getui_big_bigview_defaultView = 2131099923;

		public static final int getui_big_defaultView = 2131099915;

		public static final int getui_big_default_Content = 2131099914;

		public static final int getui_big_imageView_headsup = 2131099912;

		public static final int getui_big_imageView_headsup2 = 2131099907;

		public static final int getui_big_notification = 2131099919;

		public static final int getui_big_notification_content = 2131099922;

		public static final int getui_big_notification_date = 2131099917;

		public static final int getui_big_notification_icon = 2131099916;

		public static final int getui_big_notification_icon2 = 2131099918;

		public static final int getui_big_notification_title = 2131099920;

		public static final int getui_big_notification_title_center = 2131099921;

		public static final int getui_big_text_headsup = 2131099913;

		public static final int getui_bigview_banner = 2131099904;

		public static final int getui_bigview_expanded = 2131099903;

		public static final int getui_headsup_banner = 2131099906;

		public static final int getui_icon_headsup = 2131099908;

		public static final int getui_message_headsup = 2131099911;

		public static final int getui_notification__style2_title = 2131099897;

		public static final int getui_notification_bg = 2131099889;

		public static final int getui_notification_date = 2131099891;

		public static final int getui_notification_download_content = 2131099901;

		public static final int getui_notification_download_progressbar = 2131099902;

		public static final int getui_notification_headsup = 2131099905;

		public static final int getui_notification_icon = 2131099890;

		public static final int getui_notification_icon2 = 2131099892;

		public static final int getui_notification_style1 = 2131099893;

		public static final int getui_notification_style1_content = 2131099895;

		public static final int getui_notification_style1_title = 2131099894;

		public static final int getui_notification_style2 = 2131099896;

		public static final int getui_notification_style3 = 2131099898;

		public static final int getui_notification_style3_content = 2131099899;

		public static final int getui_notification_style4 = 2131099900;

		public static final int getui_time_headsup = 2131099910;

		public static final int getui_title_headsup = 2131099909;

		public static final int goodList = 2131099673;

		public static final int gou = 2131099930;

		public static final int grid = 2131099848;

		public static final int grid_file = 2131099881;

		public static final int grid_fl = 2131100209;

		public static final int grid_pl = 2131099886;

		public static final int grid_yhq = 2131100243;

		public static final int group_c = 2131100189;

		public static final int group_jf = 2131099854;

		public static final int group_yhq = 2131099850;

		public static final int gx = 2131100289;

		public static final int h5pay = 2131100174;

		public static final int head_view = 2131100212;

		public static final int hlvCustomList = 2131099792;

		public static final int home_page_show_gallery = 2131099754;

		public static final int hud_end_position_textview = 2131099758;

		public static final int hud_start_navi_button = 2131099759;

		public static final int hud_start_position_textview = 2131099757;

		public static final int hudview = 2131099756;

		public static final int i = 2131100082;

		public static final int im = 2131100262;

		public static final int imagebtn_roadsearch_daohang = 2131100236;

		public static final int imagebtn_roadsearch_endoption = 2131100227;

		public static final int imagebtn_roadsearch_search = 2131100235;

		public static final int imagebtn_roadsearch_startoption = 2131100223;

		public static final int imagebtn_roadsearch_tab_driving = 2131100233;

		public static final int imagebtn_roadsearch_tab_transit = 2131100232;

		public static final int imagebtn_roadsearch_tab_walk = 2131100234;

		public static final int img = 2131099866;

		public static final int imgRichpushBtnBack = 2131100045;

		public static final int imgView = 2131100046;

		public static final int img_btn_call = 2131099779;

		public static final int img_btn_call_dm = 2131099934;

		public static final int img_btn_left = 2131099715;

		public static final int img_btn_right = 2131099719;

		public static final int img_btn_send = 2131099873;

		public static final int img_file = 2131099870;

		public static final int img_head = 2131099819;

		public static final int img_location = 2131099785;

		public static final int img_menu_left = 2131100027;

		public static final int img_menu_righ = 2131100029;

		public static final int img_one_four = 2131100020;

		public static final int img_one_one = 2131099806;

		public static final int img_one_three = 2131099810;

		public static final int img_one_two = 2131099808;

		public static final int img_p = 2131099788;

		public static final int img_p_ = 2131099793;

		public static final int img_pa = 2131099799;

		public static final int img_phone = 2131100177;

		public static final int img_phone_del = 2131100178;

		public static final int img_splash = 2131100251;

		public static final int img_status = 2131100067;

		public static final int img_top_left = 2131100005;

		public static final int img_top_right = 2131100009;

		public static final int img_two_four = 2131100025;

		public static final int img_two_one = 2131099812;

		public static final int img_two_three = 2131099816;

		public static final int img_two_two = 2131099814;

		public static final int img_user = 2131099877;

		public static final int img_user_head = 2131100077;

		public static final int img_xin = 2131099782;

		public static final int indicator = 2131100217;

		public static final int ishuiyuan = 2131100098;

		public static final int iv_start_weibo = 2131100310;

		public static final int jam_group = 2131099701;

		public static final int jam_no_radio = 2131099703;

		public static final int jam_yes_radio = 2131099702;

		public static final int jcgx = 2131100121;

		public static final int kl = 2131100013;

		public static final int kll = 2131099833;

		public static final int klop = 2131099882;

		public static final int klp = 2131099932;

		public static final int klplp = 2131100179;

		public static final int klsdsfdsf = 2131099876;

		public static final int ko = 2131099740;

		public static final int kos = 2131099943;

		public static final int l = 2131099766;

		public static final int launch_product_query = 2131099663;

		public static final int lay_down = 2131099655;

		public static final int left = 2131099651;

		public static final int lik = 2131100048;

		public static final int line = 2131099685;

		public static final int line_ = 2131100052;

		public static final int line_1 = 2131100329;

		public static final int line_2 = 2131100331;

		public static final int liness = 2131099734;

		public static final int list = 2131099671;

		public static final int list_grid = 2131100210;

		public static final int list_search = 2131100242;

		public static final int list_view = 2131099944;

		public static final int list_yhq = 2131100245;

		public static final int lk = 2131099946;

		public static final int lk_top = 2131100270;

		public static final int lkp = 2131100218;

		public static final int ll = 2131099841;

		public static final int ll_gm = 2131099739;

		public static final int ll_gm_m = 2131099926;

		public static final int ll_hyk = 2131100063;

		public static final int ll_login_back = 2131100341;

		public static final int ll_main_top = 2131099721;

		public static final int ll_p = 2131099761;

		public static final int ll_sszx_1 = 2131100031;

		public static final int ll_sszx_2 = 2131100038;

		public static final int ll_wx = 2131100065;

		public static final int ll_zfb = 2131100064;

		public static final int llk = 2131100266;

		public static final int loading_icon = 2131100056;

		public static final int loading_text = 2131100060;

		public static final int loadmore_view = 2131100054;

		public static final int loadstate_iv = 2131100058;

		public static final int loadstate_tv = 2131100057;

		public static final int lp = 2131099764;

		public static final int lplp = 2131100330;

		public static final int lpsds = 2131100008;

		public static final int ls = 2131099949;

		public static final int ls_ = 2131100108;

		public static final int ls_ssss = 2131100122;

		public static final int lsa = 2131100102;

		public static final int lss = 2131100112;

		public static final int lsss = 2131100115;

		public static final int lsssss = 2131100118;

		public static final int m = 2131099762;

		public static final int m_background = 2131099955;

		public static final int main = 2131099868;

		public static final int main_parpent = 2131100309;

		public static final int main_start_complex_text = 2131099691;

		public static final int main_start_extend_text = 2131099690;

		public static final int main_start_hud_text = 2131099689;

		public static final int main_start_navi_text = 2131099688;

		public static final int main_start_route_text = 2131099687;

		public static final int manage_app = 2131099972;

		public static final int map = 2131099720;

		public static final int map_container = 2131099692;

		public static final int maybe = 2131099977;

		public static final int maybe_list = 2131099978;

		public static final int mirror = 2131099650;

		public static final int my_grid_view = 2131099772;

		public static final int my_img_view = 2131100068;

		public static final int mygridview = 2131099797;

		public static final int mygridview_pingjia = 2131099803;

		public static final int navi_driver_button = 2131099717;

		public static final int navi_end_edit = 2131099733;

		public static final int navi_end_image = 2131099732;

		public static final int navi_method_radiogroup = 2131099716;

		public static final int navi_navi_button = 2131099736;

		public static final int navi_route_button = 2131099735;

		public static final int navi_route_cost = 2131099749;

		public static final int navi_route_cost_after = 2131099750;

		public static final int navi_route_cost_before = 2131099748;

		public static final int navi_route_distance = 2131099746;

		public static final int navi_route_time = 2131099747;

		public static final int navi_start_edit = 2131099726;

		public static final int navi_strategy_edit = 2131099724;

		public static final int navi_theme_image = 2131099753;

		public static final int navi_theme_text = 2131099752;

		public static final int navi_walk_button = 2131099718;

		public static final int navi_way_edit = 2131099730;

		public static final int navi_way_image = 2131099729;

		public static final int naviendtext = 2131099731;

		public static final int navimiddletext = 2131099728;

		public static final int navistarttext = 2131099725;

		public static final int navistrategytext = 2131099723;

		public static final int next_time = 2131099974;

		public static final int nightradio = 2131099697;

		public static final int notificationPercent = 2131100168;

		public static final int notificationProgress = 2131100170;

		public static final int notificationTitle = 2131100169;

		public static final int notification_background = 2131100140;

		public static final int notification_diffsize = 2131100150;

		public static final int notification_fullsize = 2131100149;

		public static final int notification_icon = 2131100142;

		public static final int notification_layout = 2131100141;

		public static final int notification_name = 2131100146;

		public static final int notification_right = 2131100143;

		public static final int notification_right_left = 2131100144;

		public static final int notification_right_top_left = 2131100145;

		public static final int notification_right_under_left = 2131100148;

		public static final int notification_update_icon = 2131100151;

		public static final int notification_update_text = 2131100152;

		public static final int notification_version = 2131100147;

		public static final int ok = 2131099847;

		public static final int ol = 2131100053;

		public static final int one = 2131099834;

		public static final int one_one = 2131100014;

		public static final int online_user_list_item_textview = 2131100254;

		public static final int op = 2131100066;

		public static final int other_operation = 2131099971;

		public static final int p = 2131099874;

		public static final int pay = 2131100173;

		public static final int pl = 2131100321;

		public static final int pl_right = 2131099938;

		public static final int ploplpp = 2131099878;

		public static final int poiAddress = 2131100195;

		public static final int poiName = 2131100194;

		public static final int pop_layout = 2131099773;

		public static final int preview_view = 2131100061;

		public static final int product_price = 2131100172;

		public static final int product_subject = 2131100171;

		public static final int progress = 2131100219;

		public static final int progressBar1 = 2131100059;

		public static final int pull_icon = 2131100213;

		public static final int pull_out = 2131099656;

		public static final int pullup_icon = 2131100055;

		public static final int qia = 2131100093;

		public static final int qs = 2131100091;

		public static final int qsd = 2131100092;

		public static final int quit = 2131099664;

		public static final int r = 2131099770;

		public static final int ratingBar1 = 2131099940;

		public static final int ratingBar2 = 2131099929;

		public static final int ratingBar_fw = 2131100187;

		public static final int ratingBar_hj = 2131100185;

		public static final int ratingBar_ss = 2131100188;

		public static final int ratingBar_td = 2131100186;

		public static final int rb_c = 2131100192;

		public static final int rb_h = 2131100190;

		public static final int rb_index = 2131099680;

		public static final int rb_n = 2131099853;

		public static final int rb_n_jf = 2131099857;

		public static final int rb_nan = 2131100292;

		public static final int rb_nv = 2131100293;

		public static final int rb_qz = 2131099683;

		public static final int rb_wd = 2131099684;

		public static final int rb_wsw = 2131099851;

		public static final int rb_wsw_jf = 2131099855;

		public static final int rb_y = 2131099852;

		public static final int rb_y_jf = 2131099856;

		public static final int rb_yy = 2131099681;

		public static final int rb_z = 2131100191;

		public static final int rb_zx = 2131099682;

		public static final int rd_dcl = 2131100050;

		public static final int rd_ycl = 2131100051;

		public static final int rec_install1 = 2131099981;

		public static final int rec_install2 = 2131099987;

		public static final int rec_install3 = 2131099993;

		public static final int rec_install4 = 2131099999;

		public static final int recommend1 = 2131099984;

		public static final int recommend2 = 2131099990;

		public static final int recommend3 = 2131099996;

		public static final int recommend4 = 2131100002;

		public static final int recommend_lin1 = 2131099979;

		public static final int recommend_lin2 = 2131099985;

		public static final int recommend_lin3 = 2131099991;

		public static final int recommend_lin4 = 2131099997;

		public static final int recommend_logo1 = 2131099980;

		public static final int recommend_logo2 = 2131099986;

		public static final int recommend_logo3 = 2131099992;

		public static final int recommend_logo4 = 2131099998;

		public static final int recommend_pro1 = 2131099982;

		public static final int recommend_pro2 = 2131099988;

		public static final int recommend_pro3 = 2131099994;

		public static final int recommend_pro4 = 2131100000;

		public static final int refresh_hint = 2131100220;

		public static final int refresh_root = 2131100012;

		public static final int refresh_time = 2131100221;

		public static final int refreshing_icon = 2131100214;

		public static final int relativeLayout1 = 2131100166;

		public static final int repeat = 2131099649;

		public static final int restart_preview = 2131099665;

		public static final int return_scan_result = 2131099666;

		public static final int rg_tab = 2131099679;

		public static final int rg_xb = 2131100291;

		public static final int rg_yjx = 2131100049;

		public static final int right = 2131099652;

		public static final int rl_1 = 2131099875;

		public static final int rl_1_ = 2131100070;

		public static final int rl_2_ = 2131100072;

		public static final int rl_3_ = 2131100074;

		public static final int rl_bg = 2131099839;

		public static final int rl_bondn = 2131099872;

		public static final int rl_btn_all_bill = 2131100090;

		public static final int rl_btn_all_yuyue = 2131100080;

		public static final int rl_btn_gywm = 2131100117;

		public static final int rl_btn_left = 2131099765;

		public static final int rl_btn_looks = 2131100099;

		public static final int rl_btn_mannager_user = 2131100094;

		public static final int rl_btn_my_fenxiang = 2131100111;

		public static final int rl_btn_my_youhuiq = 2131100104;

		public static final int rl_btn_my_yzm = 2131100107;

		public static final int rl_btn_pinglun = 2131099798;

		public static final int rl_btn_right = 2131099768;

		public static final int rl_btn_setting = 2131100126;

		public static final int rl_btn_xgmm = 2131100114;

		public static final int rl_btn_yhq_list = 2131100101;

		public static final int rl_dfk = 2131100083;

		public static final int rl_dmyh = 2131100028;

		public static final int rl_dwc = 2131100086;

		public static final int rl_head = 2131100069;

		public static final int rl_head_p = 2131099818;

		public static final int rl_his = 2131100239;

		public static final int rl_hyk = 2131100199;

		public static final int rl_hykgl = 2131100097;

		public static final int rl_img_right = 2131099784;

		public static final int rl_jcgx = 2131100120;

		public static final int rl_menu = 2131100324;

		public static final int rl_menu_left = 2131100026;

		public static final int rl_more_zp = 2131100264;

		public static final int rl_my_info = 2131100076;

		public static final int rl_one_one = 2131099805;

		public static final int rl_one_three = 2131099809;

		public static final int rl_one_two = 2131099807;

		public static final int rl_p = 2131100176;

		public static final int rl_pj = 2131100265;

		public static final int rl_pl = 2131099885;

		public static final int rl_right = 2131100247;

		public static final int rl_sszx_menu_1 = 2131100036;

		public static final int rl_sszx_menu_2 = 2131100034;

		public static final int rl_sszx_menu_3 = 2131100032;

		public static final int rl_sszx_menu_4 = 2131100041;

		public static final int rl_sszx_menu_5 = 2131100039;

		public static final int rl_top = 2131100238;

		public static final int rl_top_left = 2131100004;

		public static final int rl_top_right = 2131100007;

		public static final int rl_top_search = 2131100011;

		public static final int rl_two_one = 2131099811;

		public static final int rl_two_three = 2131099815;

		public static final int rl_two_two = 2131099813;

		public static final int rl_user = 2131100180;

		public static final int rl_yhq = 2131100201;

		public static final int rl_yzm = 2131100332;

		public static final int route_back_view = 2131099744;

		public static final int routemap = 2131099745;

		public static final int routestartnavi = 2131099751;

		public static final int s = 2131100081;

		public static final int screen_group = 2131099711;

		public static final int screenoffradio = 2131099713;

		public static final int screenonradio = 2131099712;

		public static final int scrollview = 2131099738;

		public static final int sd = 2131099933;

		public static final int sdfsf = 2131099845;

		public static final int sdfsfd = 2131100123;

		public static final int sds = 2131100089;

		public static final int sdsds = 2131100100;

		public static final int sdsdss = 2131100106;

		public static final int sdsdss_ = 2131100110;

		public static final int sdsdssa = 2131100103;

		public static final int sdsdsss = 2131100113;

		public static final int search_book_contents_failed = 2131099667;

		public static final int search_book_contents_succeeded = 2131099668;

		public static final int setting_back_image = 2131099694;

		public static final int setup_app_name = 2131100161;

		public static final int setup_app_version = 2131100162;

		public static final int setup_icon = 2131100164;

		public static final int setup_layout = 2131100160;

		public static final int setup_message = 2131100163;

		public static final int setup_text = 2131100165;

		public static final int shuiyuan = 2131100095;

		public static final int skdks = 2131099883;

		public static final int sls = 2131100127;

		public static final int ssdsdss = 2131100128;

		public static final int standernavimap = 2131099714;

		public static final int state_iv = 2131100216;

		public static final int state_tv = 2131100215;

		public static final int status = 2131100154;

		public static final int status1 = 2131099983;

		public static final int status2 = 2131099989;

		public static final int status3 = 2131099995;

		public static final int status4 = 2131100001;

		public static final int status_img = 2131100155;

		public static final int status_txt = 2131100156;

		public static final int strategy_container = 2131099722;

		public static final int tcxt = 2131099865;

		public static final int text = 2131100043;

		public static final int textView = 2131099849;

		public static final int textView2 = 2131099704;

		public static final int tg = 2131100288;

		public static final int three = 2131100088;

		public static final int top = 2131099653;

		public static final int tp = 2131099755;

		public static final int traffic_group = 2131099705;

		public static final int trafficnoradio = 2131099707;

		public static final int trafficyesradio = 2131099706;

		public static final int tvRichpushTitle = 2131100047;

		public static final int tv_custom_content = 2131100308;

		public static final int tv_custom_time = 2131100307;

		public static final int tv_custom_title = 2131100306;

		public static final int two = 2131099836;

		public static final int txt = 2131099950;

		public static final int txt_address = 2131099787;

		public static final int txt_attention_dp = 2131100073;

		public static final int txt_attention_fw = 2131100071;

		public static final int txt_attention_sp = 2131100075;

		public static final int txt_b_time = 2131100257;

		public static final int txt_barber_address = 2131100263;

		public static final int txt_barber_dsc = 2131099936;

		public static final int txt_barber_jl = 2131099786;

		public static final int txt_barber_name = 2131099935;

		public static final int txt_bbh = 2131100124;

		public static final int txt_btn_forget_pwd = 2131099676;

		public static final int txt_category_name = 2131099835;

		public static final int txt_cd = 2131100139;

		public static final int txt_city = 2131100006;

		public static final int txt_content = 2131099947;

		public static final int txt_data = 2131099863;

		public static final int txt_dfk_num = 2131100085;

		public static final int txt_dmmc = 2131099859;

		public static final int txt_dsc = 2131099821;

		public static final int txt_dwc_num = 2131100087;

		public static final int txt_e_time = 2131100259;

		public static final int txt_fbsj = 2131099880;

		public static final int txt_fw = 2131100183;

		public static final int txt_fwmc = 2131099860;

		public static final int txt_fwsj = 2131099862;

		public static final int txt_fxs_num = 2131099791;

		public static final int txt_gz_status = 2131099804;

		public static final int txt_haoping = 2131099783;

		public static final int txt_his = 2131100241;

		public static final int txt_hj = 2131100181;

		public static final int txt_hyk = 2131099824;

		public static final int txt_hyk_num = 2131100096;

		public static final int txt_hykmc = 2131099953;

		public static final int txt_hykye = 2131099952;

		public static final int txt_je = 2131100248;

		public static final int txt_jf_je = 2131099830;

		public static final int txt_jfbksy = 2131100204;

		public static final int txt_jiage = 2131100256;

		public static final int txt_jianjie = 2131099817;

		public static final int txt_jsmc = 2131100327;

		public static final int txt_juli = 2131099842;

		public static final int txt_kyjf = 2131100205;

		public static final int txt_left_q = 2131099790;

		public static final int txt_left_q_ = 2131099795;

		public static final int txt_left_qa = 2131099801;

		public static final int txt_left_qs = 2131100268;

		public static final int txt_left_value = 2131099767;

		public static final int txt_lx = 2131100249;

		public static final int txt_mjmz_num = 2131100035;

		public static final int txt_more = 2131099884;

		public static final int txt_mrmf_num = 2131100037;

		public static final int txt_mtsx_num = 2131100042;

		public static final int txt_my_qz = 2131100208;

		public static final int txt_name = 2131099778;

		public static final int txt_niceng = 2131100133;

		public static final int txt_no_dmyhq = 2131100244;

		public static final int txt_no_ptyhq = 2131100246;

		public static final int txt_now_value = 2131099771;

		public static final int txt_num = 2131100010;

		public static final int txt_opne_time = 2131099781;

		public static final int txt_p = 2131099789;

		public static final int txt_p_ = 2131099794;

		public static final int txt_pa = 2131099800;

		public static final int txt_pf = 2131099941;

		public static final int txt_pingfen = 2131099844;

		public static final int txt_pingjia_num = 2131099802;

		public static final int txt_pl_not = 2131099942;

		public static final int txt_pl_num = 2131099939;

		public static final int txt_pro_desc = 2131099925;

		public static final int txt_ps = 2131100267;

		public static final int txt_qita = 2131100136;

		public static final int txt_qq = 2131100135;

		public static final int txt_right_value = 2131099769;

		public static final int txt_sanchang = 2131099888;

		public static final int txt_shanchang = 2131100261;

		public static final int txt_shengri = 2131100132;

		public static final int txt_souji = 2131100130;

		public static final int txt_spje = 2131099826;

		public static final int txt_ss = 2131100184;

		public static final int txt_status = 2131099780;

		public static final int txt_stor_name = 2131100328;

		public static final int txt_td = 2131100182;

		public static final int txt_time = 2131099948;

		public static final int txt_title = 2131099820;

		public static final int txt_title_top = 2131100271;

		public static final int txt_user_jb = 2131100079;

		public static final int txt_user_name = 2131099879;

		public static final int txt_value = 2131099840;

		public static final int txt_values = 2131100138;

		public static final int txt_week = 2131099864;

		public static final int txt_weixin = 2131100134;

		public static final int txt_wydp_num = 2131100269;

		public static final int txt_wz = 2131099669;

		public static final int txt_xe = 2131100250;

		public static final int txt_xianjia = 2131099822;

		public static final int txt_xianjia_head = 2131099742;

		public static final int txt_xingbie = 2131100131;

		public static final int txt_xingming = 2131100129;

		public static final int txt_xm_num = 2131099796;

		public static final int txt_y_e = 2131099951;

		public static final int txt_yf_je = 2131099832;

		public static final int txt_yfje = 2131100197;

		public static final int txt_ygm_num = 2131099931;

		public static final int txt_yhq = 2131100202;

		public static final int txt_yhq_je = 2131099828;

		public static final int txt_yhq_num = 2131100105;

		public static final int txt_yishou = 2131100015;

		public static final int txt_ylzx_num = 2131100033;

		public static final int txt_youxiaoqi = 2131099937;

		public static final int txt_ysbj_num = 2131100040;

		public static final int txt_yuanjia = 2131099837;

		public static final int txt_yuanjia_head = 2131099743;

		public static final int txt_yysj = 2131099861;

		public static final int txt_yyzt = 2131100323;

		public static final int txt_yzm = 2131100333;

		public static final int txt_yzm_num = 2131100109;

		public static final int txt_z = 2131100258;

		public static final int txt_zhizhi = 2131100260;

		public static final int txt_zk = 2131100207;

		public static final int txt_zksm = 2131099954;

		public static final int umeng_common_icon_view = 2131100272;

		public static final int umeng_common_notification = 2131100276;

		public static final int umeng_common_notification_controller = 2131100273;

		public static final int umeng_common_progress_bar = 2131100279;

		public static final int umeng_common_progress_text = 2131100278;

		public static final int umeng_common_rich_notification_cancel = 2131100275;

		public static final int umeng_common_rich_notification_continue = 2131100274;

		public static final int umeng_common_title = 2131100277;

		public static final int umeng_update_content = 2131100283;

		public static final int umeng_update_frame = 2131100280;

		public static final int umeng_update_id_cancel = 2131100286;

		public static final int umeng_update_id_check = 2131100284;

		public static final int umeng_update_id_close = 2131100282;

		public static final int umeng_update_id_ignore = 2131100287;

		public static final int umeng_update_id_ok = 2131100285;

		public static final int umeng_update_wifi_indicator = 2131100281;

		public static final int update = 2131099966;

		public static final int update_msg = 2131099967;

		public static final int update_msg1 = 2131099968;

		public static final int update_msg2 = 2131099969;

		public static final int upload_status = 2131099965;

		public static final int view_all_show = 2131099737;

		public static final int viewfinder_view = 2131100062;

		public static final int viewpager = 2131099945;

		public static final int w = 2131099858;

		public static final int way_point_container = 2131099727;

		public static final int web_view = 2131100252;

		public static final int wifi_download = 2131099973;

		public static final int xin = 2131099843;

		public static final int xlist_view = 2131099670;

		public static final int xlistview_footer_content = 2131100311;

		public static final int xlistview_footer_hint_textview = 2131100313;

		public static final int xlistview_footer_progressbar = 2131100312;

		public static final int xlistview_header_arrow = 2131100318;

		public static final int xlistview_header_content = 2131100314;

		public static final int xlistview_header_hint_textview = 2131100316;

		public static final int xlistview_header_progressbar = 2131100319;

		public static final int xlistview_header_text = 2131100315;

		public static final int xlistview_header_time = 2131100317;

		public static final int yuyue = 2131099760;

		public static final int zan = 2131099928;
	
	}
	
	public static final class layout
	{
		
		public static final int about_us = 2130903040;
	
		public static final int activity_barber_details = 2130903041;
	
		public static final int activity_barber_project_list = 2130903042;
	
		public static final int activity_category = 2130903043;
	
		public static final int activity_combo_list = 2130903044;
	
		public static final int activity_drop_down_list = 2130903045;
	
		public static final int activity_good_list = 2130903046;
	
		public static final int activity_login = 2130903047;
	
		public static final int activity_main = 2130903048;
	
		public static final int activity_mainstart = 2130903049;
	
		public static final int activity_mine_all_bills = 2130903050;
	
		public static final int activity_navicustom = 2130903051;
		
		public static final int activity_navisetting = 2130903052;
	
		public static final int activity_navistander = 2130903053;
	
		public static final int activity_navistart = 2130903054;
	
		public static final int activity_ping_lun_list = 2130903055;
	
		public static final int activity_project_details = 2130903056;
	
		public static final int activity_project_list = 2130903057;
	
		public static final int activity_route = 2130903058;
	
		public static final int activity_show_images = 2130903059;
	
		public static final int activity_simple_hud = 2130903060;
	
		public static final int activity_simplehud_navi = 2130903061;
	
		public static final int activity_technician_details = 2130903062;
	
		public static final int activity_technician_list = 2130903063;
	
		public static final int activity_test = 2130903064;
	
		public static final int activity_yy = 2130903065;
	
		public static final int alert_dialog = 2130903066;
	
		public static final int area_item = 2130903067;
	
		public static final int barber_details = 2130903068;
	
		public static final int barber_details_new = 2130903069;
	
		public static final int bill_details = 2130903070;
	
		public static final int bill_item = 2130903071;
	
		public static final int ca_item = 2130903072;
	
		public static final int cat_item = 2130903073;
	
		public static final int change_city = 2130903074;
	
		public static final int city_sel = 2130903075;
	
		public static final int custom_data_view = 2130903076;
	
		public static final int custom_layout = 2130903077;
	
		public static final int cx_fragment = 2130903078;
	
		public static final int czjl_item = 2130903079;
	
		public static final int data_haed_item = 2130903080;
	
		public static final int dxtx = 2130903081;
	
		public static final int file_item = 2130903082;

		public static final int fresh = 2130903083;
	
		public static final int ft = 2130903084;
	
		public static final int ft_details = 2130903085;

		public static final int fx = 2130903086;
	
		public static final int fxs_item = 2130903087;
	
		public static final int getui_notification = 2130903088;
	
		public static final int good_details = 2130903089;
	
		public static final int grzx_fragment = 2130903090;
	
		public static final int guide = 2130903091;
	
		public static final int hf_item = 2130903092;
	
		public static final int his = 2130903093;
	
		public static final int hyk = 2130903094;
	
		public static final int hyk_item = 2130903095;
	
		public static final int hyk_list = 2130903096;

		public static final int increment_popup_dialog = 2130903097;
	
		public static final int index_fragment = 2130903098;
	
		public static final int index_grid_item = 2130903099;
	
		public static final int index_mid = 2130903100;
	
		public static final int item_constellation_layout = 2130903101;
		
		public static final int item_list_drop_down = 2130903103;
	
		public static final int jpush_richpush_actionbar_layout = 2130903104;
	
		public static final int jszp_item = 2130903105;
	
		public static final int list_m = 2130903107;
	
		public static final int list_top = 2130903108;
	
		public static final int lljl = 2130903109;
	
		public static final int load_more = 2130903110;
	
		public static final int loading = 2130903111;
	
		public static final int main = 2130903112;

		public static final int menu_dialog = 2130903113;
		
		public static final int msg_item = 2130903114;
	
		public static final int my_hyk_info = 2130903115;
	
		public static final int my_img = 2130903116;
	
		public static final int my_info = 2130903117;
	
		public static final int my_info_details = 2130903118;

		public static final int my_pos = 2130903119;
	
		public static final int my_yzm = 2130903120;
	
		public static final int news_item = 2130903121;
	
		public static final int notification_inc = 2130903122;
	
		public static final int notification_item = 2130903123;
	
		public static final int pay_external = 2130903124;
	
		public static final int pay_main = 2130903125;
	
		public static final int pay_result = 2130903126;
	
		public static final int peoject_grid_item = 2130903127;
	
		public static final int phone_item = 2130903128;
	
		public static final int photo_item = 2130903129;
	
		public static final int pingjia_img_item = 2130903130;
	
		public static final int pingjia_item = 2130903131;
	
		public static final int pj = 2130903132;
	
		public static final int pj_item = 2130903133;
		
		public static final int pl = 2130903134;
	
		public static final int poi_result_list = 2130903135;
	
		public static final int project_infor = 2130903136;
	
		public static final int qrfk = 2130903137;
	
		public static final int qrfk_other = 2130903138;
	
		public static final int qz_fl = 2130903139;
	
		public static final int qz_fragment = 2130903140;

		public static final int qz_p = 2130903141;
	
		public static final int refresh_head = 2130903142;
	
		public static final int refresh_top_item = 2130903143;
	
		public static final int route_activity = 2130903144;
	
		public static final int routesearch_list_poi = 2130903145;
	
		public static final int search = 2130903146;
	
		public static final int search_goods = 2130903147;
		
		public static final int search_item = 2130903148;
		
		public static final int search_result = 2130903149;
	
		public static final int sel_yhq = 2130903150;
	
		public static final int selfkyhq_item = 2130903151;
	
		public static final int selyhq_item = 2130903152;
	
		public static final int seracy = 2130903153;
		
		public static final int show_big_img = 2130903154;
	
		public static final int splash_activity = 2130903155;
	
		public static final int sqsd_details = 2130903156;
	
		public static final int srmm = 2130903157;
	
		public static final int strategy_inputs = 2130903158;
	
		public static final int tb_munion_aditem = 2130903159;
	
		public static final int tc_item = 2130903160;
		
		public static final int technician_details = 2130903161;
		
		public static final int top = 2130903162;
		
		public static final int ty_item = 2130903163;
	
		public static final int type_item = 2130903164;
	
		public static final int umeng_common_download_notification = 2130903165;
	
		public static final int umeng_update_dialog = 2130903166;
	
		public static final int update_app = 2130903167;
	
		public static final int update_info = 2130903168;
	
		public static final int update_pwd = 2130903169;
	
		public static final int user_view_galleryholder = 2130903170;
	
		public static final int view_custom = 2130903171;
	
		public static final int wd_fragment = 2130903172;
	
		public static final int what_new_four = 2130903173;
	
		public static final int what_new_one = 2130903174;
	
		public static final int what_new_three = 2130903175;
	
		public static final int what_new_two = 2130903176;
	
		public static final int xlistview_footer = 2130903177;
	
		public static final int xlistview_header = 2130903178;
	
		public static final int yhq_item = 2130903179;
	
		public static final int yhq_sel = 2130903180;

		public static final int yuyue = 2130903181;
	
		public static final int yy_bills_item = 2130903182;
	
		public static final int yy_details = 2130903183;
	
		public static final int yy_fragment = 2130903184;
	
		public static final int yzm_item = 2130903185;
	
		public static final int zc = 2130903186;
	
		public static final int zp_details = 2130903187;
	
		public static final int zt_item = 2130903188;

		public static final int list = 2130903106;

		public static final int item_default_drop_down = 2130903102;
	
	}
	
	public static final class raw
	{
	
		public static final int beep = 2131034112;
	
		public static final int keep = 2131034113;
	
		public static final int op = 2131034114;
		
	}
	
	public static final class string
	{
		
		public static final int com_name = 2131296257;

		public static final int err_network= 2131296292;

		public static final int error_network = 2131296280;
		
		public static final int err_data = 2131296291;

		public static final int app_name = 2131296256;

		public static final int yes = 2131296328;

		public static final int no = 2131296329;

		public static final int UMAppUpdate = 2131296401;

		public static final int UMBreak_Network = 2131296393;

		public static final int UMDialog_InstallAPK = 2131296405;

		public static final int UMGprsCondition = 2131296399;

		public static final int UMIgnore = 2131296403;

		public static final int UMNewVersion = 2131296395;

		public static final int UMNotNow = 2131296402;

		public static final int UMTargetSize = 2131296398;

		public static final int UMToast_IsUpdating = 2131296404;

		public static final int UMUpdateCheck = 2131296406;

		public static final int UMUpdateContent = 2131296396;

		public static final int UMUpdateNow = 2131296400;

		public static final int UMUpdateSize = 2131296397;

		public static final int UMUpdateTitle = 2131296394;

		public static final int about_us = 2131296295;

		public static final int action_settings = 2131296374;

		public static final int app_id = 2131296348;

		public static final int app_tip = 2131296352;

		public static final int base_function = 2131296298;

		public static final int camerabroadcast = 2131296336;

		public static final int center = 2131296264;

		public static final int close = 2131296331;

		public static final int complex_function = 2131296306;

		public static final int day = 2131296326;

		public static final int daynightmode = 2131296332;

		public static final int deviationrecalculation = 2131296333;

		public static final int down_fail = 2131296268;

		public static final int down_sucess = 2131296267;

		public static final int error_key = 2131296281;

		public static final int error_other = 2131296282;

		public static final int ewm = 2131296263;

		public static final int extend_navi_navi = 2131296301;

		public static final int extend_title = 2131296300;

		public static final int fe = 2131296260;

		public static final int get_access_token_fail = 2131296354;

		public static final int get_access_token_succ = 2131296359;

		public static final int get_prepayid_fail = 2131296358;

		public static final int get_prepayid_succ = 2131296357;

		public static final int getting_access_token = 2131296353;

		public static final int getting_prepayid = 2131296355;

		public static final int hello_world = 2131296375;

		public static final int hud_title = 2131296299;

		public static final int index = 2131296258;

		public static final int insert_card = 2131296266;

		public static final int is_downing = 2131296269;

		public static final int jamrecalculation = 2131296334;

		public static final int jishuzici = 2131296296;

		public static final int load_fail = 2131296278;

		public static final int load_succeed = 2131296277;

		public static final int loading = 2131296276;

		public static final int mappoistion = 2131296350;

		public static final int mypoistion = 2131296349;

		public static final int navi_car = 2131296303;

		public static final int navi_empty_car = 2131296307;

		public static final int navi_empty_foot = 2131296308;

		public static final int navi_end = 2131296311;

		public static final int navi_foot = 2131296304;

		public static final int navi_middle = 2131296310;

		public static final int navi_navi = 2131296314;

		public static final int navi_route = 2131296313;

		public static final int navi_start = 2131296309;

		public static final int navi_strategy = 2131296312;

		public static final int navi_strategy_cost = 2131296317;

		public static final int navi_strategy_costnojam = 2131296321;

		public static final int navi_strategy_distance = 2131296318;

		public static final int navi_strategy_nohighway = 2131296319;

		public static final int navi_strategy_speed = 2131296316;

		public static final int navi_strategy_timenojam = 2131296320;

		public static final int navibar_title = 2131296302;

		public static final int night = 2131296327;

		public static final int no_result = 2131296283;

		public static final int open = 2131296330;

		public static final int pay_result_callback_msg = 2131296361;

		public static final int pay_result_tip = 2131296360;

		public static final int paying = 2131296356;

		public static final int positioninfo = 2131296351;

		public static final int preference_default_tts_pitch = 2131296373;

		public static final int preference_default_tts_role = 2131296362;

		public static final int preference_default_tts_speed = 2131296365;

		public static final int preference_default_tts_volume = 2131296369;

		public static final int preference_dialog_title_tts_speed = 2131296366;

		public static final int preference_dialog_title_tts_volume = 2131296370;

		public static final int preference_key_tts_pitch = 2131296371;

		public static final int preference_key_tts_speed = 2131296363;

		public static final int preference_key_tts_volume = 2131296367;

		public static final int preference_title_tts_pitch = 2131296372;

		public static final int preference_title_tts_speed = 2131296364;

		public static final int preference_title_tts_volume = 2131296368;

		public static final int pull_to_refresh = 2131296265;

		public static final int pullup_to_load = 2131296274;

		public static final int qz = 2131296259;

		public static final int refresh_fail = 2131296273;

		public static final int refresh_succeed = 2131296272;

		public static final int refreshing = 2131296271;

		public static final int release_to_load = 2131296275;

		public static final int release_to_refresh = 2131296270;

		public static final int routeinfo = 2131296342;

		public static final int routeinfo_1 = 2131296343;

		public static final int routeinfo_2 = 2131296344;

		public static final int routeinfo_3 = 2131296345;

		public static final int routeinfo_4 = 2131296346;

		public static final int routeinfo_default = 2131296347;

		public static final int routeshow = 2131296338;

		public static final int scan_text = 2131296279;

		public static final int screenon = 2131296337;

		public static final int setting = 2131296325;

		public static final int start_hud_navi = 2131296305;

		public static final int start_navi_navi = 2131296315;

		public static final int start_title = 2131296297;

		public static final int starttapmap = 2131296340;

		public static final int tapmap = 2131296339;

		public static final int tb_munion_tip_download_prefix = 2131296377;

		public static final int theme_blue = 2131296322;

		public static final int theme_pink = 2131296323;

		public static final int theme_white = 2131296324;

		public static final int title_activity_test = 2131296376;

		public static final int title_images = 2131296290;

		public static final int trafficbroadcast = 2131296335;

		public static final int umeng_common_action_cancel = 2131296382;

		public static final int umeng_common_action_continue = 2131296381;

		public static final int umeng_common_action_info_exist = 2131296378;

		public static final int umeng_common_action_pause = 2131296380;

		public static final int umeng_common_download_failed = 2131296388;

		public static final int umeng_common_download_finish = 2131296389;

		public static final int umeng_common_download_notification_prefix = 2131296383;

		public static final int umeng_common_icon = 2131296392;

		public static final int umeng_common_info_interrupt = 2131296379;

		public static final int umeng_common_network_break_alert = 2131296387;

		public static final int umeng_common_patch_finish = 2131296390;

		public static final int umeng_common_pause_notification_prefix = 2131296384;

		public static final int umeng_common_silent_download_finish = 2131296391;

		public static final int umeng_common_start_download_notification = 2131296385;

		public static final int umeng_common_start_patch_notification = 2131296386;

		public static final int walkdescription = 2131296341;

		public static final int wd = 2131296262;

		public static final int xinli = 2131296293;

		public static final int xli = 2131296294;

		public static final int xlistview_footer_hint_normal = 2131296288;

		public static final int xlistview_footer_hint_ready = 2131296289;

		public static final int xlistview_header_hint_loading = 2131296286;

		public static final int xlistview_header_hint_normal = 2131296284;

		public static final int xlistview_header_hint_ready = 2131296285;

		public static final int xlistview_header_last_time = 2131296287;

		public static final int yy = 2131296261;

	}
	
	public static final class style
	{
		
		public static final int AppBaseTheme = 2131427328;
	
		public static final int NavPage = 2131427330;
	
		public static final int loadingDialogStyle = 2131427331;

		public static final int AppTheme = 2131427334;

		public static final int AnimBottom = 2131427329;

		public static final int Icon_Index = 2131427335;

		public static final int NotificationContent = 2131427332;

		public static final int NotificationTitle = 2131427333;
	
	}
	
	public static final class styleable
	{
   
		public static final int[] CircleImageView = { 2130771977, 2130771978 };
   
		public static final int[] CustomTheme = { 2130771994 };
   
		public static final int[] DropDownMenu = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976 };
	  
		public static final int[] FoldingMenu = { 2130771981 };
	
		public static final int[] GifView = { 2130771992, 2130771993 };
  
		public static final int[] HorizontalListView = { 16842976, 16843049, 16843685, 2130771979 };

		public static final int[] RoundedImageView = { 16843037, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989 };
  
		public static final int[] SlidingMenu = { 2130771980 };
  
		public static final int[] SwipeLayout = { 2130771990, 2130771991 };

    public static final int CircleImageView_border_color = 1;
    public static final int CircleImageView_border_width = 0;
    public static final int CustomTheme_gifViewStyle = 0;
    public static final int DropDownMenu_dddividerColor = 1;
    public static final int DropDownMenu_ddmaskColor = 5;
    public static final int DropDownMenu_ddmenuBackgroundColor = 4;
    public static final int DropDownMenu_ddmenuSelectedIcon = 7;
    public static final int DropDownMenu_ddmenuTextSize = 6;
    public static final int DropDownMenu_ddmenuUnselectedIcon = 8;
    public static final int DropDownMenu_ddtextSelectedColor = 2;
    public static final int DropDownMenu_ddtextUnselectedColor = 3;
    public static final int DropDownMenu_ddunderlineColor = 0;

    public static final int	FoldingMenu_foldNumber = 0;
  
    public static final int GifView_gif = 0;
  
    public static final int GifView_paused = 1;
  
    public static final int HorizontalListView_android_fadingEdgeLength = 0;
  
    public static final int HorizontalListView_android_divider = 1;
  
    public static final int HorizontalListView_android_requiresFadingEdge = 2;
	
    public static final int HorizontalListView_dividerWidth = 3;

    public static final int RoundedImageView_android_scaleType = 0;

    public static final int RoundedImageView_riv_border_color = 3;

    public static final int RoundedImageView_riv_border_width = 2;

    public static final int RoundedImageView_riv_corner_radius = 1;

    public static final int RoundedImageView_riv_mutate_background = 4;

    public static final int RoundedImageView_riv_oval = 5;

    public static final int RoundedImageView_riv_tile_mode = 6;

    public static final int RoundedImageView_riv_tile_mode_x = 7;

    public static final int RoundedImageView_riv_tile_mode_y = 8;
  
    public static final int SlidingMenu_rightPadding = 0;
  
    public static final int SwipeLayout_drag_edge = 0;
  
    public static final int SwipeLayout_show_mode = 1;
	
  }
  
}
