/*
 * Acts as the update-check callback. From the returned update information and the current network,
 * it decides whether to show a toast, start a silent background download, show the update dialog
 * or do nothing. The dialog sits in a package-visible field shared with the confirm, cancel and
 * dialog-cancel listeners, which dismiss it or null it; once it is null, the next showUpdateDialog
 * builds a fresh one. A version the user postponed is stored in preferences and hides the dialog
 * on automatic checks, while a manual check always shows it.
 */
package com.alibaba.cconsole.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.anynetwork.core.ANContent;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.NetworkInfo;
import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update.UpdateUtils;
import com.alibaba.android.update4mtl.UpdatePriority;
import com.alibaba.android.update4mtl.model.UpdateResult;
import com.alibaba.android.update4mtl.d;
import com.alibaba.cconsole.MainApplication;
import com.alibaba.cconsole.R;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;

public class UpdateChecker implements IUpdateCallback {
    private static final String TAG = UpdateChecker.class.getSimpleName();

    /**
     * When true, this enables the "no new version" toast and the NOT_DISTURB_A dialog, and it
     * bypasses the postponed-version filter.
     */
    private boolean manualCheck;
    /**
     * Set in onPostExecute and used by createDialog and for the dialog title, so showUpdateDialog
     * depends on a response having arrived first.
     */
    private Context context;
    /**
     * null means no dialog exists. It is reset to null after confirm or on cancel, but not by the
     * cancel button, which only dismisses the dialog and leaves it for reuse.
     */
    Dialog dialog = null;

    public UpdateChecker(boolean manualCheck) {
        super();
        this.manualCheck = manualCheck;
    }

    @Override
    public void onPreExecute(Context context) {

    }

    @Override
    public void execute(Context context, Object o) {

    }

