package com.zc.yunchuangya.yunchat.extension;

/**
 * Description : 会话窗口自定义消息类型
 */
public interface CustomAttachmentType {
    // 猜拳消息
    public final static int Guess = 1;
    // 阅后即焚消息
    public final static int SnapChat = 2;
    // 贴图消息
    public final static int Sticker = 3;
    // 白板消息
    public final static int RTS = 4;
    // 红包消息
    public final static int RedPacket = 5;
    // 拆红包
    public final static int OpenedRedPacket = 6;
}
