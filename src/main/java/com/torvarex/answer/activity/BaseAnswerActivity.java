/*
 * Base activity that supplies the BaseView loading, toast and context operations to its
 * subclasses. onCreate tints the status bar, builds one non-cancelable progress dialog for
 * showLoading and hideLoading to reuse, and then calls the initView hook.
 */
package com.torvarex.answer.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torvarex.answer.view.BaseView;
import com.jaeger.library.StatusBarUtil;

@SuppressLint("Registered")
public class BaseAnswerActivity extends AppCompatActivity implements BaseView {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.parseColor("#ffffffff"));
        // Created before initView runs, so a subclass may call showLoading from initView. A call
        // before onCreate would hit a null dialog.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        initView();
    }

    @Override
    public void showLoading() {
        // If the dialog is already showing, a second call does nothing and does not replace the
        // current message.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage("数据加载中");
            mProgressDialog.show();
        }
    }

    @Override
    public void showLoading(String loading) {
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(loading);
            mProgressDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Empty hook run at the end of onCreate; nothing here sets a content view, so an overriding
     * subclass supplies its own layout.
     */
    public void initView() {

    }
}
