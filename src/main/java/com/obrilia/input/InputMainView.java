/*
 * Builds the input panel: a message tab with two linked lists, a keyboard tab holding
 * InputKeyboardView, a pinyin row and a hide button. Picking a category on the left fills the
 * right list with its entries. Tapping an entry or a pinyin candidate commits that text through
 * the SoftKeyboard input connection. SoftKeyboard hands in the shared DecodingInfo through
 * setmDecInfo, which passes it on to the keyboard view, and DecodingInfo calls back into
 * updateCandidates whenever the pinyin buffer changes. The two tab buttons swap which of the
 * keyboard and the message panel is visible.
 */
package com.obrilia.input;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrifen.liblibrary.adapter.recycler.OnItemClickListener;
import com.syrifen.liblibrary.adapter.recycler.RvBaseAdapter;
import com.syrifen.liblibrary.adapter.recycler.RvBaseHolder;
import com.syrifen.liblibrary.ui.mo.LibCallback;

public class InputMainView extends LinearLayout {


    private InputKeyboardView keyboardView;
    private View inoutLayout;
    private View jpButton;
    private View rvTab;

    private InputLeftAdapter leftAdapter;
    private InputAdapter rightAdapter;
    private LibCallback callback;


    private View pinYinLayout;
    private View qhLayout;
    private PinYinAdapter pinYinAdapter;
    private TextView ywTextView;
    /**
     * Null from construction until SoftKeyboard calls setmDecInfo.
     */
    private SoftKeyboard.DecodingInfo decodingInfo;


    public InputMainView(Context context) {
        this(context, null);
    }

    public InputMainView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Resets to the message tab: pending pinyin is cleared, the keyboard is hidden, and the first
     * category is preselected with its entries on the right. The null check matters because the
     * constructor calls this before any DecodingInfo is set.
     */
    public void showMsgPanel() {
        if (decodingInfo != null) {
            decodingInfo.clearInput();
        }
        rvTab.setSelected(true);
        jpButton.setSelected(false);
        keyboardView.setVisibility(GONE);
        inoutLayout.setVisibility(VISIBLE);
        //默认选中第一个
        if (!SoftMsgHelper.getInstance().getBeans().isEmpty()) {
            // setSelectedMsg only stores the bean. Rows show the highlight when they are bound,
            // because bindData compares each row's bean with it by reference.
            leftAdapter.setSelectedMsg(SoftMsgHelper.getInstance().getBeans().get(0));
            rightAdapter.setData(SoftMsgHelper.getInstance().getBeans().get(0).getFenLeiBeans());
        }
        // The left list is reloaded even when it is empty; with no categories the right list keeps
        // what it held.
        leftAdapter.setData(SoftMsgHelper.getInstance().getBeans());
    }

    /**
     * Called from DecodingInfo.updateCandidates, so it assumes decodingInfo is set. An empty
     * buffer hides the pinyin row and shows the other row in its place; otherwise the typed pinyin
     * is shown above the candidates. The candidate list is reloaded in both cases.
     */
    public void updateCandidates() {
        if (decodingInfo.inputBuffer.length() == 0) {
            ywTextView.setText("");
            pinYinLayout.setVisibility(GONE);
            qhLayout.setVisibility(VISIBLE);
        } else {
            pinYinLayout.setVisibility(VISIBLE);
            qhLayout.setVisibility(GONE);
            ywTextView.setText(decodingInfo.inputBuffer);
        }
        pinYinAdapter.setData(decodingInfo.candidates);
    }

    /**
     * Keeps this view and the keyboard view on one DecodingInfo. Calling it again with the same
     * instance, as onStartInputView does, only reassigns the field.
     */
    public void setmDecInfo(SoftKeyboard.DecodingInfo dec) {
        decodingInfo = dec;
        keyboardView.setmDecInfo(dec);
    }

