package com.syrazo.koqwet.saomiao.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One row of the history: a code that was scanned (TYPE_SCAN_CODE) or made (TYPE_CREATE_CODE),
 * kept with LitePal. type is 0 for a QR code and 1 for a barcode; imgPath is the saved image.
 */
public class HistoryModel extends LitePalSupport {
    /**
     * These values go in dataFromType; type is the kind of code, as the class comment says.
     */
    public static final int TYPE_SCAN_CODE = 0;
    public static final int TYPE_CREATE_CODE = 1;

    /**
     * LitePal fills id when the row is saved; the class has no setter for it.
     */
    private long id;
    private int type;
    /**
     * The strings start as "", so a new model has no nulls before it is saved.
     */
    private String content = "";
    private String imgPath = "";
    private String time = "";
    private String name = "";
    private int dataFromType;
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDataFromType() {
        return dataFromType;
    }

    public void setDataFromType(int dataFromType) {
        this.dataFromType = dataFromType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
