/*
 * Serves as the base for activities with an action bar and replaces the default bar with
 * WeBabeLibActionBar through changeActionBar.
 */
package com.quavinia.laichen.ui.activity.base;

import com.quavinia.laichen.ui.widget.WeBabeLibActionBar;
import com.syrifen.liblibrary.anotate.BindAction;
import com.syrifen.liblibrary.ui.act.BaseActivity;
import com.syrifen.liblibrary.ui.widget.action.LibActionBar;

@BindAction(actionNead = true)
public abstract class BaseBabeActivity extends BaseActivity {

    @Override
    protected LibActionBar changeActionBar() {
        return new WeBabeLibActionBar(this);
    }
}
