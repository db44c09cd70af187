package mobi.synotor.versionupdatenotice;

public final class R {
    public static final class anim {
        public static final int push_bottom_in=0x7f040000;
        public static final int push_bottom_out=0x7f040001;
        public static final int push_top_in=0x7f040002;
        public static final int push_top_out=0x7f040003;
    }
    public static final class array {
        public static final int months_abbreviated=0x7f090000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_auto_activity_tracking=0x7f070000;
    }
    public static final class drawable {
        public static final int appwidget_bg=0x7f020000;
        public static final int btn_camera=0x7f020001;
        public static final int btn_camera_pressed=0x7f020002;
        public static final int btn_hud_zoom_in_normal=0x7f020003;
        public static final int btn_hud_zoom_in_pressed=0x7f020004;
        public static final int btn_hud_zoom_out_normal=0x7f020005;
        public static final int btn_hud_zoom_out_pressed=0x7f020006;
        public static final int btn_location_filter_unscaled=0x7f020007;
        public static final int camera_crop_height=0x7f020008;
        public static final int camera_crop_width=0x7f020009;
        public static final int control_center=0x7f02000a;
        public static final int default_background=0x7f02000b;
        public static final int gallery_zoom_in=0x7f02000c;
        public static final int gallery_zoom_in_touch=0x7f02000d;
        public static final int gallery_zoom_out=0x7f02000e;
        public static final int gallery_zoom_out_touch=0x7f02000f;
        public static final int grid_check_off=0x7f020010;
        public static final int grid_check_on=0x7f020011;
        public static final int grid_frame=0x7f020012;
        public static final int grid_placeholder=0x7f020013;
        public static final int ic_fs_details=0x7f020014;
        public static final int ic_launcher=0x7f020015;
        public static final int ic_menu_crop=0x7f020016;
        public static final int ic_menu_mapmode=0x7f020017;
        public static final int ic_menu_rotate_left=0x7f020018;
        public static final int ic_menu_rotate_right=0x7f020019;
        public static final int ic_menu_set_as=0x7f02001a;
        public static final int ic_menu_view_details=0x7f02001b;
        public static final int ic_spinner1=0x7f02001c;
        public static final int ic_spinner2=0x7f02001d;
        public static final int ic_spinner3=0x7f02001e;
        public static final int ic_spinner4=0x7f02001f;
        public static final int ic_spinner5=0x7f020020;
        public static final int ic_spinner6=0x7f020021;
        public static final int ic_spinner7=0x7f020022;
        public static final int ic_spinner8=0x7f020023;
        public static final int icon=0x7f020024;
        public static final int icon_camera_small=0x7f020025;
        public static final int icon_camera_small_unscaled=0x7f020026;
        public static final int icon_cancel=0x7f020027;
        public static final int icon_delete=0x7f020028;
        public static final int icon_folder_small=0x7f020029;
        public static final int icon_folder_small_unscaled=0x7f02002a;
        public static final int icon_home_small=0x7f02002b;
        public static final int icon_location_small=0x7f02002c;
        public static final int icon_more=0x7f02002d;
        public static final int icon_picasa_small=0x7f02002e;
        public static final int icon_picasa_small_unscaled=0x7f02002f;
        public static final int icon_play=0x7f020030;
        public static final int icon_share=0x7f020031;
        public static final int indicator_autocrop=0x7f020032;
        public static final int mode_grid=0x7f020033;
        public static final int mode_stack=0x7f020034;
        public static final int paint_icon=0x7f020035;
        public static final int pathbar_bg=0x7f020036;
        public static final int pathbar_cap=0x7f020037;
        public static final int pathbar_join=0x7f020038;
        public static final int photo_inner=0x7f020039;
        public static final int popup=0x7f02003a;
        public static final int popup_option_selected=0x7f02003b;
        public static final int popup_triangle_bottom=0x7f02003c;
        public static final int scroller_new=0x7f02003d;
        public static final int scroller_pressed_new=0x7f02003e;
        public static final int selection_lower_bg=0x7f02003f;
        public static final int selection_menu_bg=0x7f020040;
        public static final int selection_menu_bg_pressed=0x7f020041;
        public static final int selection_menu_bg_pressed_left=0x7f020042;
        public static final int selection_menu_bg_pressed_right=0x7f020043;
        public static final int selection_menu_divider=0x7f020044;
        public static final int stack_frame=0x7f020045;
        public static final int stack_frame_focus=0x7f020046;
        public static final int stack_frame_gold=0x7f020047;
        public static final int transparent=0x7f020048;
        public static final int videooverlay=0x7f020049;
    }
    public static final class id {
        public static final int canvas=0x7f0a0003;
        public static final int discard=0x7f0a0002;
        public static final int done=0x7f0a0005;
        public static final int frame=0x7f0a0007;
        public static final int image=0x7f0a0000;
        public static final int main_menu_switcher=0x7f0a0004;
        public static final int option_menu_switcher=0x7f0a0006;
        public static final int photo=0x7f0a000e;
        public static final int pickColor=0x7f0a0009;
        public static final int pickSize=0x7f0a0008;
        public static final int pickStyle=0x7f0a000a;
        public static final int root=0x7f0a000b;
        public static final int save=0x7f0a0001;
        public static final int surface_view=0x7f0a000c;
        public static final int progress_indicator=0x7f0a000d;
    }
    public static final class integer {
        public static final int ga_dispatchPeriod=0x7f080001;
        public static final int ga_sampleRate=0x7f080000;
    }
    public static final class layout {
        public static final int cropimage=0x7f030000;
        public static final int main=0x7f030001;
        public static final int movie_view=0x7f030002;
        public static final int photo_frame=0x7f030003;
    }
    public static final class string {
        public static final int added_on=0x7f060037;
        public static final int album=0x7f06002f;
        public static final int album_selected=0x7f06002b;
        public static final int albums_selected=0x7f06002d;
        public static final int allow=0x7f060047;
        public static final int app_name=0x7f060000;
        public static final int application_error=0x7f060048;
        public static final int around=0x7f060041;
        public static final int blur_menu_option=0x7f060051;
        public static final int buy_button=0x7f06004c;
        public static final int camera=0x7f06000e;
        public static final int camera_setas_wallpaper=0x7f060018;
        public static final int cancel=0x7f060021;
        public static final int check_license=0x7f060044;
        public static final int checking_license=0x7f060045;
        public static final int color_menu_option=0x7f06004f;
        public static final int confirm_delete=0x7f060020;
        public static final int crop=0x7f06003b;
        public static final int crop_discard_text=0x7f060010;
        public static final int crop_label=0x7f060013;
        public static final int crop_save_text=0x7f06000f;
        public static final int date_unknown=0x7f060042;
        public static final int delete=0x7f06001f;
        public static final int deselect_all=0x7f060027;
        public static final int details=0x7f06002a;
        public static final int details_hms=0x7f060007;
        public static final int details_ms=0x7f060006;
        public static final int details_ok=0x7f060019;
        public static final int dont_allow=0x7f060046;
        public static final int edit=0x7f06003c;
        public static final int edit_label=0x7f060014;
        public static final int emboss_menu_option=0x7f060050;
        public static final int end=0x7f060031;
        public static final int erase_menu_option=0x7f060052;
        public static final int ga_api_key=0x7f060002;
        public static final int gadget_title=0x7f060005;
        public static final int hello=0x7f060001;
        public static final int initializing=0x7f06001b;
        public static final int item=0x7f06003f;
        public static final int item_selected=0x7f06002c;
        public static final int items=0x7f060040;
        public static final int items_selected=0x7f06002e;
        public static final int loading_new=0x7f06001a;
        public static final int loading_video=0x7f060009;
        public static final int location=0x7f060032;
        public static final int location_unknown=0x7f060033;
        public static final int menu=0x7f060029;
        public static final int mobi_synotor_camera_Camera=0x7f060003;
        public static final int mobi_synotor_gallery_paint_media_Gallery=0x7f060004;
        public static final int more=0x7f060025;
        public static final int movie_view_label=0x7f060008;
        public static final int multiface_crop_help=0x7f060011;
        public static final int no_items=0x7f06001d;
        public static final int no_sd_card=0x7f060023;
        public static final int no_usb_storage=0x7f060024;
        public static final int pick=0x7f06001e;
        public static final int pick_a_color=0x7f060055;
        public static final int pick_prompt=0x7f06001c;
        public static final int quit_button=0x7f06004e;
        public static final int resume_playing_message=0x7f06000b;
        public static final int resume_playing_restart=0x7f06000d;
        public static final int resume_playing_resume=0x7f06000c;
        public static final int resume_playing_title=0x7f06000a;
        public static final int retry_button=0x7f06004d;
        public static final int rotate_left=0x7f060039;
        public static final int rotate_right=0x7f06003a;
        public static final int running_face_detection=0x7f060015;
        public static final int save_menu_option=0x7f060054;
        public static final int saving_image=0x7f060012;
        public static final int select_all=0x7f060026;
        public static final int set_as=0x7f06003d;
        public static final int set_as_wallpaper=0x7f06003e;
        public static final int set_image=0x7f060016;
        public static final int share=0x7f060022;
        public static final int show_on_map=0x7f060038;
        public static final int slideshow=0x7f060028;
        public static final int srcatop_menu_option=0x7f060053;
        public static final int start=0x7f060030;
        public static final int taken_on=0x7f060036;
        public static final int title=0x7f060034;
        public static final int type=0x7f060035;
        public static final int unlicensed_dialog_body=0x7f06004a;
        public static final int unlicensed_dialog_retry_body=0x7f06004b;
        public static final int unlicensed_dialog_title=0x7f060049;
        public static final int video_err=0x7f060043;
        public static final int wallpaper=0x7f060017;
    }
    public static final class xml {
        public static final int appwidget_info=0x7f050000;
        public static final int syncadapter=0x7f050001;
    }
}
