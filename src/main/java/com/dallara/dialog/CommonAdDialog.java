/*
 * A concrete AdDialog that supplies the adv_common_dialog layout and inherits all other behavior.
 */
package com.dallara.dialog;

import com.sylavex.cooperativestorelib.R;

public class CommonAdDialog extends AdDialog {

    public CommonAdDialog(DialogParams params) {
        super(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_common_dialog;
    }
}
