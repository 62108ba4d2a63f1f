package com.weldelin.toker;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_F8F8FB = 2131099699;

        public static final int color_main = 2131099700;

        public static final int color_next = 2131099701;

        public static final int color_next1 = 2131099702;

        public static final int color_slid5 = 2131099704;

        public static final int color_txt1 = 2131099705;

        public static final int lib_white = 2131099771;

        public static final int main_txt1 = 2131099772;

        public static final int text_4 = 2131099837;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_toker_circle_next = 2131230833;

        public static final int bg_toker_nearby_et = 2131230834;

        public static final int bg_toker_white_5 = 2131230835;

        private drawable() {
        }
    }

    public static final class id {
        public static final int etCount = 2131296440;

        public static final int etHy = 2131296441;

        public static final int flCall = 2131296455;

        public static final int flDx = 2131296458;

        public static final int flTxl = 2131296464;

        public static final int flWx = 2131296465;

        public static final int llEmpty = 2131296553;

        public static final int rvGjc = 2131296650;

        public static final int rvLocation = 2131296653;

        public static final int rvNumber = 2131296655;

        public static final int rvRenMai = 2131296657;

        public static final int rvToker = 2131296658;

        public static final int rvTokerClassify = 2131296659;

        public static final int tvAddress = 2131296763;

        public static final int tvDc = 2131296774;

        public static final int tvDiss = 2131296778;

        public static final int tvGlBj = 2131296783;

        public static final int tvHq = 2131296785;

        public static final int tvLocation = 2131296790;

        public static final int tvName = 2131296793;

        public static final int tvNumber = 2131296796;

        public static final int tvOk = 2131296798;

        public static final int tvReLocation = 2131296801;

        public static final int tvSelectAddress = 2131296805;

        public static final int tvTime = 2131296806;

        public static final int twRefresh = 2131296832;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_toker = 2131492905;

        public static final int activity_toker_classify = 2131492906;

        public static final int activity_toker_data = 2131492907;

        public static final int activity_toker_nearby = 2131492908;

        public static final int activity_toker_nearby_location = 2131492909;

        public static final int dialog_toker_count = 2131492950;

        public static final int dialog_toker_number_select = 2131492951;

        public static final int item_toker_classify = 2131492976;

        public static final int item_toker_data = 2131492977;

        public static final int item_toker_nearby_loacation = 2131492978;

        public static final int item_toker_number_select = 2131492979;

        public static final int item_toker_search = 2131492980;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int toker_address_1 = 2131624070;

        public static final int toker_icon_data1 = 2131624071;

        public static final int toker_icon_data2 = 2131624072;

        public static final int toker_icon_data3 = 2131624073;

        public static final int toker_icon_data4 = 2131624074;

        public static final int toker_icon_nearby_1 = 2131624075;

        public static final int toker_icon_nearby_2 = 2131624076;

        public static final int toker_icon_nearby_3 = 2131624077;

        public static final int toker_icon_search = 2131624078;

        public static final int toker_phone_icon1 = 2131624079;

        private mipmap() {
        }
    }
}
