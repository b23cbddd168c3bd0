/*
 * Shows and hides one loading dialog kept in a static field. LoadingShow calls Dismiss first, so
 * each new dialog replaces the last one instead of leaving it on screen. Dismiss closes the dialog
 * and nulls the field, so calling it again does nothing.
 */
package com.cyromex.mayi.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyromex.mayi.mmu.R;

/**
 * 加载过程
 */
public class AlertDialogUtil {
    public static Dialog mydialog = null;
    // 清除dialog
    public static void clearMydialog() {
        Dismiss();
    }

    public static Dialog getMydialog() {
        return mydialog;
    }


    // 这个构造方法为私有型
    private AlertDialogUtil() {

    }


    @SuppressLint("InflateParams")
    public static void LoadingShow(final Context cont) {
        Dismiss();
        try {
            LayoutInflater inflater = LayoutInflater.from(cont);
            LinearLayout myview = (LinearLayout) inflater.inflate(R.layout.loading, null);
            mydialog = new AlertDialog.Builder(cont).create();
            mydialog.show();
            // 此处放在show之后设置内容
            mydialog.getWindow().setContentView(myview);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //关闭弹窗
    public static void Dismiss() {
        if (mydialog != null) {
            if (mydialog.isShowing()) {
                mydialog.dismiss();
            }
            // The field is reset even when the dialog wasn't showing, so getMydialog returns null
            // after any Dismiss.
            mydialog = null;
        }
    }

}
