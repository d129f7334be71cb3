/*
 * Validates the account form fields: phone, password, SMS code and password confirmation. Each
 * check returns false after showing a short toast for the first problem it finds, so a caller gets
 * at most one message per check and can stop on the first false.
 */
package com.zentenia.uzuoonor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Checks of the account forms. Each check shows its own toast when the input fails.
 */
public class InputValidator {

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkPhone(Context context, String phone) {
        // Emptiness is tested first, so matches is never reached with null, and an empty field
        // gets its own message instead of the format one.
        if (StringUtils.isEmpty(phone)) {
            show(context, "请输入手机号");
            return false;
        }
        // matches needs the whole string to fit: "13912345678" passes, while "23912345678" (wrong
        // first digit) and "1391234567" (ten digits) fail.
        if (!phone.matches("1\\d{10}")) {
            show(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 6 to 16 characters.
     */
    public static boolean checkPassword(Context context, String password) {
        if (StringUtils.isEmpty(password)) {
            show(context, "请输入密码");
            return false;
        }
        // Length is counted in chars and spaces count, so "abc123" (6) passes and a 17-char text
        // fails.
        if (password.length() < 6 || password.length() > 16) {
            show(context, "密码长度为6-16位");
            return false;
        }
        return true;
    }

    /**
     * The SMS code: 4 to 8 digits.
     */
    public static boolean checkVerifyCode(Context context, String code) {
        if (StringUtils.isEmpty(code)) {
            show(context, "请输入验证码");
            return false;
        }
        // "1234" and "12345678" pass; "123", "123456789" and "12a4" fail.
        if (!code.matches("\\d{4,8}")) {
            show(context, "验证码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * A null password fails even when confirm is null too; two empty strings are equal and pass,
     * leaving emptiness to checkPassword.
     */
    public static boolean checkPasswordConfirm(Context context, String password, String confirm) {
        if (password == null || !password.equals(confirm)) {
            show(context, "两次输入的密码不一致");
            return false;
        }
        return true;
    }

    /**
     * Every failing check goes through here, so the toast duration is set in one place.
     */
    private static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
