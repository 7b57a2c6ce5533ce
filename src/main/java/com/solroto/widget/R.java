package com.solroto.widget;

public final class R {
  private R() {}

  public static final class anim {
    public static final int __widget_anim_bottom_in = 0x7F020000;
    public static final int __widget_anim_bottom_out = 0x7F020001;
    public static final int __widget_anim_no = 0x7F020002;
    public static final int __widget_dialog_in_bottom = 0x7F020003;
    public static final int __widget_dialog_in_left = 0x7F020004;
    public static final int __widget_dialog_in_right = 0x7F020005;
    public static final int __widget_dialog_in_top = 0x7F020006;
    public static final int __widget_dialog_out_bottom = 0x7F020007;
    public static final int __widget_dialog_out_left = 0x7F020008;
    public static final int __widget_dialog_out_right = 0x7F020009;
    public static final int __widget_dialog_out_top = 0x7F02000A;
    public static final int __widget_enter_bottom_menu = 0x7F02000B;
    public static final int __widget_exit_bottom_menu = 0x7F02000C;
    public static final int __widget_scale_dialog_in = 0x7F02000D;
    public static final int __widget_scale_dialog_in_anim = 0x7F02000E;
    public static final int __widget_scale_dialog_out = 0x7F02000F;
    public static final int __widget_scale_dialog_out_anim = 0x7F020010;
    private anim() {}
  }

  public static final class attr {
    public static final int autoPlaying = 0x7F01038E;
    public static final int centerScale = 0x7F01038F;
    public static final int cp_color = 0x7F010390;
    public static final int cp_color_bg = 0x7F010391;
    public static final int cp_progress = 0x7F010392;
    public static final int cp_start_angle = 0x7F010393;
    public static final int cp_stroke_width = 0x7F010394;
    public static final int interval = 0x7F010395;
    public static final int itemSpace = 0x7F010396;
    public static final int moveSpeed = 0x7F010397;
    public static final int my_progressbar_bg_color = 0x7F010398;
    public static final int my_progressbar_color = 0x7F010399;
    public static final int my_progressbar_enable = 0x7F01039A;
    public static final int my_progressbar_orientation = 0x7F01039B;
    public static final int orientation = 0x7F01039C;
    public static final int settingIcon = 0x7F01039D;
    public static final int settingIconVisible = 0x7F01039E;
    public static final int settingSwitch = 0x7F01039F;
    public static final int settingTitle = 0x7F0103A0;
    public static final int showIndicator = 0x7F0103A1;
    public static final int triangle_color = 0x7F0103A2;
    private attr() {}
  }

  public static final class color {
    public static final int mine_header_bg = 0x7F05026B;
    public static final int mine_item_bg = 0x7F05026C;
    public static final int mine_item_text = 0x7F05026D;
    public static final int setting_right_text_color = 0x7F0502CE;
    public static final int widget_button_disable_color = 0x7F050365;
    public static final int widget_button_end_color = 0x7F050366;
    public static final int widget_button_start_color = 0x7F050367;
    public static final int widget_button_text_color = 0x7F050368;

    /**
     * 禁用状态颜色值
     */
    public static final int widget_button_text_color_disabled = 0x7F050369;

    /**
     *  默认状态颜色值
     */
    public static final int widget_button_text_color_enabled = 0x7F05036A;

    /**
     * 打开状态时thumb的颜色渲染图
     */
    public static final int widget_switch_thumb_color_checked = 0x7F05036B;

    /**
     * 关闭状态时thumb的颜色渲染图
     */
    public static final int widget_switch_thumb_color_unchecked = 0x7F05036C;

    /**
     * thumb的实体颜色值
     */
    public static final int widget_switch_thumb_solid_color = 0x7F05036D;

    /**
     * track为打开状下的实体颜色值
     */
    public static final int widget_switch_track_solid_color_checked = 0x7F05036E;

    /**
     * track为关闭状态下的实体颜色值
     */
    public static final int widget_switch_track_solid_color_unchecked = 0x7F05036F;
    private color() {}
  }

  public static final class dimen {
    public static final int widget_button_height = 0x7F06028E;
    public static final int widget_button_radius = 0x7F06028F;

    /**
     * 最小宽度
     */
    public static final int widget_switch_min_width = 0x7F060290;

    /**
     * thumb圆形半径
     */
    public static final int widget_switch_thumb_radius = 0x7F060291;

    /**
     * thumb宽度和高度
     */
    public static final int widget_switch_thumb_size = 0x7F060292;

    /**
     * thumb的描述线宽
     */
    public static final int widget_switch_thumb_stroke_width = 0x7F060293;

