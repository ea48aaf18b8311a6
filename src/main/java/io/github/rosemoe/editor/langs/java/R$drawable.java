/*
 * Holds a fixed table of named int constants, one per drawable entry, that other code can use as
 * identifiers in place of literal numbers. The class has no state or behaviour beyond these
 * constants, and nothing here reads, checks or resolves them. Names are declared in alphabetical
 * order and each value is larger than the one above it, so walking the fields by name or by value
 * gives the same order and no value repeats. Every field is a static final int with a constant
 * initializer, so Java copies its value into each class that refers to it when that class is
 * built; changing a number here reaches only callers that are rebuilt.
 */
package io.github.rosemoe.editor.langs.java;

/**
 * Marked final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. The fields are reached through the class name, for example
 * R$drawable.abc_vector_test, and because they are constant variables they can also serve as case
 * labels in a switch.
 */
public final class R$drawable {
  /**
   * The first run of entries, through avd_show_password, uses consecutive values from 0x7F070006
   * to 0x7F07005D with no gaps: 0x5D minus 0x06 is 0x57, or 87, which gives 88 values for the 88
   * declarations.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7F070006;
  public static final int abc_action_bar_item_background_material = 0x7F070007;
  public static final int abc_btn_borderless_material = 0x7F070008;
  public static final int abc_btn_check_material = 0x7F070009;
  public static final int abc_btn_check_material_anim = 0x7F07000A;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7F07000B;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7F07000C;
  public static final int abc_btn_colored_material = 0x7F07000D;
  public static final int abc_btn_default_mtrl_shape = 0x7F07000E;
  public static final int abc_btn_radio_material = 0x7F07000F;
  public static final int abc_btn_radio_material_anim = 0x7F070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F070012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F070014;
  public static final int abc_cab_background_internal_bg = 0x7F070015;
  public static final int abc_cab_background_top_material = 0x7F070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7F070017;
  public static final int abc_control_background_material = 0x7F070018;
  public static final int abc_dialog_material_background = 0x7F070019;
  public static final int abc_edit_text_material = 0x7F07001A;
  public static final int abc_ic_ab_back_material = 0x7F07001B;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F07001C;
  public static final int abc_ic_clear_material = 0x7F07001D;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7F07001E;
  public static final int abc_ic_go_search_api_material = 0x7F07001F;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7F070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7F070021;
  public static final int abc_ic_menu_overflow_material = 0x7F070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7F070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7F070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7F070025;
  public static final int abc_ic_search_api_material = 0x7F070026;
  public static final int abc_ic_star_black_16dp = 0x7F070027;
  public static final int abc_ic_star_black_36dp = 0x7F070028;
  public static final int abc_ic_star_black_48dp = 0x7F070029;
  public static final int abc_ic_star_half_black_16dp = 0x7F07002A;
  public static final int abc_ic_star_half_black_36dp = 0x7F07002B;
  public static final int abc_ic_star_half_black_48dp = 0x7F07002C;
  public static final int abc_ic_voice_search_api_material = 0x7F07002D;
  public static final int abc_item_background_holo_dark = 0x7F07002E;
  public static final int abc_item_background_holo_light = 0x7F07002F;
  public static final int abc_list_divider_material = 0x7F070030;
  public static final int abc_list_divider_mtrl_alpha = 0x7F070031;
  public static final int abc_list_focused_holo = 0x7F070032;
  public static final int abc_list_longpressed_holo = 0x7F070033;
  public static final int abc_list_pressed_holo_dark = 0x7F070034;
  public static final int abc_list_pressed_holo_light = 0x7F070035;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7F070036;
  public static final int abc_list_selector_background_transition_holo_light = 0x7F070037;
  public static final int abc_list_selector_disabled_holo_dark = 0x7F070038;
  public static final int abc_list_selector_disabled_holo_light = 0x7F070039;
  public static final int abc_list_selector_holo_dark = 0x7F07003A;
  public static final int abc_list_selector_holo_light = 0x7F07003B;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7F07003C;
  public static final int abc_popup_background_mtrl_mult = 0x7F07003D;
  public static final int abc_ratingbar_indicator_material = 0x7F07003E;
  public static final int abc_ratingbar_material = 0x7F07003F;
  public static final int abc_ratingbar_small_material = 0x7F070040;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F070041;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F070042;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F070043;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7F070044;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7F070045;
  public static final int abc_seekbar_thumb_material = 0x7F070046;
  public static final int abc_seekbar_tick_mark_material = 0x7F070047;
  public static final int abc_seekbar_track_material = 0x7F070048;
  public static final int abc_spinner_mtrl_am_alpha = 0x7F070049;
  public static final int abc_spinner_textfield_background_material = 0x7F07004A;
  public static final int abc_switch_thumb_material = 0x7F07004B;
  public static final int abc_switch_track_mtrl_alpha = 0x7F07004C;
  public static final int abc_tab_indicator_material = 0x7F07004D;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7F07004E;
  public static final int abc_text_cursor_material = 0x7F07004F;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7F070050;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7F070051;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7F070052;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7F070053;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7F070054;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7F070055;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7F070056;
  public static final int abc_textfield_default_mtrl_alpha = 0x7F070057;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F070058;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7F070059;
  public static final int abc_textfield_search_material = 0x7F07005A;
  public static final int abc_vector_test = 0x7F07005B;
  public static final int avd_hide_password = 0x7F07005C;
  public static final int avd_show_password = 0x7F07005D;
  /**
   * The sequence breaks here: the value above is 0x7F07005D and this one is 0x7F070067, so the
   * nine values 0x7F07005E to 0x7F070066 have no constant in this class. One identifier therefore
   * cannot be computed from another by adding an offset.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7F070067;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7F070068;
  public static final int btn_checkbox_unchecked_mtrl = 0x7F070069;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7F07006A;
  public static final int btn_radio_off_mtrl = 0x7F07006B;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7F07006C;
  public static final int btn_radio_on_mtrl = 0x7F07006D;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7F07006E;
  /**
   * One value is skipped: btn_radio_on_to_off_mtrl_animation holds 0x7F07006E and this entry
   * starts at 0x7F070070, leaving 0x7F07006F without a name; the design_ entries then run
   * consecutively to 0x7F070075.
   */
  public static final int design_bottom_navigation_item_background = 0x7F070070;
  public static final int design_fab_background = 0x7F070071;
  public static final int design_ic_visibility = 0x7F070072;
  public static final int design_ic_visibility_off = 0x7F070073;
  public static final int design_password_eye = 0x7F070074;
  public static final int design_snackbar_background = 0x7F070075;
  /**
   * This is the widest gap in the table: from 0x7F070075 above to 0x7F070096 here is 0x21, or 33,
   * so the 32 values 0x7F070076 to 0x7F070095 are unnamed.
   */
  public static final int ic_clock_black_24dp = 0x7F070096;
  /**
   * Two values, 0x7F070097 and 0x7F070098, are skipped before this entry.
   */
  public static final int ic_keyboard_black_24dp = 0x7F070099;
  /**
   * Two more values, 0x7F07009A and 0x7F07009B, are skipped here; from this entry the run is
   * unbroken through ic_mtrl_chip_close_circle at 0x7F0700A0.
   */
  public static final int ic_more_vert_black_20dp = 0x7F07009C;
  public static final int ic_mtrl_checked_circle = 0x7F07009D;
  public static final int ic_mtrl_chip_checked_black = 0x7F07009E;
  public static final int ic_mtrl_chip_checked_circle = 0x7F07009F;
  public static final int ic_mtrl_chip_close_circle = 0x7F0700A0;
  /**
   * Four values, 0x7F0700A1 to 0x7F0700A4, are skipped before this entry, and the material_
   * entries then run consecutively to 0x7F0700AE.
   */
  public static final int material_cursor_drawable = 0x7F0700A5;
  public static final int material_ic_calendar_black_24dp = 0x7F0700A6;
  public static final int material_ic_clear_black_24dp = 0x7F0700A7;
  public static final int material_ic_edit_black_24dp = 0x7F0700A8;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7F0700A9;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7F0700AA;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7F0700AB;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7F0700AC;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7F0700AD;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7F0700AE;
  /**
   * Six unnamed values, 0x7F0700AF to 0x7F0700B4, come before this entry. From here the run is
   * unbroken through round_select_all_20 at 0x7F0700CF: 0xCF minus 0xB5 is 0x1A, or 26, giving 27
   * constants in a row.
   */
  public static final int mtrl_dialog_background = 0x7F0700B5;
  public static final int mtrl_dropdown_arrow = 0x7F0700B6;
  public static final int mtrl_ic_arrow_drop_down = 0x7F0700B7;
  public static final int mtrl_ic_arrow_drop_up = 0x7F0700B8;
  public static final int mtrl_ic_cancel = 0x7F0700B9;
  public static final int mtrl_ic_error = 0x7F0700BA;
  public static final int mtrl_popupmenu_background = 0x7F0700BB;
  public static final int mtrl_popupmenu_background_dark = 0x7F0700BC;
  public static final int mtrl_tabs_default_indicator = 0x7F0700BD;
  public static final int navigation_empty_icon = 0x7F0700BE;
  public static final int notification_action_background = 0x7F0700BF;
  public static final int notification_bg = 0x7F0700C0;
  public static final int notification_bg_low = 0x7F0700C1;
  public static final int notification_bg_low_normal = 0x7F0700C2;
  public static final int notification_bg_low_pressed = 0x7F0700C3;
  public static final int notification_bg_normal = 0x7F0700C4;
  public static final int notification_bg_normal_pressed = 0x7F0700C5;
  public static final int notification_icon_background = 0x7F0700C6;
  public static final int notification_template_icon_bg = 0x7F0700C7;
  public static final int notification_template_icon_low_bg = 0x7F0700C8;
  public static final int notification_tile_bg = 0x7F0700C9;
  public static final int notify_panel_notification_icon_bg = 0x7F0700CA;
  /**
   * The round_ entries continue the same consecutive run, from 0x7F0700CB to 0x7F0700CF, one value
   * per name.
   */
  public static final int round_content_copy_20 = 0x7F0700CB;
  public static final int round_content_cut_20 = 0x7F0700CC;
  public static final int round_content_paste_20 = 0x7F0700CD;
  public static final int round_save_20 = 0x7F0700CE;
  public static final int round_select_all_20 = 0x7F0700CF;
  /**
   * Four values, 0x7F0700D0 to 0x7F0700D3, are skipped before this entry, and another four,
   * 0x7F0700D5 to 0x7F0700D8, before tooltip_frame_dark.
   */
  public static final int test_custom_background = 0x7F0700D4;
  public static final int tooltip_frame_dark = 0x7F0700D9;
  /**
   * This is the highest value in the table. An entry that sorts after this name needs a value
   * above 0x7F0700DA to keep the values rising with the names.
   */
  public static final int tooltip_frame_light = 0x7F0700DA;

  /**
   * Private and empty, so no instance can be created from outside the class. The class declares no
   * instance members, so an instance would carry nothing beyond the static fields.
   */
  private R$drawable() {
  }
}
