/*
 * Keeps logged-in accounts in a tab-separated file on external storage, newest first, and
 * optionally saves the auto-login account in shared preferences. addLoginInfoToSDCard reads the
 * current list through getLoginInfoFormSDCard, drops any entry for the same account, puts the new
 * pair first and rewrites the whole file.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录过的账号存在SD卡的账号文件里，每行"账号\t密码"，最新的在前
 */
public class LoginInfoUtils {

    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        List<String[]> infos = getLoginInfoFormSDCard();
        // Walks backwards so removing an index does not shift entries still to be checked; every
        // duplicate of the account is removed, not just the first.
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (infos.get(i)[0].equals(account)) {
                infos.remove(i);
            }
        }
        infos.add(0, new String[]{account, password});
        try {
            new File(Constants.ACCOUNT_DIR_PATH).mkdirs();
            // FileWriter truncates the file, so it ends up holding exactly the merged list; a
            // write failure is only logged, and the preferences below are still updated.
            FileWriter writer = new FileWriter(Constants.ACCOUNT_FILE_PATH);
            for (String[] info : infos) {
                writer.write(info[0] + "\t" + info[1] + "\n");
            }
            writer.close();
        } catch (Exception e) {
            Log.i("eltator", "save login info fail: " + e);
        }
        if (isSave) {
            // 自动登录用的账号密码
            TwUtils.setSharePreferences(context, Constants.ELTATOR_ACCOUNT, account);
            TwUtils.setSharePreferences(context, Constants.ELTATOR_PASSWORD, password);
        }
    }

    /**
     * 返回保存的账号，每项{账号, 密码}，没有时为空列表
     */
    public static List<String[]> getLoginInfoFormSDCard() {
        List<String[]> infos = new ArrayList<>();
        File file = new File(Constants.ACCOUNT_FILE_PATH);
        if (!file.exists()) {
            return infos;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Limit 2 keeps any further tabs inside the password, e.g. "a\tb\tc" gives {"a",
                // "b\tc"}; lines without a tab are skipped.
                String[] info = line.split("\t", 2);
                if (info.length == 2) {
                    infos.add(info);
                }
            }
            reader.close();
        } catch (Exception e) {
            Log.i("eltator", "read login info fail: " + e);
        }
        return infos;
    }
}
