package com.mc.developmentkit.callback;

/**
 * 轮播图点击回调
 */
public interface FlashViewListener {
    /**
     * @param position 被点击的页，与传入图片地址的顺序相同
     */
    void onClick(int position);
}
