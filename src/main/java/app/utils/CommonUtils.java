/*
 * Reads and clears the stored login state and converts gender labels to single-letter codes and
 * back. User and dog genders share the same codes, so the name method chosen decides the wording:
 * "公" becomes "M", which codeToGenderName shows as "男".
 */
package app.utils;

import android.content.Context;

/**
 * 登录状态与性别代码转换。性别代码：M 男/公，F 女/母，N 未知。
 */
public class CommonUtils {

    /**
     * The keys LoginActivity.saveLoginInfo writes.
     */
    private static final String[] LOGIN_KEYS = {
            "is_login", "userId", "token", "mobile", "user_name", "gender", "user_avatar", "updated_at"
    };

    /**
     * Logged in when the stored is_login flag is "A".
     */
    public static boolean isLoggedIn(Context context) {
        // PrefsUtil returns "" for a missing key, so a device that never logged in gives false
        // without a null check. Any stored value other than "A" also counts as logged out.
        return "A".equals(PrefsUtil.getString(context, "is_login"));
    }

    /**
     * Removes the login prefs, so isLoggedIn returns false and no credentials are sent.
     */
    public static void clearLoginInfo(Context context) {
        // Each key is removed with its own apply.
        for (String key : LOGIN_KEYS) {
            PrefsUtil.remove(context, key);
        }
    }

    /**
     * 男/公 → "M"，女/母 → "F"，其他（包括空和 null）→ "N"。
     */
    public static String genderToCode(String label) {
        // Labels must match exactly, with no trimming: "男 " gives "N".
        if ("男".equals(label) || "公".equals(label)) {
            return "M";
        }
        if ("女".equals(label) || "母".equals(label)) {
            return "F";
        }
        return "N";
    }

    /**
     * 用户性别："M" → 男，"F" → 女，其他 → ""。
     */
    public static String codeToGenderName(String code) {
        if ("M".equals(code)) {
            return "男";
        }
        if ("F".equals(code)) {
            return "女";
        }
        return "";
    }

    /**
     * 狗狗性别："M" → 公，"F" → 母，其他 → ""。
     */
    public static String codeToPetGenderName(String code) {
        if ("M".equals(code)) {
            return "公";
        }
        if ("F".equals(code)) {
            return "母";
        }
        return "";
    }
}
