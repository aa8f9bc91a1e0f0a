/*
 * Privacy dialog that shows a caller-supplied content view and makes its text scrollable. On the
 * OK button it stores the acceptance and the no-tips choice in PrefsStore, then notifies its
 * Callback. The cancel button only notifies the Callback. The content view must contain the
 * center_content text view and the prompt_check_box check box, because onCreate looks up both
 * inside it.
 */
package com.braledex.zwdzz.vivo.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braledex.zwdzz.vivo.resource.ResourceIds;
import com.braledex.zwdzz.vivo.util.PrefsStore;

/**
 * 协议对话框
 */
public class ProtocolDialog extends BaseProtocolDialog {
    private View contentView;
    private ProtocolDialog.Callback callback;
    public ProtocolDialog(Context context, String title, View contentView) {
        // The base class receives null as its third argument, and the content view is kept here
        // for initContent.
        super(context, title, null);
        this.contentView = contentView;
    }
    @Override
    protected void initContent() {
        setCenterView(contentView);
    }
    /**
     * 设置监听器
     **/
    public void setCallback(ProtocolDialog.Callback callback) {
        this.callback = callback;
    }
    @Override
    public void cancel() {
        super.cancel();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView contentText = contentView.findViewById(ResourceIds.ViewIds.center_content);
        // 设置显示滚动条
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Declared final so the anonymous listener below can read its checked state at click time.
        final CheckBox checkBox = contentView.findViewById(ResourceIds.ViewIds.prompt_check_box);
        // 监听器
        this.setButtonListener(new ButtonListener() {
            @Override
            public void onOkClick(View view) {
                boolean noTips = checkBox.isChecked();
                // Both flags are committed before the callback runs, so the activity's later
                // checks already see them.
                PrefsStore store = PrefsStore.getInstance(context);
                store.setProtocolAccepted(true);
                store.setNoTipsEnabled(noTips);
                // With no callback set, clicks still save the flags but nothing else reacts.
                if (callback != null) {
                    callback.onAgree(noTips);
                }
            }
            @Override
            public void onCancelClick(View view) {
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        });
    }
    /**
     * 对话框监听器
     */
    public interface Callback {
        void onAgree(boolean noTips);
        public void onDisagree();
    }
}
