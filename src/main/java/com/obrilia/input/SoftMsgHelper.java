/*
 * Keeps one process-wide list of quick-reply categories and stores it as JSON through SpUtil under
 * the "SoftMsg"/"softdata" keys. The single instance loads the stored list when it is created, and
 * falls back to four built-in categories with one preset reply each when nothing is stored.
 * addCategory and removeCategory save at once. Edits to lists returned by getBeans or
 * getCategoryBeans, and calls to setBeans, stay in memory until saveCategories runs.
 */
package com.obrilia.input;

import android.text.TextUtils;

import com.syrifen.liblibrary.db.sp.SpUtil;
import com.syrifen.liblibrary.singleton.Singleton;
import com.syrifen.liblibrary.utils.GsonUtils;
import com.syrifen.liblibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftMsgHelper {

    private static final Singleton<SoftMsgHelper> singleton = new Singleton<SoftMsgHelper>() {
        @Override
        protected SoftMsgHelper create() {
            return new SoftMsgHelper();
        }
    };

    public static SoftMsgHelper getInstance() {
        return singleton.get();
    }

    private List<SoftMsgBean> beans = new ArrayList<>();

    private SoftMsgHelper() {
        loadCategories();
    }

    /**
     * Titles are compared exactly. A duplicate shows a toast and leaves both the list and storage
     * unchanged. New categories start with no items.
     */
    public void addCategory(String title) {
        for (SoftMsgBean bean : beans) {
            if (TextUtils.equals(title, bean.getFenLeiTitle())) {
                ToastUtils.show("分类以存在");
                return;
            }
        }
        SoftMsgBean bean = createCategory(title, "");
        beans.add(bean);
        saveCategories();
    }

    public void removeCategory(SoftMsgBean softMsgBean) {
        // SoftMsgBean does not override equals, so only the same object instance is removed.
        beans.remove(softMsgBean);
        saveCategories();
    }

    private SoftMsgBean createCategory(String title, String firstItemTitle) {
        SoftMsgBean softMsgBean = new SoftMsgBean();
        softMsgBean.setFenLeiTitle(title);
        softMsgBean.setFenLeiBeans(new ArrayList<SoftMsgBean.FenLeiBean>());
        if (!TextUtils.isEmpty(firstItemTitle)) {
            SoftMsgBean.FenLeiBean fenLeiBean = new SoftMsgBean.FenLeiBean();
            fenLeiBean.setTitle(firstItemTitle);
            softMsgBean.getFenLeiBeans().add(fenLeiBean);
        }
        return softMsgBean;
    }

    /**
     * Clears first, so a second call discards unsaved in-memory edits. Defaults chosen here are
     * not written back until saveCategories runs.
     */
    public void loadCategories() {
        beans.clear();
        List<SoftMsgBean> categories;
        String categoryJson = SpUtil.getString("SoftMsg", "softdata", "");
        if (TextUtils.isEmpty(categoryJson)) {
            categories = defaultCategories();
        } else {
            categories = GsonUtils.fromJsonList(categoryJson, SoftMsgBean.class);
        }
        beans.addAll(categories);
    }

    private List<SoftMsgBean> defaultCategories() {
        List<SoftMsgBean> categories = new ArrayList<>();
        categories.add(createCategory("售后", "您好，是有什么问题让您不满意吗？"));
        categories.add(createCategory("支付", "好的，已收款，会尽快给您发货的！"));
        categories.add(createCategory("议价", "亲，这是我能给您的最大的优惠力度了！"));
        categories.add(createCategory("基本", "您好，请问有什么可以帮助您的！"));
        return categories;
    }

    public void saveCategories() {
        SpUtil.putString("SoftMsg", "softdata", GsonUtils.toJson(beans));
    }

    public List<SoftMsgBean> getBeans() {
        return beans;
    }

    /**
     * Copies into the existing list rather than swapping the reference, so lists already returned
     * by getBeans see the new contents. Nothing is saved here.
     */
    public void setBeans(List<SoftMsgBean> beans) {
        this.beans.clear();
        this.beans.addAll(beans);
    }

    /**
     * Returns the live item list of the first category whose title matches exactly. An empty list
     * is created if it is missing. Returns null when no category matches.
     */
    public List<SoftMsgBean.FenLeiBean> getCategoryBeans(String categoryTitle) {
        for (SoftMsgBean bean : beans) {
            if (TextUtils.equals(categoryTitle, bean.getFenLeiTitle())) {
                if (bean.getFenLeiBeans() == null) {
                    bean.setFenLeiBeans(new ArrayList<SoftMsgBean.FenLeiBean>());
                }
                return bean.getFenLeiBeans();
            }
        }
        return null;
    }
}
