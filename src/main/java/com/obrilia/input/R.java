package com.obrilia.input;

public final class R {
  private R() {}

public static final class drawable {
  public static final int bg_key_preview = 2131230826;
  
  public static final int bg_left_item1 = 2131230827;
  
  public static final int btn_keyboard_gray = 2131230839;
  
  public static final int btn_keyboard_key = 2131230840;
  
  public static final int ic_launcher_background = 2131230858;
  
  public static final int keyboard_delete = 2131230901;
  
  public static final int keyboard_enter = 2131230902;
  
  public static final int keyboard_gray = 2131230903;
  
  public static final int keyboard_radio_btn = 2131230904;
  
  public static final int keyboard_shift = 2131230905;
  
  public static final int keyboard_switch = 2131230906;
  
  public static final int layer_key_delete_normal = 2131230907;
  
  public static final int layer_key_delete_press = 2131230908;
  
  public static final int layer_key_enter = 2131230909;
  
  public static final int layer_key_enter_press = 2131230910;
  
  public static final int layer_key_gray = 2131230911;
  
  public static final int layer_key_normal = 2131230912;
  
  public static final int layer_key_press = 2131230913;
  
  public static final int layer_key_shift_normal = 2131230914;
  
  public static final int layer_key_shift_press = 2131230915;
  
  public static final int layer_key_switch_normal = 2131230916;
  
  public static final int layer_key_switch_press = 2131230917;
  
  public static final int lib_bg_input_tab1 = 2131230918;
  
  public static final int lib_bg_input_tab2 = 2131230919;
  
  public static final int lib_input_msg_back = 2131230922;
  
  private drawable() {}
}
public static final class id {
  public static final int flDis = 2131296457;
  
  public static final int flRv = 2131296460;
  
  public static final int inputView = 2131296499;
  
  public static final int ivJp = 2131296515;
  
  public static final int keyboardView = 2131296528;
  
  public static final int llMInout = 2131296554;
  
  public static final int llParent = 2131296555;
  
  public static final int llPinYin = 2131296556;
  
  public static final int llQhView = 2131296557;
  
  public static final int rvInputLeft = 2131296651;
  
  public static final int rvInputRight = 2131296652;
  
  public static final int rvTxt = 2131296660;
  
  public static final int tvMsg = 2131296792;
  
  public static final int tvTitle = 2131296807;
  
  public static final int tvYw = 2131296813;
  
  private id() {}
}
public static final class layout {
  public static final int keyboard_preview = 2131492982;
  
  public static final int lib_input_item_left = 2131492984;
  
  public static final int lib_input_item_msg = 2131492985;
  
  public static final int lib_input_item_zw = 2131492986;
  
  public static final int lib_input_main = 2131492987;
  
  public static final int lib_input_method_global = 2131492988;
  
  private layout() {}
}
public static final class mipmap {
  public static final int inputcyy_ico = 2131624036;
  
  public static final int inputcyy_ico_p = 2131624037;
  
  public static final int inputdown_ico = 2131624038;
  
  public static final int inputjp_ico = 2131624039;
  
  public static final int inputjp_ico_p = 2131624040;
  
  public static final int key_add = 2131624041;
  
  public static final int key_arrow_l = 2131624042;
  
  public static final int key_arrow_r = 2131624043;
  
  public static final int key_back = 2131624044;
  
  public static final int key_cn = 2131624045;
  
  public static final int key_en = 2131624046;
  
  public static final int key_enter = 2131624047;
  
  public static final int key_keyboard = 2131624048;
  
  public static final int key_lock = 2131624049;
  
  public static final int key_setting = 2131624050;
  
  public static final int key_shift = 2131624051;
  
  public static final int key_shift_double = 2131624052;
  
  public static final int key_shift_down = 2131624053;
  
  public static final int key_switch = 2131624054;
  
  public static final int key_unlock = 2131624055;
  
  private mipmap() {}
}
public static final class raw {
  public static final int dict_pinyin = 2131689472;
  
  private raw() {}
}
public static final class xml {
  public static final int digit = 2131951619;
  
  public static final int method = 2131951620;
  
  public static final int qwerty = 2131951623;
  
  public static final int qwerty_chin = 2131951624;
  
  public static final int symbol = 2131951626;
  
  private xml() {}
}
}
