/*
 * Lists the signed-in account's recent IM chats by reloading them from the NIM message service on
 * each onResume and binding them into a MessageItemAdapter subclass. The contacts list holds the
 * data, while msgList gets one empty MsgBean per contact so that the adapter's own list has
 * matching positions; the query callback refills both together. Tapping a row starts ChatActivity
 * with the contact's id under NimUIKit.EXTRA_ACCOUNT.
 */
package com.zc.yunchuangya.yunxin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xusangbo.basemoudle.base.BaseActivity;
import com.zc.yunchuangya.ChatActivity;
import com.zc.yunchuangya.R;
import com.zc.yunchuangya.adapter.MessageItemAdapter;
import com.zc.yunchuangya.bean.MsgBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The recent chats of the signed-in IM account, newest first, in rows of MessageItemAdapter; a
 * row opens ChatActivity with that chat's account.
 */
public class RecentContactsActivity extends BaseActivity {

    /**
     * After each load it has the same length as contacts, so position i in either list is the same
     * chat.
     */
    private final List<MsgBean> msgList = new ArrayList<>();
    private final List<RecentContact> contacts = new ArrayList<>();
    private MessageItemAdapter adapter;
    private TextView text_empty;

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_contacts;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        text_empty = (TextView) findViewById(R.id.text_empty);
        RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Formats the contact's time in milliseconds as month-day and 24-hour time; 10:30 on 15
        // January shows as 01-15 10:30.
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // MessageItemAdapter's rows carry no data and open the chat without an account: the
        // chat's account, its newest message and time are filled in here, and a tap opens that chat.
        adapter = new MessageItemAdapter(this, msgList) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The base binding runs first, so the texts and click listener set below replace
                // whatever it put on the row.
                super.onBindViewHolder(holder, position);
                final RecentContact contact = contacts.get(position);
                ((TextView) holder.itemView.findViewById(R.id.text_name)).setText(contact.getContactId());
                ((TextView) holder.itemView.findViewById(R.id.text_content)).setText(contact.getContent());
                ((TextView) holder.itemView.findViewById(R.id.text_time)).setText(format.format(new Date(contact.getTime())));
                holder.rl_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RecentContactsActivity.this, ChatActivity.class);
                        // contact is captured per bound row, so each listener opens the chat that
                        // sits at that position.
                        intent.putExtra(NimUIKit.EXTRA_ACCOUNT, contact.getContactId());
                        startActivity(intent);
                    }
                });
            }
        };
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in initView refreshes the list when the user comes back from a
        // chat.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> list) {
                // Both lists are cleared and refilled before notifyDataSetChanged, so the adapter
                // is notified only once they match in length.
                contacts.clear();
                contacts.addAll(list);
                msgList.clear();
                for (int i = 0; i < list.size(); i++) {
                    msgList.add(new MsgBean());
                }
                adapter.notifyDataSetChanged();
                text_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // A failed or thrown query leaves the previous rows and the empty label as they were.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    public void back(View view) {
        onBackPressed();
    }
}
