/*
 * Base screen for viewing one file: it builds a bottom menu bar and runs file actions such as
 * download, remind, share, rename, delete, label and comment, each checked against permissionDTO
 * first. The short field `from` picks which menu buttons loadMenuBar adds and how changeRemind,
 * setNoPermissionBg, loadOther, freshFileName and the delete handler behave. Actions go out
 * through FileTools or WelberenTools with this activity as the AsyncTaskListener, and their
 * results come back to onFinsh or onError, which update the shared fields (isRemind, fileName,
 * jsonString) and the UI. Raw downloads go through the bound service; onFinish and onFail hide the
 * loading dialog and hand off to downFinish, which subclasses override. Subclasses must set
 * fileDTO, permissionDTO, from, menuBar and the dialogs, and call loadMenuBar before loadOther.
 */
package com.galveza.android.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.fragments.LocalUploadBroadcast;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.service.WelberenLocalUploadService;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertUpDialog;
import com.galveza.android.app.ui.dialog.CommentDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.ui.dialog.ShareDialog;
import com.galveza.android.app.ui.label.LabelListActivity;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.IWelberenService;
import com.galveza.android.tools.AndroidOpenWay;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract: a subclass must supply openFileByOtherWay(), which menu id 7 calls, and may override
 * downFinish and onProgress to react to raw downloads.
 */
