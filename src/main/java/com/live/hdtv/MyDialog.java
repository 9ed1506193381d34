package com.live.hdtv;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.song.demo.R;

public class MyDialog extends Dialog {

    private Button yes;
    private TextView titleTv;
    private TextView messageTv;
    private String titleStr;
    private String messageStr;
    private String yesStr;

    private MyDialog.onYesOnclickListener yesOnclickListener;

    public MyDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    private void initData() {
        //如果用户自定了title和message
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
    }

    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        titleTv = findViewById(R.id.title);
        messageTv = findViewById(R.id.netaddr);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        //设置窗口是否在外部点击取消
        this.setCanceledOnTouchOutside(false);
        //初始化控件
        initView();

        //初始化界面数据
        initData();

        //初始化界面控件的事件
        initEvent();
    }


    public void setMessage(String message) {
        this.messageStr = message;
    }

    public void setTitle(String title) {
        this.titleStr = title;
    }

    /**
     * 设置确定按钮的显示内容和监听
     *
     * @param yesStr
     * @param onYesOnclickListener
     */
    public void setYesOnclickListener(String yesStr, MyDialog.onYesOnclickListener onYesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }


    public interface onYesOnclickListener {
        void onYesClick();
    }


}
