package com.teltavo.fishing;

/* This class is auto-created by the Android build environment.*/

public final class R {
    /**
     * Attribute values.
     * Constants representing the custom XML attributes
     */
    public static final class attr {
    }

    /** 
    	Custom color definitions
    */
    public static final class color {
        /* @color/text
        */
        public static final int text=0x7f050000;
    }
    /** 
     * 	Drawables
     */
    public static final class drawable {
        public static final int boat=0x7f020000;
        public static final int fish_01=0x7f020001;
        public static final int fish_01_rev=0x7f020002;
        public static final int fish_02=0x7f020003;
        public static final int fish_02_rev=0x7f020004;
        public static final int fish_03=0x7f020005;
        public static final int fish_03_rev=0x7f020006;
        public static final int fish_04=0x7f020007;
        public static final int fish_04_rev=0x7f020008;
        public static final int fish_05=0x7f020009;
        public static final int fish_05_rev=0x7f02000a;
        public static final int fish_06=0x7f02000b;
        public static final int fish_06_rev=0x7f02000c;
        public static final int fish_07=0x7f02000d;
        public static final int fish_07_rev=0x7f02000e;
        public static final int game_bg=0x7f02000f;
        public static final int hook=0x7f020010;
        public static final int icon=0x7f020011;
        public static final int instructions_bg=0x7f020012;
        public static final int menu_free_play=0x7f020013;
        public static final int menu_time_challenge=0x7f020014;
        public static final int rubbish_01=0x7f020015;
        public static final int rubbish_01_rev=0x7f020016;
        public static final int rubbish_02=0x7f020017;
        public static final int rubbish_02_rev=0x7f020018;
        public static final int rubbish_03=0x7f020019;
        public static final int rubbish_03_rev=0x7f02001a;
        public static final int title_bg=0x7f02001b;
        public static final int ui_coin=0x7f02001c;
        public static final int ui_hint_arrows=0x7f02001d;
        public static final int ui_sound_off=0x7f02001e;
        public static final int ui_sound_on=0x7f02001f;
        public static final int ui_timer=0x7f020020;
    }
    public static final class id {
        public static final int freePlayButton=0x7f070001;
        public static final int scoreFreePlayText=0x7f070003;
        public static final int scoreTimeText=0x7f070002;
        public static final int soundPref=0x7f070004;
        public static final int timeChallengeButton=0x7f070000;
    }
    /** Layouts */
    public static final class layout {
        public static final int instructions=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int coin_collect=0x7f040000;
        public static final int crash=0x7f040001;
        public static final int music=0x7f040002;
        public static final int music2=0x7f040003;
    }
    /** String Resources */
    public static final class string {
        public static final int about_label=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int dialog_continue=0x7f06000f;
        public static final int dialog_game_damage_text=0x7f06000e;
        public static final int dialog_game_damage_title=0x7f06000d;
        public static final int dialog_game_out_of_time_text=0x7f06000c;
        public static final int dialog_game_out_of_time_title=0x7f06000b;
        public static final int free_play_label=0x7f060008;
        public static final int game_paused=0x7f060009;
        public static final int help_label=0x7f060003;
        public static final int instruction1=0x7f060010;
        public static final int main_menu_label=0x7f060005;
        public static final int next_level_label=0x7f060006;
        public static final int play_label=0x7f060001;
        public static final int settings_label=0x7f060002;
        public static final int settings_sound=0x7f06000a;
        public static final int time_challenge_label=0x7f060007;
    }
    /* Custom attribute keys and enumerations on attributes */
    public static final class styleable {
        /** Attributes that can be used with a StageSelect. */
        public static final int[] StageSelect = {
            0x0101004c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#galleryItemBackground}
          attribute's value can be found in the {@link #StageSelect} array.
          @attr name android:galleryItemBackground
        */
        public static final int StageSelect_android_galleryItemBackground = 0;
    };
}
