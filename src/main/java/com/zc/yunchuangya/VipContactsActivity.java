package com.zc.yunchuangya;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.xusangbo.basemoudle.utils.ToastUtils;
import com.zc.yunchuangya.bean.VipSelectBean;

/**
 * 发送给会员: pick a member as in VipSelectActivity; finish(View) opens a chat with that member and
 * puts the "shareUrl" extra on the clipboard for pasting into it (as SellerSelectActivity does for a
 * clerk).
 */
public class VipContactsActivity extends VipSelectActivity {

    private String shareUrl;

    @Override
    public void initView() {
        super.initView();
        // Set after super.initView. The field is static, so the value holds for any
        // VipSelectActivity opened later until something sets it again.
        isCanMultiSelect = false;// the link goes to one member
        shareUrl = getIntent().getStringExtra("shareUrl");
        ((TextView) findViewById(R.id.text_title)).setText("发送给会员");
    }

    @Override
    public void finish(View view) {
        // With nothing picked the screen stays open.
        if (selList.size() == 0) {
            ToastUtils.showShortToast(this, "请选择会员");
            return;
        }
        VipSelectBean.VipSelectData selData = selList.get(0);
        // The chat opens before the link is copied and this screen closes. No result is set for
        // the caller.
        NimUIKit.startP2PSession(this, selData.getAccid());
        copy(shareUrl);
        finish();
    }

    /**
     * 复制链接到剪切板
     */
    private void copy(String content) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(content);
        ToastUtils.showLongToast(this, "链接复制到剪贴板，粘贴即可");
    }
}
