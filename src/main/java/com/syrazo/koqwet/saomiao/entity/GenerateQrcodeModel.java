/*
 * Immutable entries of a fixed menu: each pairs a title with two drawable resource IDs, icon and
 * checkIcon, and only getModels creates them since the constructor is private.
 */
package com.syrazo.koqwet.saomiao.entity;

import com.syrazo.koqwet.saomiao.R;

import java.util.ArrayList;

public class GenerateQrcodeModel {
    private final String title;
    private final int icon;
    private final int checkIcon;

    private GenerateQrcodeModel(String title, int icon, int checkIcon) {
        this.title = title;
        this.icon = icon;
        this.checkIcon = checkIcon;
    }

    /**
     * Builds a new list on every call with six entries in this fixed order: text, phone, email,
     * business card, website and Wi-Fi, so positions are stable across calls.
     */
    public static ArrayList<GenerateQrcodeModel> getModels() {
        ArrayList<GenerateQrcodeModel> list = new ArrayList<>();
        list.add(new GenerateQrcodeModel("文本",  R.drawable.text_hm, R.drawable.text_qd));
        list.add(new GenerateQrcodeModel("电话",  R.drawable.dh_hm, R.drawable.dh_qd));
        list.add(new GenerateQrcodeModel("邮箱",  R.drawable.yx_hm, R.drawable.yx_qd));
        list.add(new GenerateQrcodeModel("名片",  R.drawable.mp_hm, R.drawable.mp_qd));
        list.add(new GenerateQrcodeModel("网址",  R.drawable.wz_hm, R.drawable.wz_qd));
        list.add(new GenerateQrcodeModel("Wi-Fi",  R.drawable.wifi_hm, R.drawable.wifi_qd));
        return list;
    }

    public int getCheckIcon() {
        return checkIcon;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
