package com.albenia.app.ui.share

/** 分享目标类型 */
enum class ShareType {
    /**
     * Order and names may be relied on by ordinal or name lookups elsewhere.
     */
    WECHAT,         // 微信好友
    WECHAT_MOMENTS, // 微信朋友圈
    QQ,             // QQ好友
    QQ_ZONE,        // QQ空间
    COPY_LINK,      // 复制链接
    SAVE_IMAGE,     // 保存图片
    MORE            // 更多
}
