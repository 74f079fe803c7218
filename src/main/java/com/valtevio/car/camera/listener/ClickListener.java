/*
 * Callback fired, with no arguments, when a camera screen button is tapped.
 */
package com.valtevio.car.camera.listener;

/**
 * 相机界面按钮点击
 */
public interface ClickListener {
    void onClick();
}
