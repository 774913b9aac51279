package com.torvarex.project.yunfu.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.fenralia.app.newsmodule.R;

/**
 * The form to ask to join an organisation: real name, phone and political status (1 party member,
 * 2 not); after a refusal it shows the tip instead of the form.
 */
public class DialogJoinOrg extends Dialog {
    private final EditText name;
    private final EditText phone;
    private final RadioGroup status;

    public DialogJoinOrg(Context context) {
        super(context);
        setContentView(R.layout.dialog_join_org);
        name = findViewById(R.id.join_name);
        phone = findViewById(R.id.join_phone);
        status = findViewById(R.id.join_status);
    }

    public String getEtName() {
        // Trimmed, so blank input reads as empty.
        return name.getText().toString().trim();
    }

    public String getEtPhone() {
        return phone.getText().toString().trim();
    }

    /** 1: party member, 2: not, 0: not chosen. */
    public int getPopSelectType() {
        int id = status.getCheckedRadioButtonId();
        // Any other checked button, or none, gives 0.
        return id == R.id.join_party ? 1 : id == R.id.join_masses ? 2 : 0;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Replaces any earlier listener. Nothing here dismisses the dialog.
        findViewById(R.id.join_cancel).setOnClickListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.join_confirm).setOnClickListener(listener);
    }

    /** Shows the dialog with the form, or with the tip (tip: true). */
    public void showTipOrContent(Dialog dialog, boolean tip) {
        // Form and tip are never visible together.
        findViewById(R.id.join_form).setVisibility(tip ? View.GONE : View.VISIBLE);
        findViewById(R.id.join_tip).setVisibility(tip ? View.VISIBLE : View.GONE);
        // The dialog passed in is the one shown. Calling this while it is open only switches the
        // content.
        if (!dialog.isShowing()) dialog.show();
    }
}
