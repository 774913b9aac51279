/*
 * Builds and shows an update dialog whose confirm button starts UpdateDownloadService with the
 * package URL. The two public methods differ only in that button's label. isforece must be set
 * before a dialog is built: it decides together whether back, an outside touch and the "later"
 * button can close the dialog.
 */
package com.fenralia.app.assembly.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.fenralia.app.assembly.service.UpdateDownloadService;
import com.fenralia.app.reslib.R;

/**
 * 应用升级弹框
 */
public class UpdateUiFactory {

    /**
     * 强制更新：没有“以后再说”，不可取消
     */
    private boolean isforece;

    public void setIsforece(boolean isforece) {
        this.isforece = isforece;
    }

    /**
     * 发现新版本：立即更新下载安装包
     */
    public Dialog getUpdateDialog(Activity a, String message, String url, String version) {
        // Builds the dialog for a new version, with the confirm button labelled to update now.
        return showDialog(a, message, url, version, R.string.update_dialog_now);
    }

    /**
     * 安装包已在 Wi-Fi 下载完成后的提示
     */
    public Dialog getUpdateDialogAfter(Activity a, String message, String url, String version) {
        // Builds the dialog with the confirm button labelled to install, for a package that is
        // already downloaded.
        return showDialog(a, message, url, version, R.string.update_dialog_install);
    }

    private Dialog showDialog(final Activity a, String message, final String url, String version,
                              int positiveText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(a)
                .setTitle(a.getString(R.string.update_dialog_title, version))
                .setMessage(message)
                .setCancelable(!isforece)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the url reaches the service; message and version are used for the
                        // dialog's text alone. Like any AlertDialog button, this one also closes
                        // the dialog after the tap, even when the update is forced.
                        Intent intent = new Intent(a, UpdateDownloadService.class);
                        intent.putExtra("url", url);
                        a.startService(intent);
                    }
                });
        // A forced dialog gets no "later" button, so the confirm button is the only way to close
        // it.
        if (!isforece) {
            builder.setNegativeButton(R.string.update_dialog_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Outside touches follow the same rule as back: only a dialog that is not forced closes on
        // them.
        dialog.setCanceledOnTouchOutside(!isforece);
        // A finishing activity can no longer show a window, so showing is skipped then. The caller
        // still gets the dialog back, unshown.
        if (!a.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
