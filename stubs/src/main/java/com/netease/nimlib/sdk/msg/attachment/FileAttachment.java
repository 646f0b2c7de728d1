package com.netease.nimlib.sdk.msg.attachment;

/**
 * Stand-in for the NetEase IM SDK (not served in any registry): a file carried by a message, kept
 * as the fields its subclasses fill and write out.
 */
public abstract class FileAttachment {
    protected String path;
    protected long size;
    protected String md5;
    protected String url;

    public FileAttachment() {
    }

    /** The attachment as JSON; send leaves out what only this device knows (the local path). */
    public abstract String toJson(boolean send);
}
