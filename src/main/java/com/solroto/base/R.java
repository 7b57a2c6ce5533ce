package com.solroto.base;

public final class R {
  private R() {}

  public static final class color {
    public static final int __base_divide_color = 0x7F050000;
    private color() {}
  }

  public static final class dimen {
    public static final int __base_divide_height = 0x7F060000;
    private dimen() {}
  }

  public static final class drawable {
    public static final int __base_img_back = 0x7F070006;
    public static final int shape_error_btn = 0x7F070226;
    private drawable() {}
  }

  public static final class id {
    public static final int back = 0x7F0800AF;
    public static final int divider = 0x7F0801FF;
    public static final int iv_no_net = 0x7F0803E8;
    public static final int title = 0x7F08070B;
    public static final int tv_no_net = 0x7F080817;
    public static final int tv_reload = 0x7F08081F;
    private id() {}
  }

  public static final class layout {
    public static final int __base_error_view = 0x7F0B0000;
    public static final int __base_toolbar = 0x7F0B0001;
    private layout() {}
  }

  public static final class mipmap {
    public static final int __base_img_no_network = 0x7F0D0000;
    private mipmap() {}
  }

  public static final class style {
    public static final int BaseDialog_FullScreen_Dim = 0x7F11011B;
    private style() {}
  }
}
