package com.bellazo.mvp.view;

/**
 * view标记类，属于view层，进行用户交互
 */
public interface ViewMarker {
}
