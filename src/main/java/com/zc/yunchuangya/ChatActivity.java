/*
 * Shows the one-to-one conversation with the account passed in the intent and sends text messages
 * to it through the NIM message service. initView reads the peer account and, if there is one,
 * loads the stored messages. send builds a text message and sends it. Both paths append each
 * message to a vertical list through addMessage, which aligns it by sender and scrolls to the
 * bottom. The peer account is set once in initView and read by every later call.
 */
package com.zc.yunchuangya;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.xusangbo.basemoudle.utils.ToastUtils;

import java.util.List;

/**
 * The one-to-one chat with the account under NimUIKit.EXTRA_ACCOUNT (opened by
 * NimUIKit.startP2PSession and by the recent chats): its messages, and sending a text message.
 */
public class ChatActivity extends BaseActivity {

    /**
     * The peer's account id from the intent; it is set in initView before any message is loaded or
     * sent.
     */
    private String account;
    private ScrollView scroll_msg;
    private LinearLayout layout_msgs;
    private EditText edit_msg;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        account = getIntent().getStringExtra(NimUIKit.EXTRA_ACCOUNT);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        scroll_msg = (ScrollView) findViewById(R.id.scroll_msg);
        layout_msgs = (LinearLayout) findViewById(R.id.layout_msgs);
        edit_msg = (EditText) findViewById(R.id.edit_msg);
        // Finishing before the query means addMessage, which calls account.equals, never runs with
        // a missing account.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShortToast(this, "会话不存在");
            finish();
            return;
        }
        text_title.setText(account);
        // Stored messages are appended in the order the list arrives; a failed query or an
        // exception leaves the list empty without telling the user.
        NIMClient.getService(MsgService.class).queryMessageList(account, SessionTypeEnum.P2P, 0, 100)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> list) {
                        for (IMMessage msg : list) {
                            addMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    public void send(View view) {
        // The text is trimmed, so input of only spaces counts as empty and is refused.
        String text = edit_msg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showShortToast(this, "请输入消息内容");
            return;
        }
        final IMMessage msg = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                edit_msg.setText("");
                addMessage(msg);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showShortToast(ChatActivity.this, "发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShortToast(ChatActivity.this, "发送失败");
            }
        });
    }

    /** Own messages on the right, the other side's on the left. */
    private void addMessage(IMMessage msg) {
        TextView text = new TextView(this);
        text.setText(msg.getContent());
        text.setPadding(24, 16, 24, 16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // account is the peer, so a message from the peer goes to START and one sent from here
        // goes to END.
        params.gravity = account.equals(msg.getFromAccount()) ? Gravity.START : Gravity.END;
        layout_msgs.addView(text, params);
        // Posting defers the scroll until the new view has been laid out; scrolling at once would
        // stop short of the message just added.
        scroll_msg.post(new Runnable() {
            @Override
            public void run() {
                scroll_msg.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }
}
