/*
 * Static helpers used across the app: null-tolerant string checks, numeric parsing that falls back
 * to 0, regex-based character validation, and length counting where non-ASCII characters weigh two
 * units. It also packs version strings into a comparable long, builds hex MD5 digests and reads
 * manifest meta-data. It builds clickable agreement links and rewrites URLs. The channel value is
 * read once and cached in a static field under the class lock; isPostPermissionChannel builds on
 * it through parseInt. Most parse and lookup helpers swallow failures and return 0, "" or the
 * input unchanged rather than throwing.
 */
package common.support.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.leon.channel.helper.ChannelReaderUtil;

import common.support.R;
import common.support.base.BaseApp;
import common.support.route.ARouterManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isEmpty(String str) {
        // Null, "" and the four-letter literal "null" all count as empty, so text made by
        // concatenating a null reference is caught too; whitespace-only text is not empty.
        if (!TextUtils.isEmpty(str)) {
            return str.equals("null") ? true : TextUtils.isEmpty(str);
        } else {
            return TextUtils.isEmpty(str);
        }
    }

    /**
     * 把string 中的null串变为空的""
     *
     * @param str
     * @return
     */
    public static String noNull(String str) {
        // The null check comes first so equals is never called on null; only the exact lowercase
        // "null" is replaced.
        if (str != null && !str.equals("null")) {
            return str;
        }
        return "";
    }

    /**
     * 把string 中的null串变为空的默认值
     *
     * @param str
     * @return
     */
    public static String noNull(String str, String defaultString) {
        if (str != null && !str.equals("null")) {
            return str;
        }
        return defaultString;
    }

    //判断url是否有效
    public static boolean isUrlValid(String strLink) {
        HttpURLConnection conn = null;
        try {
            // A malformed URL or any I/O failure lands in the catch and yields false.
            URL url = new URL(strLink);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            // A HEAD request is sent and only a response message exactly equal to "Not Found"
            // returns false; any other status message counts as valid.
            if (conn.getResponseMessage().compareTo("Not Found") == 0) { // 通过判断ResponseMessage来判断网址是否存在
                return false;
            }
            conn.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Alphabet for getRandomString; its length sets the index range used there.
     */
    private static String randomStr = "~!`";

    private static int getRandom(int count) {
        // Rounds a double in [0, count) to an int, so the result runs from 0 to count inclusive;
        // count 2 gives 0, 1 or 2.
        return (int) Math.round(Math.random() * (count));
    }

    //生成随机的特殊字符
    public static String getRandomString(int num) {

        StringBuffer str = new StringBuffer();
        // len is the last valid index, so getRandom(len) never runs past the end; with the
        // three-character alphabet len is 2.
        int len = randomStr.length() - 1;
        for (int i = 0; i < num; i++) {
            str.append(randomStr.charAt(getRandom(len)));
        }
        return str.toString();
    }

    public static void copy(String content, Context context) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // content must be non-null since it is trimmed; leading and trailing whitespace is not
        // copied.
        cmb.setText(content.trim());

    }

    //密码规则，只允许字母、数字和常用英文符号
    public static boolean isRegulaPwd(String pwd) {
        // The pattern matches any character outside letters, digits and the listed ASCII symbols,
        // so one space, CJK character or full-width mark makes the password irregular; an empty
        // string passes because find finds nothing.
        Matcher m = PATTERN_INVALID_CHAR.matcher(pwd);
        return !m.find();
    }

    //判断字符串是否不含特殊符号
    public static boolean isRegulaECN(String str) {
        // The class lists ASCII and full-width punctuation; characters outside it, such as
        // underscore, ASCII hyphen, double quote, backslash and space, still count as regular.
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return !m.find();
    }

    public static boolean isSpecialChar(String str) {
        // Same set plus space, underscore, newline, carriage return and tab; the sense is inverted
        // from isRegulaECN, returning true on the first occurrence.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Symbols are pre-escaped for use inside a regex character class; an unescaped ], -, ^ or \
     * would change the class's meaning.
     */
    private static final String STR = "`~!@#\\$%\\^&\\*\\(\\)\\-_=\\+\\[\\]\\{\\}\\\\\\|;:'\",<\\.>\\/\\?";
    private static final String ALL_CHAR = "a-z0-9A-Z" + STR;

    /**
     * The class negation makes this match any single character not in ALL_CHAR.
     */
    private static final Pattern PATTERN_INVALID_CHAR = Pattern.compile("[^" + ALL_CHAR + "]");


    /**
     * 是否属于指定渠道
     *
     * @param context
     * @return
     */
    public static boolean isPostPermissionChannel(Context context) {
        // A missing or non-numeric channel parses to 0, which is treated as outside every range.
        int appChannel = parseInt(getChannel(context));
        if (appChannel != 0) {

            // Every range is inclusive at both ends; a value between ranges, such as 55550003,
            // falls through to false.
            if (appChannel >= 55550001 && appChannel <= 55550002) {
                return true;
            } else if (appChannel >= 55550004 && appChannel <= 55550015) {
                return true;

            } else if (appChannel == 55551545) {
                return true;

            } else if (appChannel >= 55551732 && appChannel <= 55551733) {
                return true;

            }else if (appChannel >= 55551784 && appChannel <= 55551796) {
                return true;

            }
        }
        return false;

    }

    /**
     * 显示圆点中的数字
     *
     * @param number
     * @return
     */
    public static String getRedCircleNum(int number) {
        // Only values below 10 are shown as digits; 10 and above collapse to the marker so the dot
        // keeps its size. Negative values are below 10 and shown as-is.
        return number < 10 ? number + "" : "···";
    }

    /**
     * 获取编辑框最大输入长度的一个filter，支持汉字等字符集
     *
     * @param max
     * @return
     */
    public static InputFilter getFilter(final int max) {

        // Text is weighed as in getCharLength: a char below 128 costs 1 unit, any other char 2.
        // dest is counted in full regardless of dstart and dend, so text being replaced still
        // counts toward the limit.
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                int dindex = 0;
                int count = 0;
                while (count <= max && dindex < dest.length()) {
                    char c = dest.charAt(dindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                // The first loop stops as soon as count passes max, so if the existing text is
                // already over the limit the whole insertion is rejected.
                if (count > max) {
                    return "";
                }
                int sindex = 0;
                // Source is counted from index 0 and the loop exits on the first char that pushes
                // count over max.
                while (count <= max && sindex < source.length()) {
                    char c = source.charAt(sindex++);
                    if (c < 128) {
                        count = count + 1;
                    } else {
                        count = count + 2;
                    }
                }
                if (count > max) {
                    // sindex was already advanced past the overflowing char, so stepping back
                    // drops it. For example, with max 4, dest "ab" (2) and source "中文": 中 brings
                    // 4, 文 brings 6, sindex 2 becomes 1, and "中" is returned.
                    sindex--;
                    return source.subSequence(0, sindex);
                }
                return source;
            }
        };
    }

    /**
     * 1个中文算2个长度，字符算1个长度
     *
     * @param content
     * @return
     */
    public static int getCharLength(String content) {
        // Any char code of 128 or more counts 2, so "a中" gives 3 and a surrogate pair gives 4.
        int length = 0;
        for (int index = 0; index < content.length(); index++) {
            char c = content.charAt(index);
            if (c < 128) {
                length += 1;
            } else {
                length += 2;
            }
        }
        return length;
    }

    //是否是中国境内的手机号格式
    public static boolean isMobile(String mobiles) {
        // Exactly 11 digits beginning with 1; spaces, dashes or a country prefix fail.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    public static String dealShowPhone(String phone) {
        if (isEmpty(phone)) {
            return "";
        } else if (phone.length() == 11) {
            // Keeps the first three and last four digits: "13812345678" becomes "138****5678";
            // other lengths come back unchanged.
            return phone.substring(0, 3) + "****" + phone.substring(7, 11);
        }
        return phone;
    }

    private static final int VERSION_POWER_BASE = 1000;
    /**
     * Group 1 captures one to three dot-separated runs of 1–3 digits at the start; any suffix such
     * as "-beta" is left out of the group.
     */
    public static final Pattern APP_VERSION_PATTERN = Pattern.compile("^(\\d{1,3}(\\.\\d{1,3}){0,2}).*$");

    /**
     * Each part takes a base-1000 position counted from the right: "v1.2.3" gives 1*1000^2 +
     * 2*1000 + 3 = 1002003. Fewer parts shift the positions ("1.2" gives 1002), so only strings
     * with the same number of parts compare in order.
     */
    public static long convertVersionStringToLong(String version) {
        if (isEmpty(version)) {
            return 0;
        }

        String newVersion;
        // Only a lowercase "v" is stripped; "V1.0" fails the pattern and returns 0.
        if (version.startsWith("v")) {
            newVersion = version.substring(1, version.length());
        } else {
            newVersion = version;
        }

        Matcher matcher = APP_VERSION_PATTERN.matcher(newVersion);
        if (!matcher.find()) {
            return 0;
        }
        String valuableVersion = matcher.group(1);
        String versions[] = valuableVersion.split("\\.");
        long versionLong = 0;
        if (versions == null || versions.length == 0) {
            return versionLong;
        }
        for (int i = versions.length - 1; i >= 0; --i) {
            // Math.pow yields a double, so the product is a double and the compound assignment
            // narrows it back to long.
            versionLong += Long.parseLong(versions[i]) * Math.pow(VERSION_POWER_BASE, versions.length - i - 1);
        }

        return versionLong;
    }

    public static String MD5(String sourceStr) {
        try {
            // Empty input returns "", while a digest failure returns null.
            if (TextUtils.isEmpty(sourceStr)) {
                return "";
            }
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which on Android is UTF-8.
            md.update(sourceStr.getBytes());
            byte[] digest = md.digest();
            StringBuffer result = new StringBuffer("");
            int i;
            for (int j = 0; j < digest.length; j++) {
                // Java bytes are signed; adding 256 maps -128..-1 to 128..255. Values under 16 get
                // a leading zero so every byte yields two hex chars, giving 32 lowercase
                // characters.
                i = digest[j];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    result.append("0");
                }
                result.append(Integer.toHexString(i));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isInteger(String input) {
        // An optional sign followed by zero or more digits, so "", "+" and "-" also match.
        return Pattern.compile("^[-\\+]?[\\d]*$").matcher(input).matches();
    }

    /**
     * Cached channel shared by all callers; only a non-empty value short-circuits later lookups.
     */
    private static String sChannel;

    /**
     * synchronized so concurrent first calls don't race on sChannel. The lookup order is the
     * channel reader library, then string meta-data, then integer meta-data. A missing meta-data
     * bundle throws inside the try and yields "" without caching, so the next call retries.
     */
    public static synchronized String getChannel(Context context) {
        if (!TextUtils.isEmpty(sChannel)) {
            return sChannel;
        }
        if (context != null) {
            try {
                sChannel = ChannelReaderUtil.getChannel(context.getApplicationContext());
                if (TextUtils.isEmpty(sChannel)) {
                    ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    sChannel = appInfo.metaData.getString("UMENG_CHANNEL", "");
                    if (TextUtils.isEmpty(sChannel)) {
                        // A numeric meta-data value is stored as an int, so getString misses it.
                        // getInt returns 0 when the key is absent, and the resulting "0" is
                        // cached.
                        sChannel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
                    }
                }
                return sChannel;
            } catch (Exception e) {
            }
        }
        return "";
    }


    // 获取推送appKey
    public static String getJPushAppKey(Context context) {
        String rstValue = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (info != null) {
                bundle = info.metaData;
            }
            if (bundle != null) {
                String resValue = bundle.getString("JPUSH_APPKEY");
                // Only a value exactly 24 characters long is accepted; anything else, or a missing
                // package, returns "".
                if (resValue != null && resValue.length() == 24) {
                    rstValue = resValue;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return rstValue;
    }

    /**
     * 获取oppo推送appSecret
     *
     * @param context
     * @return
     */
    public static String getOppoSecretKey(Context context) {
        // Missing app info, bundle or key all leave the result as "".
        String rstValue = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (info != null) {
                bundle = info.metaData;
            }
            if (bundle != null) {
                String resValue = bundle.getString("OPPO_APPSECRETKEY");
                if (resValue != null) {
                    rstValue = resValue;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return rstValue;
    }

    /**
     * 获取oppo推送appkey
     *
     * @param context
     * @return
     */
    public static String getOppoAppKey(Context context) {
        // Same lookup as getOppoSecretKey with a different meta-data key; absent values give "".
        String rstValue = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (info != null) {
                bundle = info.metaData;
            }
            if (bundle != null) {
                String resValue = bundle.getString("OPPO_APPKEY");
                if (resValue != null) {
                    rstValue = resValue;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return rstValue;
    }

    /**
     * 转换内存单位
     *
     * @param value
     * @return
     */
    public static String bytesToHuman(final long value) {
        // Dividers run from largest to smallest, so the first one not above value picks the unit:
        // 1536 matches K and gives "1.5 KB". Anything below 1 returns "0 B".
        final long[] dividers = new long[]{T, G, M, K, 1};
        final String[] units = new String[]{"TB", "GB", "MB", "KB", "B"};
        if (value < 1)
            return "0 " + units[units.length - 1];
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            final long divider = dividers[i];
            if (value >= divider) {
                result = format(value, divider, units[i]);
                break;
            }
        }
        return result;
    }

    /**
     * Binary multiples: M is 1048576, G is 1024 times that, and T is 1024 times G.
     */
    private static final long K = 1024L;
    private static final long M = K * K;
    private static final long G = M * K;
    private static final long T = G * K;

    private static String format(final long value,
                                 final long divider, final String unit) {
        // With divider 1 the raw byte count is formatted; "#.##" keeps at most two decimals and
        // drops trailing zeros.
        final double result =
                divider > 1 ? (double) value / (double) divider : (double) value;
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }

    /**
     * 是否是纯英文和数字的组合
     *
     * @param str
     * @return
     */
    public static boolean isEnglish(String str) {
        // The + requires at least one character, so an empty string returns false.
        return str.matches("^[0-9a-zA-Z]+$");
    }

    /**
     * 是不是纯英文
     *
     * @param str
     * @return
     */
    public static boolean isEnglishWord(String str) {
        return str.matches("^[a-zA-Z]+$");
    }

    /**
     * 字符串中的全部字母按beginUp转换大写小写
     *
     * @param str
     * @param beginUp 为true转大写，为false转小写
     * @return
     */
    public static String convertString(String str, Boolean beginUp) {
        // Only ASCII letters change case; non-ASCII letters and all other characters are copied as
        // they are.
        char[] array = str.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; i++) {
            if (beginUp) {
                sb.append(charToUpperCase(array[i]));
            } else {
                sb.append(charToLowerCase(array[i]));
            }
        }
        return sb.toString();
    }

    private static char charToLowerCase(char ch) {
        int temp = ch;
        // 65–90 are 'A'–'Z' in ASCII, and adding 32 gives the matching lowercase letter.
        if (temp <= 90 && temp >= 65) {
            temp += 32;
            ch = (char) temp;
        }
        return ch;
    }

    private static char charToUpperCase(char ch) {
        int temp = ch;
        // 97–122 are 'a'–'z' in ASCII, and subtracting 32 gives the uppercase letter.
        if (temp <= 122 && temp >= 97) {
            temp -= 32;
            ch = (char) temp;
        }
        return ch;
    }

    /**
     * 判断字符串是否是数字
     *
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        // The * quantifier accepts an empty string; signs and decimal points are rejected.
        Pattern pattern = Pattern.compile("[0-9]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static int parseInt(String innerstr) {
        // All four parse helpers share this rule: empty per isEmpty, unparsable or out-of-range
        // input returns 0, so a result of 0 cannot be told apart from a failure.
        if (isEmpty(innerstr)) {
            return 0;
        }
        try {
            return Integer.parseInt(innerstr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static float parseFloat(String innerstr) {
        if (isEmpty(innerstr)) {
            return 0;
        }
        try {
            return Float.parseFloat(innerstr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long parseLong(String innerstr) {
        if (isEmpty(innerstr)) {
            return 0;
        }
        try {
            return Long.parseLong(innerstr);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String innerstr) {
        if (isEmpty(innerstr)) {
            return 0;
        }
        try {
            return Double.parseDouble(innerstr);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 返回指定范围内的一个随机整数
     *
     * @param min 指定范围最小值
     * @param max 指定范围最大值
     */
    public static int getRangeRandom(int min, int max) {
        // Both bounds are inclusive: min 3, max 5 gives nextInt(3), which is 0..2, so the result
        // is 3..5. If max is below min the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * 读取Raw
     *
     * @param is
     * @return
     */
    public static String loadRaw(InputStream is) {
        return loadRaw(is, "utf-8");
    }

    /**
     * 读取Raw
     *
     * @param is
     * @return
     */
    public static String loadRaw(InputStream is, String enc) {
        StringBuilder sb = new StringBuilder();
        try {
            // Each line, including the last, gets a "\n" appended, so \r\n endings become \n. On
            // an IOException the text read so far is returned.
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is, enc));
            String temp = null;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append("\n");
            }
            br.close();
            is.close();
        } catch (IOException e) {
        }
        return sb.toString();
    }

    public static String convertUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            // Appends a phoneNum query parameter holding the current user's mobile and keeps
            // existing parameters. Any failure returns the URL unchanged.
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("phoneNum", UserUtils.getMobile());
            return builder.toString();
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * 超链接设置
     * @param str
     * @return
     */
    public static SpannableString generateSp(String str) {
        SpannableString spannableString = new SpannableString(str);
        int startIndex = 0;
        while (true) {
            // Every occurrence of each marker gets its own span because startIndex moves past each
            // match. 6 and 5 are the character lengths of the bracketed titles and of "了解更多>".
            int index = str.indexOf("《用户协议》", startIndex);
            if (index == -1) {
                break;
            }
            startIndex = index + 6;
            // The same color is passed for both color arguments. Colors and navigation use
            // BaseApp's application context rather than the clicked view's.
            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    ARouterManager.gotoSystemWebActivity(BaseApp.getContext(), "", false, "用户协议");
                }
            };
            spannableString.setSpan(touchableSpan, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        startIndex = 0;
        while (true) {
            int index = str.indexOf("《隐私政策》", startIndex);
            if (index == -1) {
                break;
            }

            startIndex = index + 6;
            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    ARouterManager.gotoSystemWebActivity(BaseApp.getContext(), "", false, "隐私政策");
                }
            };
            spannableString.setSpan(touchableSpan, index, index + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        startIndex = 0;
        while (true) {
            int index = str.indexOf("了解更多>", startIndex);
            if (index == -1) {
                break;
            }
            startIndex = index + 5;
            QMUITouchableSpan touchableSpan = new QMUITouchableSpan(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00), 0, 0) {
                @Override
                public void onSpanClick(View widget) {
                    ARouterManager.gotoSystemWebActivity(BaseApp.getContext(), "", false, "了解更多");
                    // This link also records a click through CountUtil, unlike the other two.
                    CountUtil.doClick(1, 3299);
                }
            };
            spannableString.setSpan(touchableSpan, index, index + 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 将文本转为可放入javascript: URL的JS字符串字面量
     */
    public static String toJsStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }
}
