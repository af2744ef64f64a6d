package com.bellazo.im.ui.utils.compressor.strategy;

/**
 * 图片压缩策略
 */
public enum Strategy {
    /**
     * 按长边缩小到不超过 1280px，再以 JPEG 质量 60 保存（PNG 保持 PNG）
     */
    LUBAN
}