public abstract class OpenFileBaseActivity extends WelberenBaseActivity
        implements
            PermissionCenter.PermissionListener,
            MenuBar.OnMenuClickListener,
            LocalUploadBroadcast.UploadFinish,
            AsyncTaskListener,
            FileDownloadListener,
            AlertUpDialog.OnOpenWayBTNClickListener,
            AlertUpDialog.OnDownloadFileBTNClickListener,
            AlertUpDialog.OnRenameFileBTNClickListener,
            AlertUpDialog.OnDeleteFileBTNClickListener {

    /**
     * Log tag used only for download failures that are neither a connection failure nor an "error"
     * code.
     */
    private static final String TAG = "OpenFileBaseActivity";
    public MenuBar menuBar;
    public TextView nameTextView;
    public RouteBar routeBar;
    public FileNewDTO fileDTO;
    /**
     * Mode code read in many switches; the same value must be set before loadMenuBar and loadOther
     * so the buttons added and the child indices used later agree.
     */
    public short from;
    public String fileName;
    public String fileParentPath;
    public boolean isRemind;
    public boolean isShare;
    public boolean isShowGridView;
    public LocalUploadBroadcast broadcast;
    public PermissionDTO permissionDTO;
    /**
     * Full new name, with extension, set by the rename dialog; onFinsh reads it again when the
     * RenameFile result arrives, so it must not change in between.
     */
    public String fileNameEdit;
    /**
     * Id returned by the service for the latest raw download; stopDown passes it back to the
     * service.
     */
    protected long taskId;
    /**
     * Left null until downRawFile runs, so stopDown does nothing for screens that never start a
     * raw download.
     */
    protected IWelberenService iWelberenService;
    /**
     * Refreshed on every onResume, so it is only valid after the first resume.
     */
    protected LayoutInflater inflater;
    protected AlertUpDialog fileMoreMenu;
    /**
     * JSON of fileDTO; rebuilt after a successful rename so later uses see the new name.
     */
    public String jsonString;
    /**
     * One-shot value from the upload broadcast; getNewJson reads it and clears it.
     */
    public String newfileJson;
    /**
     * Set only for mode 8; loadMenuBar then hides the menu bar.
     */
    public boolean isHidBottomTools;
    public ShareDialog shareDialog;
    public String filePath;
    public MoreDialog moreDialog;

    @Override
    protected void onDestroy() {
        // Stops the tracked download first. This does nothing if downRawFile never ran, because
        // iWelberenService is only set there.
        stopDown();
        super.onDestroy();
        // The broadcast is optional, so it is only unregistered when a subclass created one.
        if (broadcast != null) {
            broadcast.unRegister(this);
        }
        // Always stopped, whether or not any file observer was started for this screen.
        AndroidOpenWay.stopFileObserver();
    }

    @Override
    protected void onResume() {
        // Starts the local upload service on each resume, with null as its second argument, before
        // the base class resumes.
        WelberenLocalUploadService.startService(this, null);
        inflater = this.getLayoutInflater();
        super.onResume();
    }

    /**
     * Hands share results back to shareDialog: request code 5657 goes to its QQ handler and 32973
     * to its Weibo handler. Any other code is dropped, and the base class's onActivityResult is
     * not called. shareDialog must be set if either code can arrive.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 5657 :
                shareDialog.onActivityResultQQ(requestCode, resultCode, data);
                break;
            case 32973 :
                shareDialog.onActivityResultWeibo(requestCode, resultCode, data);
                break;
            default :
                break;
        }

    }

    /**
     * Relabels the remind button by its place in the menu bar. In mode 6 it is child 0, and in
     * every other mode child 1, which matches the button order loadMenuBar adds for modes 1 and 5
     * (label, remind, share, more). Nothing changes while the bar is not VISIBLE.
     */
    public void changeRemind(boolean isRemind) {
        View view;
        if (from == 6) {
            view = getMenuBar().getChildMenuViewAt(0);
        } else {
            view = getMenuBar().getChildMenuViewAt(1);
        }

        if (getMenuBar().getVisibility() == View.VISIBLE) {
            // 如果是打开的快捷键，文字需要改变
            ImageView imageView = (ImageView) view.findViewById(R.id.icon);
            TextView textView = (TextView) view.findViewById(R.id.text);
            // Only the text changes here; both branches set the same icon.
            if (!isRemind) {
                imageView.setImageResource(R.drawable.attention_icon48);
                textView.setText(R.string.remind);
            } else {
                imageView.setImageResource(R.drawable.attention_icon48);
                textView.setText(R.string.cancel_remind);
            }
        }
    }

    public MenuBar getMenuBar() {
        return menuBar;
    }

    /**
     * Greys out a button the user lacks permission for, but only in modes 1 and 5. Menu id 2
     * (share) is child 2 and id 3 (remind) is child 1, following the order loadMenuBar adds them,
     * so reordering those addView calls breaks these indices.
     */
    @Override
    public void setNoPermissionBg(int menuId) {
        switch (from) {
            case 1 :
            case 5 :
                switch (menuId) {
                    case 2 :

                        FileDTOPermissionCenter.getInstance().setTextAndImage(this, getMenuBar().getChildMenuViewAt(2),
                                R.color.login_box_input, R.drawable.share_icon_no_click);
                        break;
                    case 3 :

                        FileDTOPermissionCenter.getInstance().setTextAndImage(this, getMenuBar().getChildMenuViewAt(1),
                                R.color.login_box_input, R.drawable.attention_icon48_no_click);
                        break;
                }
                break;
        }
    }

    @Override
    public void onMenuClick(int index, View view) {
        // The cases match the ids given to each IconIndicator in loadMenuBar. For example, id 4
        // opens the delete confirmation with an empty name, and id 6 opens the rename dialog with
        // the current fileName.
        switch (view.getId()) {

            case 1 :
                downloadFile();
                break;

            case 3 :
                remindFile();
                break;
            case 2 :
                shareFile();
                break;
            case 7 :
                openFileByOtherWay();
                break;
            case 4 :
                showFileDialog(1, "");
                break;
            case 6 :
                showFileDialog(2, fileName);
                break;
            case 12 :
                // The dialog is placed before the flags are worked out; each flag is the inverse
                // of the matching "no permission" check, so the more dialog can enable or disable
                // delete, edit and download.
                setMoreDialogWindow();
                boolean editEnable = !FileDTOPermissionCenter.getInstance().checkNoEditPermission(permissionDTO);
                boolean deleteEnable = !FileDTOPermissionCenter.getInstance().checkNoDeletePermission(permissionDTO);
                boolean downloadEnable = !FileDTOPermissionCenter.getInstance().checkNoDownloadPermission(permissionDTO);
                moreDialog.setCanAll(deleteEnable, editEnable, downloadEnable);
                moreDialog.show();
                break;
            case 13 :
                // Comment and label actions do nothing while fileDTO is null, and the label screen
                // is only started when there is a file to pass.
                if (fileDTO != null) {
                    CommentDialog dialog = new CommentDialog(this, fileDTO);
                    dialog.show();
                }
                break;
            case 14 :
                Intent mIntent = new Intent();
                // 设置目标Activity
                mIntent.setClass(getBaseContext(), LabelListActivity.class);
                // 用Bundle携带数据
                Bundle bundle = new Bundle();
                // 携带的数据是序列化的数据
                if (fileDTO != null) {
                    bundle.putSerializable("label", fileDTO);
                    mIntent.putExtras(bundle);
                    startActivity(mIntent);
                }
                break;
            default :
                break;
        }
    }

    /**
     * Builds a new expand-more dialog for the given file, dismissing any earlier one first so only
     * one stays open. Only open-way, download, rename and delete get labels; the null slots are
     * left empty. This activity receives all four button callbacks.
     */
    public void showMore(FileNewDTO fileNewDTO) {
        String deleteStr = getContext().getResources().getString(R.string.delete);
        String renameStr = getContext().getResources().getString(R.string.rename);
        String openwayStr = getContext().getResources().getString(R.string.open_way);
        String downloadStr = getContext().getResources().getString(R.string.download);
        if (fileMoreMenu != null) {
            fileMoreMenu.dismiss();
            fileMoreMenu = null;
        }
        fileMoreMenu = new AlertUpDialog(this);
        fileMoreMenu.setOpenWayBTNClickListener(this);
        fileMoreMenu.setDownloadFileBTNClickListener(this);
        fileMoreMenu.setRenameFileBTNClickListener(this);
        fileMoreMenu.setDeleteFileBTNClickListener(this);
        fileMoreMenu.setCanceledOnTouchOutside(true);
        fileMoreMenu.show(openwayStr, downloadStr, null, renameStr, null, null, deleteStr, null, null, null, null,
                null, AlertUpDialog.FILE_EXPAND_MORE, fileNewDTO);
    }

    protected void downloadFile() {
        // Each action below first asks the permission center; if it shows its "no permission"
        // toast and returns true, the action stops there.
        if (FileDTOPermissionCenter.getInstance().showNoDownloadPermissionToast(getContext(), permissionDTO)) {
            return;
        }
        WelberenTools.downNewFile(this, fileDTO);
    }

    private void remindFile() {
        if (FileDTOPermissionCenter.getInstance().showNoRemindPermissionToast(getContext(), permissionDTO)) {
            return;
        }
        List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
        fileList.add(fileDTO);
        // Toggles on the cached isRemind flag, not on fileDTO. The result comes back to onFinsh as
        // remindFolderAndFile or deleteRemindFolderAndFile, which flip the flag.
        if (isRemind) {
            FileTools.cancelReminFile(fileList, this);

        } else {
            FileTools.remindFiles(this, fileList, permissionDTO, this);
        }
    }
    
    private void shareFile() {
        if (FileDTOPermissionCenter.getInstance().showNoSharePermissionToast(getContext(), permissionDTO)) {
            return;
        }
        // A file that already has a link asks for it (the reply reaches onFinsh or onError as
        // getShareLink); otherwise the share dialog opens with no link.
        if (fileDTO.getLinkDTO() != null) {
            FileTools.getShareLink(fileDTO, this);
        } else {
            showShareDialog(null);
        }
    }

    /**
     * Prefers the JSON left by the last local upload. getNewJson clears it, so a second call in a
     * row falls back to the jsonString argument. Both the original and the chosen JSON are passed
     * on, with this activity as the result listener.
     */
    public void openFileByOtherWay(Uri path, String fileName, String jsonString, LocalUploadBroadcast broadcast) {
        String jsonStr = this.getNewJson();
        if (jsonStr == null) {
            jsonStr = jsonString;
        }
        FileTools.openFileByOtherWay(this, path, fileName, jsonString, jsonStr, broadcast, this);

    }

    public abstract void openFileByOtherWay();

    /**
     * Anchors the more dialog to the bottom-right and lifts it by the menu bar's height through
     * lp.y. For example, a 120 px bar puts the dialog 120 px above the screen bottom. The bar's
     * height is 0 until it has been laid out.
     */
    protected void setMoreDialogWindow() {
        moreDialog.setTop(false);
        // 根据当前横竖屏设置显示的位置
        Window dialogWindow = moreDialog.getWindow();
        dialogWindow.getAttributes();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        int toolsBarHeight = menuBar.getHeight();
        lp.y = toolsBarHeight;
        moreDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Type 1 asks for delete confirmation and type 2 asks for a new name; any other type does
     * nothing. Delete only runs from the confirm button, after the dialog is dismissed.
     */
    public void showFileDialog(int type, final String fileName) {
        switch (type) {
            case 1 : {// 删除文件
                if (FileDTOPermissionCenter.getInstance().showNoDeletePermissionToast(getContext(), permissionDTO)) {
                    return;
                }
                Resources resources = this.getResources();
                final AlertButtonDialog dialog = new AlertButtonDialog(this,
                        resources.getString(R.string.deletefile_dialogtitle),
                        resources.getString(R.string.deletefile_dialog_content));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                    @Override
                    public void onClick() {
                        dialog.dismiss();
                        deleteFile();
                    }
                });
                dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

                    @Override
                    public void onClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            }
            case 2 :// 重命名
                // The extra argument 6 goes to the edit-permission check as given; if the toast is
                // shown, no rename dialog opens.
                if (!FileDTOPermissionCenter.getInstance().showNoEditPermissionToast(getContext(), permissionDTO,
                        6)) {
                    final AlertButtonDialog dialog = new AlertButtonDialog(this, getResources()
                            .getString(R.string.rename), true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    // The edit field is looked up after show(), once the dialog's layout is in
                    // place.
                    final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
                    // The field shows the name without its type suffix, and the suffix is added
                    // back on confirm. If the helpers split "report.pdf" into "report" and "pdf",
                    // typing "summary" gives "summary.pdf". The new name is kept in fileNameEdit
                    // for the success handler.
                    String rName = FileUtil.wipeFileTypeName(fileName);
                    editText.setText(rName);
                    // 使光标直接在名字后面
                    CharSequence text = editText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                    dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

                        @Override
                        public void onClick() {
                            fileNameEdit = editText.getText() + "." + Tools.findFileTypeName(fileName);
                            renameFile(fileNameEdit);
                            dialog.cancel();
                        }
                    });
                }

                break;

        }

    }

    /**
     * A null linkDTO is passed through unchanged; fileDTO must be non-null because its file type
     * is read.
     */
    public void showShareDialog(LinkNewDTO linkDTO) {
        shareDialog.setLinkDTO(linkDTO);
        shareDialog.setFileType(fileDTO.getFileType());
        shareDialog.show();
    }

    /**
     * 重命名文件
     * 
     * @param fileNameEdit
     */
    private void renameFile(String fileNameEdit) {
        FileTools.renameFileOrFolder(this, fileDTO, fileNameEdit, this);
    }

    /**
     * Wraps the single file in a list because FileTools.deleteFile takes a batch; success arrives
     * in onFinsh as Delete.
     */
    private void deleteFile() {
        List<FileNewDTO> fileList = new ArrayList<FileNewDTO>();
        fileList.add(fileDTO);
        FileTools.deleteFile(fileList, this);
    }

    /**
     * In mode 5 the route bar shows only the parent path; in other modes it shows parent,
     * separator and name, e.g. "docs" + "/" + "a.txt".
     */
    public void freshFileName(String name) {
        nameTextView.setText(name);
        if (from == 5) {
            routeBar.setText(fileParentPath);
        } else {
            routeBar.setText(fileParentPath + routeBar.getSeparator() + name);
        }

    }

    public void isShowBar(boolean falg) {
        if (falg) {
            routeBar.setVisibility(View.VISIBLE);
        } else {
            routeBar.setVisibility(View.GONE);
        }
    }

    /**
     * Null results are ignored, so an earlier value is kept until getNewJson consumes it.
     */
    @Override
    public void onLocalFinish(String uri) {
        if (uri != null) {
            newfileJson = uri;
        }
    }

    /**
     * Read-and-clear: returns the stored value once, then null until onLocalFinish stores another.
     */
    public String getNewJson() {
        String dto = null;
        if (newfileJson != null) {
            dto = newfileJson;
            newfileJson = null;
        }
        return dto;
    }

    @Override
    public void onFinsh(BaseDTO baseDTO, Operation type) {
        switch (type) {
            case getShareLink :
                LinkNewDTO linkDTO = (LinkNewDTO) baseDTO;
                showShareDialog(linkDTO);
                break;
            case createShareLink :
                // The new link is shared first and then cached under fileDTO, so a later
                // getShareLink failure can fall back to the cache.
                shareDialog.share((LinkNewDTO) baseDTO);
                WelberenTools.updateLocalLinkCache(this, fileDTO, ((LinkNewDTO) baseDTO).getLinkId());
                break;
            case remindFolderAndFile :
                // 更新提醒图标
                Tools.toast(OpenFileBaseActivity.this, R.string.remind_ok);
                // Flag, button label and fileDTO are updated together so the next remind toggle
                // goes the other way.
                isRemind = true;
                changeRemind(isRemind);
                fileDTO.setRemind(isRemind);
                break;
            case deleteRemindFolderAndFile :
                // 更新提醒图标
                Tools.toast(OpenFileBaseActivity.this, R.string.cancel_remind_ok);
                isRemind = false;
                changeRemind(isRemind);
                fileDTO.setRemind(isRemind);
                break;
            case RenameFile : // 重命名
                Tools.toast(OpenFileBaseActivity.this, R.string.rename_sucess);
                // fileName only changes after the server confirms, so a failed rename leaves the
                // old name everywhere.
                freshFileName(fileNameEdit);
                fileName = fileNameEdit;
                // 更新缓存
                WelberenTools.updateLocalRenameCache(this, fileDTO, fileNameEdit);
                jsonString = JSON.toJson(fileDTO);
                break;
            case Delete :
                Tools.toast(OpenFileBaseActivity.this, R.string.delete_sucess);
                // Except in mode 2, the cached link for the deleted file is dropped before the
                // screen closes.
                if (from != 2) {
                    if (fileDTO.getLinkDTO() != null) {
                        WelberenTools.delLocalLinkDTO(fileDTO.getLinkDTO().getLinkId());
                    }
                }
                finish();
                break;
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation type) {
        switch (type) {
            case getShareLink :
                // 读取缓存中的链接并显示分享对话框
                String localLinkListJson = UserPreferences.getLinkInfo();// 获取缓存的所有链接
                LinkNewDTO localLinkDTO = WelberenTools.getLocalLinkDTO(fileDTO, localLinkListJson);
                showShareDialog(localLinkDTO);
                break;
            default :
                Tools.toast(OpenFileBaseActivity.this, ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
                break;

        }
    }

    /**
     * Adds the buttons for the current mode in a fixed order that changeRemind and
     * setNoPermissionBg rely on. Mode 1 falls through to mode 5, and mode 8 adds nothing and hides
     * the bar. Calling this twice adds the buttons twice.
     */
    public void loadMenuBar() {

        switch (from) {
            case 1 :

            case 5 :
                getMenuBar().addView(
                        new IconIndicator(this, 14, R.layout.endis_indicator, R.drawable.label_click,
                                R.string.label).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 3, R.layout.endis_indicator,
                                R.drawable.attention_icon48, R.string.remind).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 2, R.layout.endis_indicator,
                                R.drawable.share_file_icon48, R.string.share).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 12, R.layout.endis_indicator, R.drawable.more_icon48,
                                R.string.more).getView());
                break;

            case 2 :
                getMenuBar().addView(
                        new IconIndicator(this, 1, R.layout.endis_indicator,
                                R.drawable.download_icon48, R.string.download).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 7, R.layout.endis_indicator,
                                R.drawable.open_way_icon48, R.string.open_way).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 4, R.layout.endis_indicator,
                                R.drawable.delete_icon48, R.string.delete).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 6, R.layout.endis_indicator,
                                R.drawable.rename_icon48, R.string.rename).getView());  
                break;
            case 4 :
                getMenuBar().addView(
                        new IconIndicator(this, 2, R.layout.endis_indicator,
                                R.drawable.link_icon_operate, R.string.share).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 7, R.layout.endis_indicator,
                                R.drawable.open_way_icon48, R.string.open_way).getView());

                break;
            case 6 :
                getMenuBar().addView(
                        new IconIndicator(this, 3, R.layout.endis_indicator,
                                R.drawable.attention_icon48, R.string.remind).getView());
                getMenuBar().addView(
                        new IconIndicator(this, 7, R.layout.endis_indicator,
                                R.drawable.open_way_icon48, R.string.open_way).getView());
                break;
            case 8 :
                isHidBottomTools = true;
                break;
        }
        getMenuBar().setOnMenuClickListener(this);

         
        if (isHidBottomTools) {
            // INVISIBLE rather than GONE, so the bar still takes up its layout space.
            getMenuBar().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after loadMenuBar, because changeRemind looks up menu children by index. Modes 1, 5
     * and 8 tolerate a null fileDTO or remind value; modes 4 and 6 read fileDTO directly, so it
     * must be set. Every mode except 8 then applies the permission greying.
     */
    public void loadOther() {
        switch (from) {
            // 云盘
            case 1 :
            case 5 :
            case 8 :
                if (fileDTO != null && fileDTO.getRemind() != null) {
                    isRemind = (fileDTO.getRemind());
                    changeRemind(isRemind);
                }
                if (fileDTO != null) {
                    isShare = fileDTO.getLinkDTO() != null ? true : false;
                }

                break;
            // 我的分享
            case 4 :
                isShare = fileDTO.getLinkDTO() != null ? true : false;

                break;
            // 我的提醒
            case 6 :
                isRemind = (fileDTO.getRemind());
                changeRemind(isRemind);
                break;
        }

        if (8 != from) {
            FileDTOPermissionCenter.getInstance().setMenuNoPermission(permissionDTO, this);
        }
    }

    /**
     * 获取指定路径对应的本地文件
     * 
     * @param rawFilePath 文件路径
     * @param from 个人网盘还是企业网盘
     * @return
     */
    protected File isExistsFile(String rawFilePath, short from) {
        // Mode 2 maps the path through getPersonalFile and every other mode through getEntFile,
        // both keyed by the stored enterprise and user ids. The native File is returned without
        // checking whether it exists on disk.
        File file = null;
        if (from == 2) {
            QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), rawFilePath);
            file = perFile.getNativeFile();
        } else {
            QYFile entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(),
                    UserPreferences.getUserId(), rawFilePath);
            file = entFile.getNativeFile();
        }
        return file;
    }

    /**
     * Keeps the service reference so stopDown can cancel later. If the call throws, the stack
     * trace is printed and taskId keeps its previous value. Progress and result come back through
     * HandleComFileDownloadListener to onProgress, onFinish and onFail.
     */
    protected void downRawFile(Long fileId, String guid, String name, String from, long size) {
        // 异步操作,和服务进行通信
        iWelberenService = getWelberenService();
        // 下载数据
        try {
            taskId = iWelberenService.downloadRawFile(fileId, FileUtil.getRawFilePath(guid, name, fileId), from, size,
                    false, new HandleComFileDownloadListener(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

    }

    protected void stopDown() {
        try {
            if (iWelberenService != null) {
                // Sends status -1 for the last taskId; a RemoteException is only printed, so
                // onDestroy still completes.
                iWelberenService.downloadFileStatus(taskId, -1);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(long sum, long progess) {
        // 空实现，需要的地方自己重写
    }

    /**
     * Hides the loading dialog before the subclass hook runs, so downFinish can open new UI.
     */
    @Override
    public void onFinish(String jsonObject) {
        hideLoadingDailog();
        // 下载成功后调用
        downFinish(jsonObject);
    }

    @Override
    public void onFail(String error) {
        hideLoadingDailog();
        // Failures are handled in three ways: the exact string "connetFail" shows a retry toast,
        // strings starting with "error" are mapped to a message, and anything else, including
        // null, is only logged.
        if ("connetFail".equals(error)) {
            Tools.toast(this, R.string.view_fail_retrying);
        } else if (error != null && error.startsWith("error")) {
            Tools.toast(this, ErrorCenter.WelberenError.getErrorToast(error));
        } else {
            Log.e(TAG, error);
        }
    }

    /**
     * 下载成功后需要做的事情，子类直接在这里重写
     */
    protected void downFinish(String jsonObject) {
        // 空实现，需要的地方自己重写
    }

    /**
     * Replaces whatever is in main_view and adds the change to the back stack, so Back returns to
     * the earlier content. Returns false and does nothing when clz is null.
     */
    public boolean loadFragment(Class<?> clz, Bundle args) {
        boolean isLoad = false;
        if (clz != null) {
            Fragment fragment = Fragment.instantiate(getBaseContext(), clz.getName());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.main_view, fragment).addToBackStack(null)
                    .commit();
            isLoad = true;
        }
        return isLoad;
    }

    /**
     * Returns the activity itself, for helpers that need a Context.
     */
    public Context getContext() {
        return this;
    }

}
