package com.braledex.zwdzz.vivo.protocol;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.zwdzz.vivo.resource.ResourceIds;

/**
 * 协议对话框基类：标题、中间内容区和底部确定/取消按钮
 */
public class BaseProtocolDialog extends Dialog {
    private static final String TAG = "BaseProtocolDialog";
    /**
     * 创建对话框的上下文
     */
    protected Context context;
    private String title;
    private View centerView;
    private ButtonListener buttonListener;
    private DeclineListener declineListener;

    /**
     * The center view may be null. Subclasses can then place their own view in initContent.
     */
    public BaseProtocolDialog(Context context, String title, View centerView) {
        super(context, ResourceIds.StyleIds.dialog);
        this.context = context;
        this.title = title;
        this.centerView = centerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.dialog_protocol);
        TextView titleView = findViewById(ResourceIds.ViewIds.uniform_dialog_title);
        titleView.setText(title);
        initContent();
        // The listener is read at click time, so one set after onCreate is used too.
        findViewById(ResourceIds.ViewIds.base_okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "ok clicked");
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onOkClick(view);
                }
            }
        });
        findViewById(ResourceIds.ViewIds.base_cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open. The listener decides what happens next.
                Log.i(TAG, "cancel clicked");
                if (buttonListener != null) {
                    buttonListener.onCancelClick(view);
                }
            }
        });
    }

    /**
     * 初始化内容，默认放入构造时传入的中间视图
     */
    protected void initContent() {
        if (centerView != null) {
            setCenterView(centerView);
        }
    }

    /**
     * 设置中间内容视图. Only valid once onCreate has set the content layout.
     */
    public void setCenterView(View view) {
        ViewGroup centerLayout = findViewById(ResourceIds.ViewIds.center_layout);
        centerLayout.addView(view);
    }

    /**
     * 设置按钮监听器
     */
    public void setButtonListener(ButtonListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    /**
     * 设置拒绝监听器，返回键取消对话框时调用
     */
    public void setDeclineListener(DeclineListener declineListener) {
        this.declineListener = declineListener;
    }

    @Override
    public void cancel() {
        super.cancel();
        Log.i(TAG, "dialog cancelled");
        if (declineListener != null) {
            declineListener.onDecline();
        }
    }

    /**
     * 按钮监听器
     */
    public interface ButtonListener {
        /**
         * Called after the dialog is dismissed.
         */
        void onOkClick(View view);

        /**
         * Called with the dialog still showing.
         */
        void onCancelClick(View view);
    }
}
