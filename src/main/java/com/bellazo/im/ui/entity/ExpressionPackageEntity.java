/*
 * Client-side model of an emoji package. The main constructor merges a package parent (which
 * supplies the base access URL) with package info and builds one ExpressionEntity per emoji. A UI
 * Fragment can be attached later with setFragment. compareTo orders packages by showIndex, so
 * sorting a list puts them in display order.
 */
package com.bellazo.im.ui.entity;

import android.support.v4.app.Fragment;

import com.bellazo.network.bean.dto.clientBean.EmojiInfo;
import com.bellazo.network.bean.dto.clientBean.EmojiPackageInfo;
import com.bellazo.network.bean.dto.clientBean.EmojiPackageParent;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPackageEntity implements Comparable<ExpressionPackageEntity>{

    public static final int STATE_EXPRESSION_INVALID = 0;//失效状态
    public static final int STATE_EXPRESSION_VALID = 1;//有效状态

    private String accessUrl;			//接入的url
    private String code;				//表情包编码
    private String packageName;			//表情包名称
    private int status;					//状态
    private int showIndex;				//表情包展示排序
    private long version;				//表情包版本
    private String packageLogo;			//表情包Logo
    private List<ExpressionEntity> expressionChangeList;//表情列表
    /**
     * Not set by any constructor; it stays null until setFragment is called.
     */
    private Fragment fragment;//表情界面fragment

    /**
     * Both arguments must be non-null, since they are dereferenced right away. The emoji list is
     * built last, after the scalar fields are set.
     */
    public ExpressionPackageEntity(EmojiPackageParent emojiPackageParent, EmojiPackageInfo emojiPackageInfo){
        setAccessUrl(emojiPackageParent.getAccessUrl());
        setCode(emojiPackageInfo.getCode());
        // The logo path is appended directly to the access URL, so the URL must already end in
        // whatever separator the logo path expects. For example, "base/" + "a.png" gives
        // "base/a.png". If either part is null, the text "null" becomes part of the result.
        setPackageLogo(emojiPackageParent.getAccessUrl() + emojiPackageInfo.getPackageLogo());
        setPackageName(emojiPackageInfo.getPackageName());
        setShowIndex(emojiPackageInfo.getShowIndex());
        setStatus(emojiPackageInfo.getStatus());
        setVersion(emojiPackageInfo.getVersion());
        List<ExpressionEntity> expressionList = new ArrayList<>();
        // getEmojiList must not return null, or the loop throws. Each ExpressionEntity receives
        // this package while expressionChangeList is still unset.
        for(EmojiInfo emojiInfo:emojiPackageInfo.getEmojiList()){
            expressionList.add(new ExpressionEntity(this,emojiInfo));
        }
        setExpressionChangeList(expressionList);
    }

    /**
     * This constructor fills only the scalar fields and leaves expressionChangeList and fragment
     * null.
     */
    public ExpressionPackageEntity(String accessUrl, String code, String packageName, int status, int showIndex, long version, String packageLogo) {
        this.accessUrl = accessUrl;
        this.code = code;
        this.packageName = packageName;
        this.status = status;
        this.showIndex = showIndex;
        this.version = version;
        this.packageLogo = packageLogo;
    }

    public ExpressionPackageEntity() {
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public String getPackageLogo() {
        return packageLogo;
    }

    public void setPackageLogo(String packageLogo) {
        this.packageLogo = packageLogo;
    }

    public List<ExpressionEntity> getExpressionChangeList() {
        return expressionChangeList;
    }

    public void setExpressionChangeList(List<ExpressionEntity> expressionChangeList) {
        this.expressionChangeList = expressionChangeList;
    }

    @Override
    public int compareTo(ExpressionPackageEntity o) {
        // Subtracting the indexes gives ascending order. For example, showIndex 3 against 5
        // returns -2, so index 3 sorts first.
        return this.showIndex - o.getShowIndex();
    }
}
