package com.evvonix.app;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static int slide_in_left = 2130772012;

        public static int slide_in_right = 2130772013;

        public static int slide_out_left = 2130772014;

        public static int slide_out_right = 2130772015;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_btn_tap = 2131165305;

        public static int bg_btn_tap_normal = 2131165306;

        public static int bg_btn_tap_press = 2131165307;

        public static int bg_card_normal = 2131165308;

        public static int bg_card_selected = 2131165309;

        public static int bg_chip_normal = 2131165310;

        public static int bg_chip_selected = 2131165311;

        public static int bg_help_icon = 2131165312;

        public static int bg_settings_group = 2131165313;

        public static int ic_launcher_bg = 2131165337;

        public static int ic_launcher_fg = 2131165338;
    }

    public static final class id {
        private id() {}

        public static int btnAction = 2131230818;

        public static int btnBack = 2131230819;

        public static int btnClose = 2131230820;

        public static int btnMain = 2131230821;

        public static int btnNext = 2131230822;

        public static int btnPhoto = 2131230823;

        public static int btnPrev = 2131230824;

        public static int btnShutter = 2131230825;

        public static int btnSkip = 2131230826;

        public static int btnTap = 2131230827;

        public static int btnTest = 2131230828;

        public static int btnVideo = 2131230829;

        public static int cardClock = 2131230834;

        public static int cardDuration = 2131230835;

        public static int cardLangEn = 2131230836;

        public static int cardLangZh = 2131230837;

        public static int cardPhoto = 2131230838;

        public static int cardVideo = 2131230839;

        public static int dur1 = 2131230905;

        public static int dur2 = 2131230906;

        public static int dur3 = 2131230907;

        public static int dur4 = 2131230908;

        public static int dur6 = 2131230909;

        public static int dur8 = 2131230910;

        public static int durChips = 2131230911;

        public static int helpAlarm = 2131230958;

        public static int helpAuto = 2131230959;

        public static int helpBattery = 2131230960;

        public static int helpCam = 2131230961;

        public static int helpNoti = 2131230962;

        public static int helpOverlay = 2131230963;

        public static int ivFull = 2131230984;

        public static int ivPhotoThumb = 2131230985;

        public static int ivVideoThumb = 2131230986;

        public static int lockImage = 2131230999;

        public static int lockVideo = 2131231000;

        public static int pbLoading = 2131231108;

        public static int permAlarm = 2131231112;

        public static int permAuto = 2131231113;

        public static int permBattery = 2131231114;

        public static int permCam = 2131231115;

        public static int permNoti = 2131231116;

        public static int permOverlay = 2131231117;

        public static int previewView = 2131231122;

        public static int progress = 2131231123;

        public static int rowAlarm = 2131231136;

        public static int rowAuto = 2131231137;

        public static int rowBattery = 2131231138;

        public static int rowCam = 2131231139;

        public static int rowClock = 2131231140;

        public static int rowNoti = 2131231141;

        public static int rowOverlay = 2131231142;

        public static int rowTrigger = 2131231143;

        public static int selClock = 2131231165;

        public static int selDur = 2131231166;

        public static int selLangEn = 2131231167;

        public static int selLangZh = 2131231168;

        public static int selPhoto = 2131231169;

        public static int selTap100 = 2131231170;

        public static int selTap200 = 2131231171;

        public static int selTap30 = 2131231172;

        public static int selTap50 = 2131231173;

        public static int selTap500 = 2131231174;

        public static int selVideo = 2131231175;

        public static int stepDebug = 2131231212;

        public static int stepLang = 2131231213;

        public static int stepMedia = 2131231214;

        public static int stepPerm = 2131231215;

        public static int stepRule = 2131231216;

        public static int stepTaps = 2131231217;

        public static int tap100 = 2131231237;

        public static int tap200 = 2131231238;

        public static int tap30 = 2131231239;

        public static int tap50 = 2131231240;

        public static int tap500 = 2131231241;

        public static int tvAutoUnlock = 2131231277;

        public static int tvCardClockTitle = 2131231278;

        public static int tvCardDurTitle = 2131231279;

        public static int tvCardPhotoTitle = 2131231280;

        public static int tvCardVideoTitle = 2131231281;

        public static int tvCounter = 2131231282;

        public static int tvDiag = 2131231283;

        public static int tvHint = 2131231284;

        public static int tvProgress = 2131231285;

        public static int tvStep = 2131231286;

        public static int tvStepDesc = 2131231287;

        public static int tvStepProgress = 2131231288;

        public static int tvStepTitle = 2131231289;

        public static int tvTimer = 2131231290;

        public static int tvTrigger = 2131231291;

        public static int tvUnlock = 2131231292;

        public static int vvFull = 2131231307;
    }

    public static final class layout {
        private layout() {}

        public static int activity_capture = 2131427356;

        public static int activity_lock = 2131427357;

        public static int activity_main = 2131427358;

        public static int activity_media_preview = 2131427359;

        public static int activity_onboarding = 2131427360;

        public static int activity_settings_wizard = 2131427361;

        public static int step_debug = 2131427440;

        public static int step_lang = 2131427441;

        public static int step_media = 2131427442;

        public static int step_perm = 2131427443;

        public static int step_rule = 2131427444;

        public static int step_taps = 2131427445;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131689500;

        public static int cap_back = 2131689515;

        public static int cap_remaining = 2131689516;

        public static int cap_start_record = 2131689517;

        public static int cap_stop_record = 2131689518;

        public static int cap_take_photo = 2131689519;

        public static int cheer_almost = 2131689523;

        public static int cheer_close = 2131689524;

        public static int cheer_keep = 2131689525;

        public static int cheer_success = 2131689526;

        public static int debug_fired_at = 2131689528;

        public static int debug_none = 2131689529;

        public static int debug_test_btn = 2131689530;

        public static int dur_hours = 2131689531;

        public static int lang_en = 2131689540;

        public static int lang_zh = 2131689541;

        public static int lock_auto_unlock = 2131689542;

        public static int lock_btn = 2131689543;

        public static int lock_counter = 2131689544;

        public static int lock_title = 2131689545;

        public static int main_auto_unlock_at = 2131689562;

        public static int main_cancel = 2131689563;

        public static int main_countdown = 2131689564;

        public static int main_locked = 2131689565;

        public static int main_locking_soon = 2131689566;

        public static int main_ready_hint = 2131689567;

        public static int main_setup = 2131689568;

        public static int main_setup_hint = 2131689569;

        public static int main_start = 2131689570;

        public static int media_photo = 2131689593;

        public static int media_record_video = 2131689594;

        public static int media_take_photo = 2131689595;

        public static int media_video = 2131689596;

        public static int noti_channel = 2131689659;

        public static int noti_channel_desc = 2131689660;

        public static int noti_text = 2131689661;

        public static int noti_title = 2131689662;

        public static int ob_alarm_desc = 2131689663;

        public static int ob_alarm_title = 2131689664;

        public static int ob_battery_desc = 2131689665;

        public static int ob_battery_title = 2131689666;

        public static int ob_cam_desc = 2131689667;

        public static int ob_cam_title = 2131689668;

        public static int ob_done_next = 2131689669;

        public static int ob_go_settings = 2131689670;

        public static int ob_grant = 2131689671;

        public static int ob_intro = 2131689672;

        public static int ob_noti_desc = 2131689673;

        public static int ob_noti_title = 2131689674;

        public static int ob_overlay_desc = 2131689675;

        public static int ob_overlay_title = 2131689676;

        public static int ob_skip = 2131689677;

        public static int ob_step = 2131689678;

        public static int ob_welcome = 2131689679;

        public static int perm_alarm = 2131689685;

        public static int perm_auto = 2131689686;

        public static int perm_battery = 2131689687;

        public static int perm_cam = 2131689688;

        public static int perm_help_alarm = 2131689689;

        public static int perm_help_auto = 2131689690;

        public static int perm_help_battery = 2131689691;

        public static int perm_help_cam = 2131689692;

        public static int perm_help_noti = 2131689693;

        public static int perm_help_overlay = 2131689694;

        public static int perm_noti = 2131689695;

        public static int perm_overlay = 2131689696;

        public static int rule_clock_card = 2131689697;

        public static int rule_dur_card = 2131689698;

        public static int rule_lock_time = 2131689699;

        public static int rule_unlock_time = 2131689700;

        public static int status_manual = 2131689708;

        public static int status_off = 2131689709;

        public static int status_on = 2131689710;

        public static int step_debug_title = 2131689711;

        public static int step_lang_title = 2131689712;

        public static int step_media_title = 2131689713;

        public static int step_perm_title = 2131689714;

        public static int step_rule_title = 2131689715;

        public static int step_taps_title = 2131689716;

        public static int taps_100 = 2131689717;

        public static int taps_200 = 2131689718;

        public static int taps_30 = 2131689719;

        public static int taps_50 = 2131689720;

        public static int taps_500 = 2131689721;

        public static int toast_app_name_copied = 2131689722;

        public static int toast_camera_fail = 2131689723;

        public static int toast_cancelled = 2131689724;

        public static int toast_lang_switched = 2131689725;

        public static int toast_media_missing = 2131689726;

        public static int toast_no_camera_perm = 2131689727;

        public static int toast_no_mic_perm = 2131689728;

        public static int toast_no_photo = 2131689729;

        public static int toast_no_video = 2131689730;

        public static int toast_photo_fail = 2131689731;

        public static int toast_photo_saved = 2131689732;

        public static int toast_record_fail = 2131689733;

        public static int toast_saved = 2131689734;

        public static int toast_saved_hours = 2131689735;

        public static int toast_saved_taps = 2131689736;

        public static int toast_scheduled = 2131689737;

        public static int toast_switched_photo = 2131689738;

        public static int toast_switched_video = 2131689739;

        public static int toast_test_scheduled = 2131689740;

        public static int toast_video_saved = 2131689741;

        public static int wizard_finish = 2131689742;

        public static int wizard_next = 2131689743;

        public static int wizard_prev = 2131689744;

        public static int wizard_step_progress = 2131689745;
    }

    public static final class style {
        private style() {}

        public static int DurChip = 2131755298;

        public static int GroupLabel = 2131755299;

        public static int HelpIcon = 2131755300;

        public static int RowDivider = 2131755335;

        public static int RowItem = 2131755336;

        public static int RowTitle = 2131755337;

        public static int RowValue = 2131755338;

        public static int SettingsGroup = 2131755356;

        public static int Theme_EvvoNix = 2131755644;
    }
}