    public InputMainView(Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view itself, so the findViewById calls below search its
        // own children.
        LayoutInflater.from(context).inflate(R.layout.lib_input_main, this, true);
        inoutLayout = findViewById(R.id.llMInout);

        keyboardView = findViewById(R.id.keyboardView);
        jpButton = findViewById(R.id.ivJp);
        rvTab = findViewById(R.id.flRv);
        //list 数据
        RecyclerView rvInputLeft = findViewById(R.id.rvInputLeft);
        rvInputLeft.setLayoutManager(new LinearLayoutManager(context));
        // Tapping a category loads that category's entries into the right list; the highlight
        // itself is kept by InputLeftAdapter.onItemClick.
        leftAdapter = new InputLeftAdapter(context, new OnItemClickListener<SoftMsgBean>() {
            @Override
            public void itemClick(SoftMsgBean softMsgBean, int i, View view, RvBaseAdapter<SoftMsgBean> rvBaseAdapter) {
                //加载二级数据
                rightAdapter.setData(softMsgBean.getFenLeiBeans());
            }
        });
        rvInputLeft.setAdapter(leftAdapter);


        RecyclerView rvInputRight = findViewById(R.id.rvInputRight);
        rvInputRight.setLayoutManager(new LinearLayoutManager(context));
        rightAdapter = new InputAdapter(context, new OnItemClickListener<SoftMsgBean.FenLeiBean>() {
            @Override
            public void itemClick(SoftMsgBean.FenLeiBean fenLeiBean, int i, View view, RvBaseAdapter<SoftMsgBean.FenLeiBean> rvBaseAdapter) {
                //输入选中的文字
                SoftKeyboard softKeyboard = (SoftKeyboard) getContext();
                // Writes the entry's title into the editor; the cast requires this view's context
                // to be the SoftKeyboard service.
                InputConnection inputConnection = softKeyboard.getCurrentInputConnection();
                inputConnection.commitText(fenLeiBean.getTitle(), 1);
            }
        });

        rvInputRight.setAdapter(rightAdapter);


        /*
         * 拼音展示
         */
        RecyclerView rvTxt = findViewById(R.id.rvTxt);
        rvTxt.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        pinYinAdapter = new PinYinAdapter(context, new OnItemClickListener<String>() {
            @Override
            public void itemClick(String candidate, int i, View view, RvBaseAdapter<String> rvBaseAdapter) {
                SoftKeyboard softKeyboard = (SoftKeyboard) getContext();
                InputConnection inputConnection = softKeyboard.getCurrentInputConnection();
                // Commits the chosen candidate, then clears the buffer, which through
                // DecodingInfo.updateCandidates hides the pinyin row again.
                inputConnection.commitText(candidate, 1);
                decodingInfo.clearInput();
            }
        });
        rvTxt.setAdapter(pinYinAdapter);

        pinYinLayout = findViewById(R.id.llPinYin);
        qhLayout = findViewById(R.id.llQhView);
        ywTextView = findViewById(R.id.tvYw);


        //默认展示msg的布局
        showMsgPanel();
        rvTab.setSelected(true);
        jpButton.setSelected(false);
        // The keyboard tab shows the keyboard and hides the message panel, and the message tab
        // below does the reverse. Unlike showMsgPanel, neither tab clears input nor reloads the
        // lists.
        jpButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                jpButton.setSelected(true);
                rvTab.setSelected(false);
                keyboardView.setVisibility(VISIBLE);
                inoutLayout.setVisibility(GONE);
            }
        });

        rvTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rvTab.setSelected(true);
                jpButton.setSelected(false);
                keyboardView.setVisibility(GONE);
                inoutLayout.setVisibility(VISIBLE);
            }
        });


        // Hides the whole input method window; 0 passes no flags.
        findViewById(R.id.flDis).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //收起键盘
                ((SoftKeyboard) getContext()).requestHideSelf(0);
            }
        });
    }


    public void setCallback(LibCallback callback) {
        this.callback = callback;
    }


    /**
     * 拼音展示适配器
     */
    class PinYinAdapter extends RvBaseAdapter<String> {
        public PinYinAdapter(Context context, OnItemClickListener<String> il) {
            super(context, il);
        }

        @Override
        protected RvBaseHolder<String> onCreateHolder(final ViewGroup parent, final int viewType) {
            return new RvBaseHolder<String>(inflateView(R.layout.lib_input_item_zw, parent)) {

                private TextView textView;

                @Override
                public void initViews() {
                    textView = findView(R.id.tvTitle);
                }

                @Override
                public void bindData(String candidate, RvBaseAdapter<String> rvBaseAdapter, int i) {
                    textView.setText(candidate);
                }
            };
        }
    }

    /**
     * 左侧布局
     */
    class InputLeftAdapter extends RvBaseAdapter<SoftMsgBean> {
        private SoftMsgBean selectedMsg;

        public InputLeftAdapter(Context context, OnItemClickListener<SoftMsgBean> il) {
            super(context, il);
        }

        @Override
        protected void onItemClick(SoftMsgBean softMsgBean, RvBaseHolder<SoftMsgBean> rvBaseHolder, View view, RvBaseAdapter<SoftMsgBean> rvBaseAdapter) {
            super.onItemClick(softMsgBean, rvBaseHolder, view, rvBaseAdapter);
            // super.onItemClick runs first for every tap, but tapping the category that is already
            // selected skips the rest.
            if (selectedMsg == softMsgBean) {
                return;
            }
            selectedMsg = softMsgBean;
            // The new selection is recorded before refresh, so rows bound afterwards highlight it.
            refresh();
        }

        @Override
        protected RvBaseHolder<SoftMsgBean> onCreateHolder(final ViewGroup parent, final int viewType) {
            return new RvBaseHolder<SoftMsgBean>(inflateView(R.layout.lib_input_item_left, parent)) {
                private TextView textView;
                private View parentLayout;

                @Override
                public void initViews() {
                    textView = findView(R.id.tvMsg);
                    parentLayout = findView(R.id.llParent);
                }

                @Override
                public void setSelectedState(boolean selected) {
                    // Selected rows get the selected background state and the accent text color,
                    // and other rows revert to black. Both branches are needed because
                    // RecyclerView reuses holders for other rows.
                    parentLayout.setSelected(selected);
                    if (selected) {
                        textView.setTextColor(Color.parseColor("#FE5E9C"));
                    } else {
                        textView.setTextColor(Color.parseColor("#000000"));
                    }
                }

                @Override
                public void bindData(SoftMsgBean softMsgBean, RvBaseAdapter<SoftMsgBean> rvBaseAdapter, int i) {
                    textView.setText(softMsgBean.getFenLeiTitle());
                    // The comparison is by reference, so only the exact bean instance stored as
                    // selectedMsg is highlighted.
                    setSelectedState(selectedMsg == softMsgBean);
                }
            };
        }

        public SoftMsgBean getSelectedMsg() {
            return selectedMsg;
        }

        public void setSelectedMsg(SoftMsgBean selectedMsg) {
            this.selectedMsg = selectedMsg;
        }
    }

    /**
     * 右边布局
     */
    class InputAdapter extends RvBaseAdapter<SoftMsgBean.FenLeiBean> {

        public InputAdapter(Context context, OnItemClickListener<SoftMsgBean.FenLeiBean> il) {
            super(context, il);
        }

        @Override
        protected RvBaseHolder<SoftMsgBean.FenLeiBean> onCreateHolder(final ViewGroup parent, final int viewType) {
            return new RvBaseHolder<SoftMsgBean.FenLeiBean>(inflateView(R.layout.lib_input_item_msg, parent)) {
                private TextView textView;

                @Override
                public void initViews() {
                    textView = findView(R.id.tvMsg);
                }

                @Override
                public void bindData(SoftMsgBean.FenLeiBean fenLeiBean, RvBaseAdapter<SoftMsgBean.FenLeiBean> rvBaseAdapter, int i) {
                    // Each entry row shows only its title, which is the same text committed when
                    // the row is tapped.
                    textView.setText(fenLeiBean.getTitle());
                }
            };
        }
    }


}
