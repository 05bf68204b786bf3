/*
 * Checks account, password and email input for registration, login, password change and
 * account-plus-email forms. Each validator runs its checks in a fixed order. At the first failing
 * check it shows a short toast, with text looked up by string-resource name through ResourceUtils,
 * and returns false. True means every check passed. The common rules are an account of 3 to 32
 * characters, passwords of 6 to 20 characters, and an email accepted by isValidEmail.
 */
package com.lp.tool;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * input validator
 */
public class InputValidator {

    /**
     * 校验注册時輸入資料
     */
    public static Boolean validateRegistrationInput(Context context, String account, String password,
                                                    String confirmPassword, String email) {
        // 帳號 and 密碼 and 確認密碼 and Email
        if (context == null || context.equals("")) {
            // With no context there is nothing to show a toast on, so this check fails silently.
            return false;
        }

        // Checks run in this order: account empty, account length, password empty, password
        // length, confirmation empty, confirmation length, mismatch, email empty, email format.
        // Only the first failure is reported.
        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Bounds are inclusive: "ab" (2) fails with lp_check_account, "abc" (3) passes, and so
        // does a 32-character account.
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Inclusive 6 to 20 characters: "12345" fails, "123456" passes, and a 21-character
        // password fails.
        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both passwords are already known to be non-empty and within length here, so only their
        // content is compared. The email is checked only after they match.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 验证账号密码
     */
    public static Boolean validateAccountAndPassword(Context context, String account, String password) {
        // Unlike the registration validators, both fields are tested for emptiness before either
        // length is checked. So an empty password reports lp_password_empty even when the account
        // is too short.
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // Same inclusive 3 to 32 account range as at registration.
        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;

        }

        return true;
    }

    /**
     * 验证账号新密码
     */
    public static Boolean validateNewPassword(Context context, String account, String password, String newPassword,
                                              String reNewPassword) {
        // Validates the account and the current password, then newPassword. The confirmation is
        // compared only against newPassword, never against the current password.
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPassword == null || newPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (newPassword == null || newPassword.length() < 6 || newPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // A differing confirmation reports lp_check_password_mismatch. The confirmation gets no
        // separate length check; it passes by being equal to newPassword, which was already
        // checked.
        if (!newPassword.equals(reNewPassword)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (reNewPassword == null || reNewPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * 验证账号和email
     */
    public static Boolean validateAccountAndEmail(Context context, String account, String email) {
        // Order: account empty, email empty, account length, email format. An empty email
        // therefore reports lp_check_email before an account-length error.
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The format check runs only after the account passes its length rule.
        if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Prints a fixed marker line to standard output; it has no other effect.
     */
    private static void trace() {
        System.out.println("com.lp.fgshxa.tool");
    }

    /**
     * 邮箱验证
     */
    public static boolean isValidEmail(String email) {
        // Null gives false. The pattern, matched case-insensitively and anchored at both ends,
        // needs a local part that starts with a letter or digit, then '@', then a domain part of 1
        // to 21 characters before the last dot, and a final label of at least two letters. A
        // one-letter ending or a 22-character domain part before the last dot fails.
        trace();

        if (email == null) {
            return false;
        }

        // 正则表达式
        String REGEX_EMAIL = "^([a-z0-9A-Z][a-z0-9A-Z_\\-\\.]*)@([a-z0-9][a-z0-9\\.\\-_]{0,20})\\.([a-z]{2,})$";
        // 将给定的正则表达式编译到模式中
        Pattern pattern = Pattern.compile(REGEX_EMAIL, Pattern.CASE_INSENSITIVE);
        // 创建匹配给定输入与此模式的匹配器
        Matcher matcher = pattern.matcher(email);
        // 匹配邮箱号码
        return matcher.find();

    }

    /**
     * 校验注册 账号、密码
     */
    public static Boolean validateRegistration(Context context, String account, String password, String confirmPassword,
                                               String email) {
        // Applies the same checks, in the same order and with the same messages, as
        // validateRegistrationInput, but first prints the trace line.
        trace();
        // 帳號 and 密碼 and 確認密碼 and Email
        if (context == null || context.equals("")) {
            return false;
        }

        if (account == null || account.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_account_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (account.length() < 3 || account.length() > 32) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_account"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password == null || password.length() < 6 || password.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_password_empty"), Toast.LENGTH_SHORT).show();
            return false;
        }

        if (confirmPassword == null || confirmPassword.length() < 6 || confirmPassword.length() > 20) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password"), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The password pair is compared before any email check, so a mismatch is reported even
        // when the email is also invalid.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_password_mismatch"), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else if (email == null || email.equals("")) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!isValidEmail(email)) {
            Toast.makeText(context, ResourceUtils.getString(context, "lp_check_email"), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
