/*
 * Shows the message page: a RecyclerView driven by MessageAdapter over a one-item list holding the
 * baojing string extra, plus a nav bar whose settings button opens messagesSettingAC with the
 * orgId received at launch. orgid is the only state shared between onCreate and that click
 * listener.
 */
package com.velrotia.beidou.Message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrotia.beidou.R;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/*消息页面*/
public class MessagesAC extends Activity {
    /**
     * Read from the orgId extra in onCreate, with 0 when absent, and forwarded unchanged to
     * messagesSettingAC.
     */
    private long orgid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .barColor(R.color.colorWhite)
                .navigationBarDarkIcon(true)
                .statusBarDarkFont(true)
                .init();

        // The layout is set before initNavView and findViewById, which look up views in it.
        setContentView(R.layout.messages_activity);
        initNavView();
        Intent intent = getIntent();
        String bbData = intent.getStringExtra("baojing");
        orgid = intent.getLongExtra("orgId", 0);


        ///--------------------------报警信息
        List<String> dataBean = new ArrayList<>();
        // The list always holds exactly one entry; if the Intent has no baojing extra, that entry
        // is null and is still handed to the adapter.
        dataBean.add(bbData);

        RecyclerView bbRecyclerview = findViewById(R.id.message_bb);
        MessageAdapter bbadapter = new MessageAdapter(MessagesAC.this, dataBean);
        bbRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        bbRecyclerview.setAdapter(bbadapter);


    }


    //  nav代码========================================
    private void initNavView() {
        final TextView title = findViewById(R.id.nav_title);
        ImageButton backBtn = findViewById(R.id.nav_back);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessagesAC.this.finish();
            }
        });

        title.setText("消息");

//        右方消息设置
        ImageButton settingBtn = findViewById(R.id.messages_setting);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(); //切换Activity
                intent.setClass( MessagesAC.this, messagesSettingAC.class);
                intent.putExtra("orgId", orgid);
                startActivity(intent);

            }
        });
    }

}