    /**
     * track的高度
     */
    public static final int widget_switch_track_height = 0x7F060294;

    /**
     * track的圆角弧度
     */
    public static final int widget_switch_track_radius = 0x7F060295;
    private dimen() {}
  }

  public static final class drawable {
    public static final int setting_item_bg = 0x7F0701F2;
    public static final int shape_86d584_8dp = 0x7F0701F3;
    public static final int shape_e54444_12dp = 0x7F070224;
    public static final int shape_f2a655_8dp = 0x7F07022C;
    public static final int shape_f7f8fa_8dp = 0x7F07022D;
    public static final int shape_ff5151_2dp = 0x7F07022E;
    public static final int shape_ffffff_10dp = 0x7F07022F;
    public static final int shape_ffffff_12dp = 0x7F070230;
    public static final int shape_ffffff_16dp = 0x7F070231;
    public static final int shape_ffffff_20dp = 0x7F070232;
    public static final int shape_ffffff_28dp = 0x7F070233;
    public static final int shape_ffffff_4dp = 0x7F070234;
    public static final int shape_ffffff_87dp = 0x7F070235;
    public static final int shape_ffffff_8dp = 0x7F070236;
    public static final int shape_mine_header = 0x7F070250;
    public static final int shape_mine_item = 0x7F070251;
    public static final int tool_content_bg = 0x7F070300;
    public static final int widget_bg_button = 0x7F07030E;
    public static final int widget_bg_button_enable = 0x7F07030F;
    public static final int widget_bg_button_not_enable = 0x7F070310;
    public static final int widget_checked_thumb = 0x7F070311;
    public static final int widget_checked_track = 0x7F070312;

    /**
     * thumb的渲染图片
     */
    public static final int widget_thumb = 0x7F070313;

    /**
     * track的渲染图片
     */
    public static final int widget_track = 0x7F070314;
    public static final int widget_un_checked_thumb = 0x7F070315;
    public static final int widget_un_checked_track = 0x7F070316;
    private drawable() {}
  }

  public static final class id {
    public static final int back = 0x7F0800AF;
    public static final int horizontal = 0x7F08030F;
    public static final int icon = 0x7F080318;
    public static final int rightSwitch = 0x7F0805D5;
    public static final int rightText = 0x7F0805D6;
    public static final int title = 0x7F08070B;
    public static final int tvBalance = 0x7F080748;
    public static final int tvWithdraw = 0x7F0807E4;
    public static final int vertical = 0x7F08087D;
    private id() {}
  }

  public static final class layout {
    public static final int __hb_view_setting_item = 0x7F0B0002;
    public static final int __widget_layout_withdraw = 0x7F0B0036;
    public static final int spring_toolbar = 0x7F0B0201;
    private layout() {}
  }

  public static final class mipmap {
    public static final int __hb_arrow_right_gray = 0x7F0D0001;
    public static final int __hb_ic_feedback = 0x7F0D0002;
    public static final int __hb_ic_privacy_protocol = 0x7F0D0003;
    public static final int __hb_ic_service_protocol = 0x7F0D0004;
    public static final int __hb_ic_version = 0x7F0D0005;
    public static final int __widget_back = 0x7F0D0006;
    public static final int __widget_icon_coin_small = 0x7F0D0007;
    private mipmap() {}
  }

  public static final class style {
    public static final int __widget_dialog_scale = 0x7F110435;
    public static final int __widget_dialog_scale_shock = 0x7F110436;
    public static final int __widget_window_bottom_in_bottom_out = 0x7F110437;
    public static final int __widget_window_left_in_left_out = 0x7F110438;
    public static final int __widget_window_left_in_right_out = 0x7F110439;
    public static final int __widget_window_right_in_left_out = 0x7F11043A;
    public static final int __widget_window_right_in_right_out = 0x7F11043B;
    public static final int __widget_window_top_in_top_out = 0x7F11043C;
    public static final int widget_AppTheme_buttonStyle = 0x7F11044A;
    public static final int widget_AppTheme_switchStyle = 0x7F11044B;
    private style() {}
  }

  public static final class styleable {
    public static final int BannerLayout_autoPlaying = 0;
    public static final int BannerLayout_centerScale = 1;
    public static final int BannerLayout_interval = 2;
    public static final int BannerLayout_itemSpace = 3;
    public static final int BannerLayout_moveSpeed = 4;
    public static final int BannerLayout_orientation = 5;
    public static final int BannerLayout_showIndicator = 6;
    public static final int CircleProgress_cp_color = 0;
    public static final int CircleProgress_cp_color_bg = 1;
    public static final int CircleProgress_cp_progress = 2;
    public static final int CircleProgress_cp_start_angle = 3;
    public static final int CircleProgress_cp_stroke_width = 4;
    public static final int LeftTriangleView_triangle_color = 0;
    public static final int MyProgressBar_my_progressbar_bg_color = 0;
    public static final int MyProgressBar_my_progressbar_color = 1;
    public static final int MyProgressBar_my_progressbar_enable = 2;
    public static final int MyProgressBar_my_progressbar_orientation = 3;
    public static final int SettingItem_settingIcon = 0;
    public static final int SettingItem_settingIconVisible = 1;
    public static final int SettingItem_settingSwitch = 2;
    public static final int SettingItem_settingTitle = 3;