    @Override
    public void onPostExecute(Context context, Object response) {

        if (context == null || response == null) {
            Log.d(TAG, "请求失败或返回数据为空");
        }
        this.context = context;
        // Only ANContent responses are handled; anything else, including null, stops here after a
        // log line.
        if (!(response instanceof ANContent)) {
            Log.d(TAG, "response类型不正确");
            return;
        }
        ANContent updateResponse = (ANContent) response;
        String data;
        if (updateResponse.getNetworkIsSuccess()) {
            UpdateResult updateResult = d.byte2Object(
                    updateResponse.getNetworkResponseByteBody());
            // The branch is chosen by comparing the update's pri string in order, and the first
            // match wins; an unrecognized value does nothing. NOT_DISTURB_A also needs
            // manualCheck, so an automatic check with that value moves on to the later
            // comparisons.
            if (!updateResult.hasAvailableUpdate) {
                if (manualCheck) {
                    Toast.makeText(context,
                                   context.getResources().getString(R.string.no_new_version),
                                   Toast.LENGTH_SHORT)
                            .show();
                }
            } else if (TextUtils
                    .equals(UpdatePriority.NOT_DISTURB_A_TYPE.getValue(), updateResult.updateInfo.pri)
                       && manualCheck) {
                // 不打扰下载
                showUpdateDialog(context, updateResult, false);
            } else if (TextUtils.equals(UpdatePriority.SILENT_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // 静默下载
                startDownloadService(context,
                                     UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(),
                                     updateResult);
            } else if (TextUtils.equals(UpdatePriority.PRI_NORMAL_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "普通下载",
                showUpdateDialog(context, updateResult, false);
            } else if (TextUtils.equals(UpdatePriority.FORCE_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "强制下载"
                showUpdateDialog(context, updateResult, true);
            } else if (TextUtils.equals(UpdatePriority.NOT_DISTURB_B_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "non-wifi不打扰升级"
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                // This applies only on Wi-Fi; on any other network this priority does nothing.
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    showUpdateDialog(context, updateResult, false);
                }
            } else if (TextUtils.equals(UpdatePriority.SILENT_A_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "wifi静默下载"
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                // The silent download starts only on Wi-Fi; elsewhere nothing happens.
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    startDownloadService(context,
                                         UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(),
                                         updateResult);
                }
            } else if (TextUtils.equals(UpdatePriority.SILENT_B_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "wifi静默，non-wifi提醒"
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                // On Wi-Fi the download starts silently; on other networks the user gets a
                // dismissable dialog instead.
                if (NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type) {
                    startDownloadService(context,
                                         UpdateActionType.ACTION_DOWNLOAD_SILENT.toString(),
                                         updateResult);
                } else {
                    showUpdateDialog(context, updateResult, false);
                }
            } else if (TextUtils.equals(UpdatePriority.FORCE_WHEN_WIFI_TYPE.getValue(),
                                        updateResult.updateInfo.pri)) {
                // "wifi强制更新，non-wifi普通更新"
                NetworkInfo.NetWorkType type = NetworkInfo.getCurrentNetType(context);
                // The Wi-Fi test becomes forceDownload. On Wi-Fi the dialog cannot be cancelled
                // and its cancel button exits the app; on other networks it is an ordinary prompt.
                showUpdateDialog(context, updateResult, NetworkInfo.NetWorkType.NETWORK_TYPE_WIFI == type);
            }
        } else {
            // A network failure shows the error toast even on automatic checks.
            data = context.getResources().getString(R.string.error_network);
            Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
        }
    }

    // 下载服务
    void startDownloadService(Context context, String action, final UpdateResult updateResponse) {

        // Returns for a null context or an empty action. updateResponse is dereferenced right
        // after this, so it must be non-null.
        if (context == null || TextUtils.isEmpty(action)) {
            return;
        }
        String fileName = UpdateUtils.getFileNameByString(
                updateResponse.updateInfo.url);
        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.setAction(action);
        updateIntent.putExtra("extra_update_download_url", updateResponse.updateInfo.url);
        updateIntent.putExtra("extra_update_download_url_patch",
                              updateResponse.updateInfo.patchUrl);
        updateIntent.putExtra("extra_update_apk_md5", updateResponse.updateInfo.md5);
        updateIntent.putExtra("extra_update_download_file_name", fileName);
        updateIntent.putExtra("extra_update_download_title_name",
                              context.getString(R.string.app_name));
        // setPackage keeps the intent inside this app's package.
        updateIntent.setPackage(context.getPackageName());
        context.startService(updateIntent);
    }

    /**
     * Uses the context field, not a parameter, and never cancels on an outside touch. The
     * cancelable flag passed here is overwritten on each show by showUpdateDialog.
     */
    private Dialog createDialog(boolean cancelable, int layoutResId) {
        int theme = R.style.NoFrameDialog;
        Dialog create = new Dialog(context, theme);
        create.setCancelable(cancelable);
        create.setCanceledOnTouchOutside(false);
        create.requestWindowFeature(Window.FEATURE_NO_TITLE);
        create.setContentView(layoutResId);
        return create;
    }

    // 自定义弹窗
    private void showUpdateDialog(Context context, UpdateResult response, boolean forceDownload) {
        // Nothing is shown when shouldShowUpdate rejects the version. Otherwise the dialog is
        // created once and reused, and its cancelable flag, texts and button listeners are set
        // again on every show.
        if (shouldShowUpdate(response.updateInfo.version)) {
            if (dialog == null) {
                dialog = createDialog(true, R.layout.check_update_dialog);
                // 弹窗被取消之后的回调接口
                dialog.setOnCancelListener(new UpdateDialogCancelListener(this));
            }
            //显示
            try {
                // Back-key cancel is allowed only for non-forced updates; cancelling runs
                // UpdateDialogCancelListener, which drops the dialog reference.
                dialog.setCancelable(!forceDownload);
                dialog.show();
                // 设置标题
                TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
                // update_title is a format string that receives the version. The title uses
                // this.context, while the confirm listener gets the context parameter.
                title.setText(String.format(this.context.getString(R.string.update_title),
                                            response.updateInfo.version));
                // 最新版本描述内容
                TextView description = (TextView) dialog.findViewById(R.id.tv_description);
                description.setText(response.updateInfo.info);

                Button okbtn = (Button) dialog.findViewById(R.id.btn_confirm);
                Button cancelbtn = (Button) dialog.findViewById(R.id.btn_cancel);
                if (forceDownload) {
                    cancelbtn.setText(R.string.btn_check_update_exit);
                } else {
                    cancelbtn.setText(R.string.btn_check_update_hold);
                }
                // 确认
                okbtn.setOnClickListener(new UpdateConfirmClickListener(this,
                                                                        context,
                                                                        response));
                // 取消
                cancelbtn.setOnClickListener(new
                                                     UpdateCancelClickListener(this,
                                                                               forceDownload,
                                                                               response));
            } catch (Throwable t) {
                // Any failure while showing or filling the dialog, such as a missing view, is only
                // logged.
                Log.d(TAG, "show dialog error---", t);
            }
        }
    }

    /**
     * Null or empty versions are not stored. apply is used from Gingerbread on, and commit on
     * older levels.
     */
    final void saveHoldVersion(String holdVersion) {
        if (!TextUtils.isEmpty(holdVersion)) {
            SharedPreferences.Editor editor = MainApplication.prefs.edit();
            editor.putString("check_update_hold_version_name", holdVersion);
            if (AppInfoUtils.isCompatibleApiLevel(Build.VERSION_CODES.GINGERBREAD)) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    // 是否显示弹窗
    private boolean shouldShowUpdate(String version) {
        // Manual checks always show the dialog. Automatic checks show it unless the stored
        // postponed version equals this one, e.g. a stored "2.1.0" hides "2.1.0" but not "2.2.0".
        if ((this.manualCheck) || (!MainApplication.prefs.contains("check_update_hold_version_name"))) {
            return true;
        } else {
            return !(MainApplication.prefs
                    .getString("check_update_hold_version_name", "").equals(version));
        }
    }
}
