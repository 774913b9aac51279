/*
 * Form that collects name, ID number, depart and numb fields and a join month, validates them, and
 * posts them with the logged-in user's id, token and phone. onCreate wires the views first and
 * then creates PartyInfoInvoker around AddPartyInfoCallBack, so the invoker exists before any
 * click can reach getInputText. The submit button triggers validation and sending, the join-time
 * row opens a date dialog, and the callback reports the outcome and closes the page only on
 * success.
 */
package com.fenralia.app.appfactory.activity.sign;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.view.DatePickerDialog;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.activity.BaseBackActivity4NoDetail;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.newsmodule.utils.PartyInfoInvoker;
import com.fenralia.app.user.model.UserInfo;
import com.ixnevex.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Calendar;

public class AddPartyInfoActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {

    private EditText partyName;
    private EditText partyID;
    private EditText partyDepart;
    private EditText partyNumb;
    private TextView partyJoinTime;
    private Button sumbit;

    private View partyJoinLayout;

    /**
     * Created in initNetWorkTools with the AddPartyInfoCallBack that receives the results of
     * addPartyInfo.
     */
    private PartyInfoInvoker partyDataInvoker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initView();

        initNetWorkTools();
    }

    private void initView() {

        setTitle(R.string.party_data);

        partyName = (EditText) Utility.findViewById(mRootView, R.id.party_name);
        partyID = (EditText) Utility.findViewById(mRootView, R.id.party_id);
        partyDepart = (EditText) Utility.findViewById(mRootView, R.id.party_depart);
        partyNumb = (EditText) Utility.findViewById(mRootView, R.id.party_numb);
        partyJoinTime = (TextView) Utility.findViewById(mRootView, R.id.party_joinTime);
        sumbit = (Button) Utility.findViewById(mRootView, R.id.partyBtn);

        partyJoinLayout = Utility.findViewById(mRootView, R.id.party_joinTimeLayout);

        partyJoinLayout.setOnClickListener(this);
        sumbit.setOnClickListener(this);
    }

    private void initNetWorkTools() {
        AddPartyInfoCallBack callBack = new AddPartyInfoCallBack();
        partyDataInvoker = new PartyInfoInvoker(callBack);
    }

    /**
     * Checks fields in this order: name, ID, depart, join time, then ID format. It shows the first
     * failing check's toast and returns; numb is never checked, so it may be sent empty.
     */
    private void getInputText() {

        String name = partyName.getText().toString().trim();
        String id   = partyID.getText().toString().trim();
        String depart = partyDepart.getText().toString().trim();
        String numb = partyNumb.getText().toString().trim();
        String jointime = partyJoinTime.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {

            Toast.makeText(this, R.string.partyinfo_nameempty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(id)) {

            Toast.makeText(this, R.string.partyinfo_idnoempty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(depart)) {

            Toast.makeText(this, R.string.partyinfo_partydepempty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(jointime)) {

            Toast.makeText(this, R.string.partyinfo_jointimeempty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The format check runs after the emptiness checks, so an empty ID gets the empty-field
        // message rather than the format one.
        if (!Utility.isPersonID(id)) {

            Toast.makeText(this, R.string.partyinfo_iderror, Toast.LENGTH_SHORT).show();
            return;
        }

        // User id, token and phone come from the stored user, not from the form.
        String platform = getResources().getString(R.string.platform_appfactory);
        UserInfo user = UserInfo.getUserInfo(this);
        String phone = user.getMobile();
        partyDataInvoker.addPartyInfo(user.getUserid(), user.getToken(), name, phone, id,  depart, jointime,
                numb, platform);
    }

    @Override
    public void onClick(View v) {

        AutoTrackerAgent.onViewClick(v);
        if (v.getId() == R.id.partyBtn) {
            getInputText();
        } else if (v.getId() == R.id.party_joinTimeLayout) {

            // The dialog starts at the current year, month and day.
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog =
                    new DatePickerDialog(this, 0, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // The month arrives zero-based, like the Calendar.MONTH passed in, so
                            // monthOfYear 0 shows as 01; the day is dropped, leaving the year and
                            // a two-digit month.
                            String str = String.format("%d-%02d", year, monthOfYear + 1);
                            partyJoinTime.setText(str);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

            dialog.show();
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_add_party_info;
    }

    class AddPartyInfoCallBack implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver data) {

            // On success the page closes; a refused request instead shows the server's message
            // field, which may be empty.
            if (data.state) {
                Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_succ,
                        Toast.LENGTH_SHORT).show();

                finish();

            } else {

                String msg = data.orginData.optString("message");
                Toast.makeText(AddPartyInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void fault(Object data) {

            Toast.makeText(AddPartyInfoActivity.this, R.string.submit_partyinfo_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
