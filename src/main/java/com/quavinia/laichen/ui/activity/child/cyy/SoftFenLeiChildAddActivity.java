/*
 * Form screen that reads one phrase and returns it to its caller as the "msg" extra. The msg_start
 * button checks the text and shows a toast if it is empty; otherwise it sets the result and
 * finishes. The caller then adds the phrase to its category and saves.
 */
package com.quavinia.laichen.ui.activity.child.cyy;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quavinia.laichen.R;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.anotate.BindLayout;
import com.syrifen.liblibrary.helper.ui.UiHelper;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.utils.ToastUtils;

@BindAction(actionNead = true)
@BindLayout(R.layout.activity_fenlei_child_add)
public class SoftFenLeiChildAddActivity extends BaseActivity {

    @Override
    protected void initView() {
        setActionTitle("添加常用语");
        // The field is set here, and onClick reads it when msg_start is pressed.
        etmsg = findViewById(R.id.etmsg);
    }

    private EditText etmsg;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_start:
                // The text is not trimmed, unlike in the category dialog, so input of only spaces
                // passes the empty check and is returned as typed.
                String msg = etmsg.getText().toString();
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("常用语不能为空");
                    return;
                }
                // Return the entered text to the calling activity
                UiHelper.with(this)
                        .putExtra("msg",msg)
                        .setResult()
                        .finish();
                break;
        }
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.msg_start);
    }
}
