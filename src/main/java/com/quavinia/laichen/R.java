package com.quavinia.laichen;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int black = 0x7f060022;
        public static final int colorAccent = 0x7f060030;
        public static final int colorPrimary = 0x7f060031;
        public static final int colorPrimaryDark = 0x7f060032;
        public static final int color_F8F8FB = 0x7f060033;
        public static final int color_main = 0x7f060034;
        public static final int color_next = 0x7f060035;
        public static final int color_next1 = 0x7f060036;
        public static final int color_select_main = 0x7f060037;
        public static final int color_slid5 = 0x7f060038;
        public static final int color_txt1 = 0x7f060039;
        public static final int main_txt1 = 0x7f06007c;
        public static final int selector_pic_9_num = 0x7f0600b5;
        public static final int text_4 = 0x7f0600bd;
        public static final int white = 0x7f0600da;
    }

    public static final class drawable {
        private drawable() {}

        public static final int bg_back_white_circle = 0x7f080064;
        public static final int bg_main_back_et = 0x7f08006c;
        public static final int bg_main_tab_img = 0x7f08006d;
        public static final int bg_my_tab_img = 0x7f08006e;
        public static final int bg_next_3 = 0x7f08006f;
        public static final int bg_ocr_copy = 0x7f080070;
        public static final int bg_top__white_20 = 0x7f080074;
        public static final int bg_white_10 = 0x7f080075;
        public static final int bg_white_5 = 0x7f080076;
        public static final int selector_btn_next = 0x7f0800dd;
        public static final int selector_pic_9_num_bg = 0x7f0800e0;
    }

    public static final class id {
        private id() {}

        public static final int batch_action_back = 0x7f090032;
        public static final int batch_action_right = 0x7f090033;
        public static final int batch_action_title = 0x7f090034;
        public static final int batch_fl_action = 0x7f090035;
        public static final int batch_rl_action = 0x7f090036;
        public static final int etMsg = 0x7f0900ba;
        public static final int etSearch = 0x7f0900bc;
        public static final int etmsg = 0x7f0900bd;
        public static final int flCopy = 0x7f0900c8;
        public static final int flTab = 0x7f0900cd;
        public static final int flTabMain = 0x7f0900ce;
        public static final int flTabMy = 0x7f0900cf;
        public static final int image_view = 0x7f0900ea;
        public static final int iv1 = 0x7f0900f9;
        public static final int iv2 = 0x7f0900fa;
        public static final int iv3 = 0x7f0900fb;
        public static final int iv4 = 0x7f0900fc;
        public static final int iv5 = 0x7f0900fd;
        public static final int iv6 = 0x7f0900fe;
        public static final int ivBack = 0x7f0900ff;
        public static final int ivCenter = 0x7f090100;
        public static final int ivDelete = 0x7f090101;
        public static final int ivHasCunChu = 0x7f090102;
        public static final int ivNext = 0x7f090104;
        public static final int ivRight = 0x7f090105;
        public static final int ivRightImg = 0x7f090106;
        public static final int iv_head = 0x7f09010b;
        public static final int llCamera = 0x7f090125;
        public static final int llClick = 0x7f090126;
        public static final int llShareWx = 0x7f09012e;
        public static final int llToUpdate = 0x7f090130;
        public static final int llXlsBottom = 0x7f090131;
        public static final int llXlsTop = 0x7f090132;
        public static final int ll_user = 0x7f090136;
        public static final int msg_start = 0x7f09014e;
        public static final int pic_four = 0x7f090165;
        public static final int pic_nine = 0x7f090167;
        public static final int pic_six = 0x7f090168;
        public static final int pic_three = 0x7f090169;
        public static final int pic_two = 0x7f09016a;
        public static final int recycler = 0x7f09017a;
        public static final int recycler_view = 0x7f09017b;
        public static final int rlCunChu = 0x7f090183;
        public static final int rvExl = 0x7f090188;
        public static final int rvFenLei = 0x7f090189;
        public static final int rvMy = 0x7f09018e;
        public static final int rvPermission = 0x7f090190;
        public static final int slicer_view = 0x7f0901b5;
        public static final int tvBefore = 0x7f0901fe;
        public static final int tvBgJx = 0x7f0901ff;
        public static final int tvContent = 0x7f090201;
        public static final int tvCopy = 0x7f090202;
        public static final int tvCopyContent = 0x7f090203;
        public static final int tvCs = 0x7f090204;
        public static final int tvCyy = 0x7f090205;
        public static final int tvDelete = 0x7f090207;
        public static final int tvDes = 0x7f090208;
        public static final int tvDis = 0x7f090209;
        public static final int tvFTitle = 0x7f09020b;
        public static final int tvFjSj = 0x7f09020c;
        public static final int tvFood = 0x7f09020d;
        public static final int tvGzt = 0x7f090210;
        public static final int tvHq = 0x7f090211;
        public static final int tvJgg = 0x7f090213;
        public static final int tvJinRong = 0x7f090214;
        public static final int tvLeft = 0x7f090215;
        public static final int tvMeiRong = 0x7f090217;
        public static final int tvName = 0x7f090219;
        public static final int tvNext = 0x7f09021b;
        public static final int tvOcTitle = 0x7f09021d;
        public static final int tvPz = 0x7f090220;
        public static final int tvRight = 0x7f090222;
        public static final int tvSave = 0x7f090224;
        public static final int tvTitle = 0x7f090227;
        public static final int tvTw = 0x7f090228;
        public static final int tvWj = 0x7f09022b;
        public static final int tvWsWater = 0x7f09022c;
        public static final int tv_name = 0x7f09023b;
        public static final int vBLine = 0x7f090257;
        public static final int vpMain = 0x7f090261;
    }

    public static final class layout {
        private layout() {}

        public static final int actiivty_xls_an = 0x7f0c001c;
        public static final int activity_cut_9_image = 0x7f0c001d;
        public static final int activity_cut_9_success = 0x7f0c001e;
        public static final int activity_fenlei_child_add = 0x7f0c001f;
        public static final int activity_main = 0x7f0c0023;
        public static final int activity_ocr_txt = 0x7f0c0024;
        public static final int activity_permission_manager = 0x7f0c0025;
        public static final int activity_soft_fenlei = 0x7f0c0026;
        public static final int activity_soft_fenlei_child = 0x7f0c0027;
        public static final int activity_splash = 0x7f0c0028;
        public static final int dialog_add_fenlei = 0x7f0c0052;
        public static final int dialog_fenlei_child = 0x7f0c0053;
        public static final int dialog_kf_show = 0x7f0c0054;
        public static final int fragment_main = 0x7f0c0060;
        public static final int fragment_my = 0x7f0c0061;
        public static final int item_cut_9_rec = 0x7f0c006b;
        public static final int item_fenlei = 0x7f0c006c;
        public static final int item_fenlei_child = 0x7f0c006d;
        public static final int item_mine = 0x7f0c006e;
        public static final int item_permission_manager = 0x7f0c006f;
        public static final int item_xls_show = 0x7f0c0075;
        public static final int view_action = 0x7f0c00a0;
        public static final int view_cut_9_rec = 0x7f0c00a2;
    }

    public static final class mipmap {
        private mipmap() {}

        public static final int ic_circle_delete_press = 0x7f0e0007;
        public static final int ic_home_cosmetic = 0x7f0e002a;
        public static final int ic_home_finance = 0x7f0e002b;
        public static final int ic_home_food = 0x7f0e002c;
        public static final int ic_home_hardware = 0x7f0e002d;
        public static final int ic_home_store = 0x7f0e002e;
        public static final int ic_launcher = 0x7f0e002f;
        public static final int ic_main_back1 = 0x7f0e0030;
        public static final int ic_main_back2 = 0x7f0e0031;
        public static final int ic_main_back3 = 0x7f0e0032;
        public static final int ic_main_back4 = 0x7f0e0033;
        public static final int ic_main_back5 = 0x7f0e0034;
        public static final int ic_main_back6 = 0x7f0e0035;
        public static final int ic_main_back7 = 0x7f0e0036;
        public static final int ic_main_back_8 = 0x7f0e0037;
        public static final int ic_main_tab_se = 0x7f0e0038;
        public static final int ic_main_tab_un = 0x7f0e0039;
        public static final int ic_my_right = 0x7f0e0042;
        public static final int ic_my_tab_se = 0x7f0e0043;
        public static final int ic_my_tab_un = 0x7f0e0044;
        public static final int ic_ocr_next_camera = 0x7f0e0045;
        public static final int ic_ocr_next_pic = 0x7f0e0046;
        public static final int ic_ocr_share = 0x7f0e0047;
        public static final int ic_pic_ocr1 = 0x7f0e004a;
    }

    public static final class raw {
        private raw() {}

        public static final int dict_pinyin = 0x7f0f0000;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f10003e;
        public static final int function_accessibility_code = 0x7f100054;
        public static final int function_accessibility_name = 0x7f100055;
        public static final int spa_accessibility_name = 0x7f100085;
        public static final int tip_scan_defult = 0x7f100087;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 0x7f110007;
    }

    public static final class xml {
        private xml() {}

        public static final int backup_rules = 0x7f130000;
        public static final int data_extraction_rules = 0x7f130002;
    }
}
