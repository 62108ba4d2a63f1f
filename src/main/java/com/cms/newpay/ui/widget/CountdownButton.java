/*
 * A text button that shows a default message until startCountdown is called. It then disables
 * itself, counts down whole seconds with a CountDownTimer and restores the message when done. The
 * view registers itself as its own click listener in init, and listeners set from outside are kept
 * in clickListener and called from onClick. Clicking does not start the countdown; the caller must
 * call startCountdown. A new duration applies from the next countdown, while the format is read on
 * every tick.
 */
package com.cms.newpay.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

public class CountdownButton extends AppCompatTextView implements View.OnClickListener {
    /**
     * In milliseconds.
     */
    private long totalMillis = 60 * 1000;
    /**
     * The shown seconds are remainingMillis / 1000, counted down by hand in onTick.
     */
    private long remainingMillis;
    private String defaultMessage = "发送验证码";
    /**
     * Filled with the remaining seconds as a long, so it needs one %d placeholder.
     */
    private String countdownFormat = "%d秒";
    private CountDownTimer countdownTimer;
    private OnClickListener clickListener;

    public CountdownButton(Context context) {
        super(context);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void cancelTimer() {
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * 初始化
     *
     * @param context Context
     */
    private void init(Context context) {
        setText(defaultMessage);
        super.setOnClickListener(this);
        setSelected(false);
    }

    /**
     * @param length 总时长(默认60s)
     * @param format 倒计时格式(默认 %d秒)
     * @param msg    默认显示值(默认: "发送验证码")
     */
    public void configure(long length, String format, String msg) {
        setLength(length);
        setOnChangeMsg(format);
        setOnMsg(msg);
    }

    /**
     * @param format 倒计时格式(默认 %d秒)
     * @param msg    默认显示值(默认: "发送验证码")
     */
    public void setMessages(String format, String msg) {
        setOnChangeMsg(format);
        setOnMsg(msg);
    }

    /**
     * 设置总时长
     *
     * @param length 总时长(默认60s)
     */
    public void setLength(long length) {
        // In milliseconds. Takes effect at the next startCountdown.
        this.totalMillis = length;
    }

    /**
     * 设置默认显示值
     *
     * @param val String
     */
    public void setOnMsg(String val) {
        this.defaultMessage = val;
        // Replaces the text at once, even during a countdown, until the next tick overwrites it.
        setText(defaultMessage);
    }

    /**
     * 设置倒计时格式
     *
     * @param val String
     */
    public void setOnChangeMsg(String val) {
        this.countdownFormat = val;
    }

    /**
     * 设置按钮背景
     *
     * @param resId int
     */
    public void setSelectorBtnBg(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 设置按钮的文字颜色
     *
     * @param resId int
     */
    public void setSelectorTextColor(int resId) {
        setTextColor(getContext().getResources().getColorStateList(resId));
    }

    /**
     * 开始一次倒计时
     */
    public void startCountdown() {
        //初始样式(倒计时格式化)
        setText(String.format(countdownFormat, (totalMillis / 1000)));
        //禁用
        setEnabled(false);
        //样式
        setSelected(true);
        //开始倒计时
        remainingMillis = totalMillis;
        // Each tick subtracts 1000 from remainingMillis rather than reading millisUntilFinished.
        countdownTimer = new CountDownTimer(totalMillis, 1000) {//每隔1s倒计
            @Override
            public void onTick(long millisUntilFinished) {
                //更新剩余时间
                if (remainingMillis > 0) {
                    // The guard keeps the label from going negative: with 60000 ms it falls one
                    // second per tick from 60秒 and stops at 0秒 until onFinish restores the default
                    // message.
                    remainingMillis -= 1000;
                    setText(String.format(countdownFormat, (remainingMillis / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Re-enabling lets clicks through again; cancelTimer then drops the finished
                // timer.
                setEnabled(true);
                setText(defaultMessage);
                cancelTimer();
                setSelected(false);
            }
        }.start();
    }

    /**
     * Outside listeners are stored rather than installed, so the view's own listener stays in
     * place; only a CountdownButton is handed to super.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        //点击事件处理
        if (listener instanceof CountdownButton) {
            //自己
            super.setOnClickListener(listener);
        } else {
            clickListener = listener;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arrive only while the view is enabled, so none are forwarded during a countdown.
        if (null != clickListener)
            clickListener.onClick(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticks from updating the view after it leaves the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
