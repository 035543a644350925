package com.belvero.livewallpaper.christmastree2011;

public final class R {
    public static final class array {
        public static final int snow_count=0x7f050000;
        public static final int snow_count_value=0x7f050002;
        public static final int snow_fall_speed=0x7f050001;
        public static final int snow_speed_value=0x7f050003;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int canelight=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int image1=0x7f020002;
        public static final int image2=0x7f020003;
        public static final int image3=0x7f020004;
        public static final int image4=0x7f020005;
        public static final int light_large=0x7f020006;
        public static final int light_middle=0x7f020007;
        public static final int light_small=0x7f020008;
        public static final int more=0x7f020009;
        public static final int off=0x7f02000a;
        public static final int on=0x7f02000b;
        public static final int rec_icon1=0x7f02000c;
        public static final int rec_icon2=0x7f02000d;
        public static final int rec_icon3=0x7f02000e;
        public static final int smoke=0x7f02000f;
        public static final int snow=0x7f020010;
        public static final int spot=0x7f020011;
        public static final int top_ima=0x7f020012;
        public static final int vg=0x7f020013;
    }
    public static final class id {
        public static final int more=0x7f080006;
        public static final int ok=0x7f080005;
        public static final int pref_img=0x7f080007;
        public static final int pref_title=0x7f080008;
        public static final int preview_gallery=0x7f080004;
        public static final int preview_item=0x7f080009;
        public static final int spot_four=0x7f080003;
        public static final int spot_one=0x7f080000;
        public static final int spot_three=0x7f080002;
        public static final int spot_two=0x7f080001;
    }
    public static final class layout {
        public static final int picselect=0x7f030000;
        public static final int preference_widget_image=0x7f030001;
        public static final int preview_item=0x7f030002;
    }
    public static final class string {
        public static final int alertno=0x7f06002e;
        public static final int alerttitle=0x7f06002b;
        public static final int alertyes=0x7f06002d;
        public static final int altersumary=0x7f06002c;
        public static final int app_author=0x7f060001;
        public static final int app_description=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int back=0x7f060037;
        public static final int countdown_off=0x7f06001b;
        public static final int countdown_on=0x7f06001c;
        public static final int countdown_pos_seekbar_sumary=0x7f060021;
        public static final int countdown_pos_sumary=0x7f060020;
        public static final int countdown_pos_title=0x7f06001f;
        public static final int countdown_preference=0x7f060019;
        public static final int countdown_title=0x7f06001a;
        public static final int date_summary=0x7f06001e;
        public static final int date_title=0x7f06001d;
        public static final int howto_nosupport=0x7f060027;
        public static final int howto_ok=0x7f060028;
        public static final int light_off=0x7f06000c;
        public static final int light_on=0x7f06000b;
        public static final int light_title=0x7f06000a;
        public static final int lock_off=0x7f060016;
        public static final int lock_on=0x7f060015;
        public static final int lock_title=0x7f060014;
        public static final int more=0x7f060026;
        public static final int ok=0x7f060036;
        public static final int rec_name1=0x7f060023;
        public static final int rec_name2=0x7f060024;
        public static final int rec_name3=0x7f060025;
        public static final int recommand_preference=0x7f060022;
        public static final int scene_preference=0x7f060013;
        public static final int scene_summary=0x7f060018;
        public static final int scene_title=0x7f060017;
        public static final int smoke_off=0x7f06000f;
        public static final int smoke_on=0x7f06000e;
        public static final int smoke_title=0x7f06000d;
        public static final int snow_preference=0x7f060003;
        public static final int snowcount_dlg_title=0x7f060006;
        public static final int snowcount_few=0x7f060031;
        public static final int snowcount_many=0x7f06002f;
        public static final int snowcount_medium=0x7f060030;
        public static final int snowcount_noting=0x7f060032;
        public static final int snowcount_sumary=0x7f060005;
        public static final int snowcount_title=0x7f060004;
        public static final int snowspeed_dlg_title=0x7f060009;
        public static final int snowspeed_fast=0x7f060033;
        public static final int snowspeed_medium=0x7f060034;
        public static final int snowspeed_slow=0x7f060035;
        public static final int snowspeed_sumary=0x7f060008;
        public static final int snowspeed_title=0x7f060007;
        public static final int stalk_off=0x7f060012;
        public static final int stalk_on=0x7f060011;
        public static final int stalk_title=0x7f060010;
        public static final int startapp_appid=0x7f060039;
        public static final int startapp_devid=0x7f060038;
        public static final int vgsumary=0x7f06002a;
        public static final int vgtitle=0x7f060029;
    }
    public static final class style {
        public static final int Theme_ScreenSaver=0x7f070000;
    }
    public static final class xml {
        public static final int livewallpaper=0x7f040000;
        public static final int setting=0x7f040001;
    }
}