    /**
     * Attributes that can be used with a BannerLayout.
     * <p>Includes the following declared attributes:</p>
     * <ul>
     *   <li>{@link #BannerLayout_autoPlaying @autoPlaying}</li>
     *   <li>{@link #BannerLayout_centerScale @centerScale}</li>
     *   <li>{@link #BannerLayout_interval @interval}</li>
     *   <li>{@link #BannerLayout_itemSpace @itemSpace}</li>
     *   <li>{@link #BannerLayout_moveSpeed @moveSpeed}</li>
     *   <li>{@link #BannerLayout_orientation @orientation}</li>
     *   <li>{@link #BannerLayout_showIndicator @showIndicator}</li>
     * </ul>
     * @see #BannerLayout_autoPlaying
     * @see #BannerLayout_centerScale
     * @see #BannerLayout_interval
     * @see #BannerLayout_itemSpace
     * @see #BannerLayout_moveSpeed
     * @see #BannerLayout_orientation
     * @see #BannerLayout_showIndicator
     */
    public static final int[] BannerLayout = {
      0x7F01038E, 0x7F01038F, 0x7F010395, 0x7F010396,
      0x7F010397, 0x7F01039C, 0x7F0103A1
    };

    /**
     * <p>Includes the following declared attributes:</p>
     * <ul>
     *   <li>{@link #CircleProgress_cp_color @cp_color}</li>
     *   <li>{@link #CircleProgress_cp_color_bg @cp_color_bg}</li>
     *   <li>{@link #CircleProgress_cp_progress @cp_progress}</li>
     *   <li>{@link #CircleProgress_cp_start_angle @cp_start_angle}</li>
     *   <li>{@link #CircleProgress_cp_stroke_width @cp_stroke_width}</li>
     * </ul>
     * @see #CircleProgress_cp_color
     * @see #CircleProgress_cp_color_bg
     * @see #CircleProgress_cp_progress
     * @see #CircleProgress_cp_start_angle
     * @see #CircleProgress_cp_stroke_width
     */
    public static final int[] CircleProgress = {
      0x7F010390, 0x7F010391, 0x7F010392, 0x7F010393,
      0x7F010394
    };
    public static final int[] LeftTriangleView = {
      0x7F0103A2
    };

    /**
     * Attributes that can be used with a MyProgressBar.
     * <p>Includes the following declared attributes:</p>
     * <ul>
     *   <li>{@link #MyProgressBar_my_progressbar_bg_color @my_progressbar_bg_color}</li>
     *   <li>{@link #MyProgressBar_my_progressbar_color @my_progressbar_color}</li>
     *   <li>{@link #MyProgressBar_my_progressbar_enable @my_progressbar_enable}</li>
     *   <li>{@link #MyProgressBar_my_progressbar_orientation @my_progressbar_orientation}</li>
     * </ul>
     * @see #MyProgressBar_my_progressbar_bg_color
     * @see #MyProgressBar_my_progressbar_color
     * @see #MyProgressBar_my_progressbar_enable
     * @see #MyProgressBar_my_progressbar_orientation
     */
    public static final int[] MyProgressBar = {
      0x7F010398, 0x7F010399, 0x7F01039A, 0x7F01039B
    };

    /**
     * Attributes that can be used with a SettingItem.
     * <p>Includes the following declared attributes:</p>
     * <ul>
     *   <li>{@link #SettingItem_settingIcon @settingIcon}</li>
     *   <li>{@link #SettingItem_settingIconVisible @settingIconVisible}</li>
     *   <li>{@link #SettingItem_settingSwitch @settingSwitch}</li>
     *   <li>{@link #SettingItem_settingTitle @settingTitle}</li>
     * </ul>
     * @see #SettingItem_settingIcon
     * @see #SettingItem_settingIconVisible
     * @see #SettingItem_settingSwitch
     * @see #SettingItem_settingTitle
     */
    public static final int[] SettingItem = {
      0x7F01039D, 0x7F01039E, 0x7F01039F, 0x7F0103A0
    };

    private styleable() {}
  }
}
