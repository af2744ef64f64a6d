package com.bellazo.common.mvpbase.model;

/**
 * @desc BaseModel :用于类型类型约束
 */
public interface BaseModel {
}
