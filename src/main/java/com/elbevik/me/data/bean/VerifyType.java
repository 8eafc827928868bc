/*
 * Names the int codes for user verification kinds: 0 to 8 for individual and official categories,
 * 200 and 220 for the junior and senior levels, 400 for deceased accounts and -1 for common users.
 */
package com.elbevik.me.data.bean;

/**
 * Holds only constants; values between them, such as 9 or 100, have no name here.
 */
public class VerifyType {
    /**
     * 个人
     */
    public static final int VERIFY_CELEBRITY = 0;
    /**
     * 官方认证（政府）
     */
    public static final int VERIFY_GAVERNMENT = 1;
    /**
     * 官方认证（企业）
     */
    public static final int VERIFY_ENTERPRISE = 2;
    /**
     * 官方认证（媒体）
     */
    public static final int VERIFY_MEDIA = 3;
    /**
     * 官方认证（校园）
     */
    public static final int VERIFY_CAMPUS = 4;
    /**
     * 网站
     */
    public static final int VERIFY_WEB = 5;
    /**
     * 应用
     */
    public static final int VERIFY_APPLICATION = 6;
    /**
     * 团体（机构）
     */
    public static final int VERIFY_ORGANIZATION = 7;
    /**
     * 待审企业
     */
    public static final int VERIFY_PENDING_ENTERPRISE = 8;
    /**
     * 初级达人
     */
    public static final int VERIFY_JUNIIOR_DAREN = 200;
    /**
     * 高级达人
     */
    public static final int VERIFY_SENIOR_DAREN = 220;
    /**
     * 已故V用户
     */
    public static final int VERIFY_DEAD = 400;
    /**
     * 普通用户
     */
    public static final int VERIFY_COMMON = -1;
}
