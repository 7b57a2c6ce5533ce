package common.support;

/**
 * 构建配置，请不要编辑该文件
 */
@SuppressWarnings("all")
public final class BuildConfig {
  /**
   * 库的包名
   */
  public static final String LIBRARY_PACKAGE_NAME = "common.support";
  /**
   * 是否为调试构建
   */
  public static final boolean DEBUG = false;
  /**
   * 编译的日期
   */
  public static final long RELEASE_TIME = 2208011218L;
  /**
   * 构建的类型
   */
  public static final String BUILD_TYPE = "release";
  /**
   * 应用类型
   */
  public static final int appType = 0;
  /**
   * 网易渠道号
   */
  public static final String NETEASE_CHANNEL = "";
  /**
   * 大转盘后台地址
   */
  public static final String BIG_WHEEL_URL = "";
  /**
   * 基本服务器地址
   */
  public static final String BASE_URL ="https:";
  /**
   * 应用唯一标识
   */
  public static final String umAppKey = "";
  /**
   * 全局是否开启log
   * */
  public static final boolean isLogOpen = true;
  /**
   * 是否为极速版
   * */
  public static final boolean isFastEdition = false;

  /**
   * innotube服务器地址
  */
  public static final String INNO_HOST = "https: ";
  /**
   * innotube应用唯一标识
   */
  public static final String INNO_CID = "";
  /**
   * innotube应用唯一标识密钥
   */
  public static final String INNO_KEY = "";
}
