package com.torvarex.project.yunfu.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog to confirm leaving an organisation (the page quits through its action sheet).
 */
public class DialogOutOrg extends Dialog {
    public DialogOutOrg(Context context) {
        super(context);
    }
}
