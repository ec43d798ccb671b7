/*
 * Shows a file or folder's name, date, size and icon, drives a ShareOperate panel that creates or
 * updates its share link, and lists the current link settings (permission, expiry, password,
 * https). onActivityCreated reads the "filedto" and "permissiondto" arguments, runs initUI to
 * build the views and the panel, then fills them from the file. Settings chosen elsewhere arrive
 * as System properties; onResume reads and clears them into shareLimit, shareDate, sharePwd and
 * isHttps, redraws the labels through settingShareInfo and pushes a fresh LinkNewDTO from
 * getNewLinkDTO to the panel. Async link results come back through onFinsh and are applied only
 * while the fragment is resumed.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrolin.welberen.dto.client.BaseDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.share.ShareOperate;
import com.galveza.android.app.tool.BackgroundImageLoader;
import com.galveza.android.app.tool.FileDTOPermissionCenter;
import com.galveza.android.app.tool.FileTools;
import com.galveza.android.app.tool.WelberenTools;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.business.moudle.FileNewDTO;
import com.galveza.business.moudle.LinkNewDTO;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.Serializable;
import java.util.Date;

public class ShareOperateFragment extends PerDiskDisabledFragment implements View.OnClickListener, AsyncTaskListener,
        ShareOperate.ShareOperateListener {

    /**
     * Sent as the "key_form" extra when the settings activity is opened.
     */
    public static String SHARESETTING = "operateShareSetting";
    private FileNewDTO fileDTO;
    private String fileNameString;
    private String fileNameEdit;
    public boolean isCopy;
    /**
     * True when the file's link has a non-zero id; decides whether the link is fetched, sent to
     * settings and applied from the server.
     */
    public boolean isShare;
    public boolean isRename;
    public boolean isRemide;
    public boolean isFavorite;
    private MenuBar bottomToolsBar;
    private Serializable serializable;
    private PermissionDTO permissionDTO;
    private boolean isShareOnly;

    private ImageView fileicon;
    private TextView filenameTextView;
    private TextView fileinfoTextView;

    private LayoutInflater inflater;
    private ScrollView scrollView;

    private ShareOperate shareDialog;
    private BackgroundImageLoader loader = new BackgroundImageLoader();

    /**
     * Holds "Preview", "Upload" or "Download", or null until chosen, read from a server link or
     * resolved by getNewLinkDTO.
     */
    private String shareLimit;
    private String sharePwd;
    /**
     * Starts from the user preference and is replaced by a settings choice or by the fetched link.
     */
    private boolean isHttps = UserPreferences.isShareHttps();
    /**
     * Null means either no date has been resolved yet or there is no expiry; isShareDateNolimit
     * marks the explicit no-limit case.
     */
    private Date shareDate;
    private boolean isShareDateNolimit;

    private LinkNewDTO linkDTO;

    private Serializable imageListDTOStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.share_operate, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initUI because the ShareOperate constructor receives this object.
        serializable = getArguments().getSerializable("filedto");
        permissionDTO = (PermissionDTO) getArguments().getSerializable("permissiondto");
        // Must run before the views below are used, since it looks them up and creates
        // shareDialog.
        initUI();
        fileDTO = (FileNewDTO) serializable;
        fileNameString = fileDTO.getFileName();
        linkDTO = fileDTO.getLinkDTO();
        isShare = isShare(fileDTO);
        filenameTextView.setText(fileNameString);
        // Both branches below overwrite this text, with folders dropping the size.
        fileinfoTextView.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()) + ",  "
                + FileUtil.byteToMG(fileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
        if (fileDTO.isFolder()) {
            fileicon.setImageResource(R.drawable.folder_icon96);
            fileinfoTextView.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()));
        } else {
            fileinfoTextView.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()) + ",  "
                    + FileUtil.byteToMG(fileDTO.getFileSize(), FileUtil.FileUnit.Bytes));
            if (fileDTO.getThumb() != null) {
                fileicon.setTag(UserPreferences.getUserId());
                // Loads the thumbnail asynchronously and passes the large type icon id derived
                // from the file name's type.
                loader.asynShowImage(fileicon, fileDTO.getThumb(),
                        WelberenTools.getLargeFileTypeIconInt(getActivity(), Tools.fileType(fileNameString)));
            } else {
                fileicon.setImageDrawable(WelberenTools.getLargeFileTypeIcon(getActivity(), Tools.fileType(fileNameString)));
            }
        }
        // The link goes to the panel only when the file already has one; the file type is set in
        // every case.
        linkDTO = ((FileNewDTO) fileDTO).getLinkDTO();
        if (linkDTO != null) {
            shareDialog.setLinkDTO(linkDTO);
        }
        shareDialog.setFileType(fileDTO.getFileType());
        shareDialog.show();
        // Fills the labels from local choices and preferences; server values replace them later
        // when the link is fetched.
        settingShareInfo();
    }

    /**
     * Disables the activity menu for this screen; onDestroy enables it again.
     */
    private void initUI() {
        enableActivityMenu(false);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share_setting).setOnClickListener(this);
        filenameTextView = (TextView) findViewById(R.id.filename);
        fileinfoTextView = (TextView) findViewById(R.id.fileinfo);
        fileicon = (ImageView) findViewById(R.id.fileicon);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The icon view used from here on is share_fileicon; this lookup replaces the one three
        // lines above.
        fileicon = (ImageView) findViewById(R.id.share_fileicon);
        shareDialog = new ShareOperate(getContext(), getActivity(), serializable, this, findViewById(R.id.share_gird),
                this);

        // Posted so the scroll runs after layout, when the content height is known, leaving the
        // view scrolled to the bottom.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void onDestroy() {
        enableActivityMenu(true);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        boolean isChange = false;
        // Each property is cleared after reading so the same choice is not applied again on a
        // later resume.
        String sharePwdStr = System.getProperty("share_pw");
        if (sharePwdStr != null) {
            sharePwd = sharePwdStr;
            isChange = true;
            System.clearProperty("share_pw");
        }

        String sharehttp = System.getProperty("share_https");
        if (sharehttp != null) {
            // Only the exact localized "yes" string turns https on; any other value turns it off.
            if (getResources().getString(R.string.yes).equals(sharehttp)) {
                isHttps = true;
            } else {
                isHttps = false;
            }
            isChange = true;
            System.clearProperty("share_https");
        }

        String sharedate = System.getProperty("share_date");
        if (sharedate != null) {
            // The value is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException.
            shareDate = new Date(Long.parseLong(sharedate));
            isChange = true;
            System.clearProperty("share_date");
        } else {
            // Consulted only when no numeric date was given; a no_limit label clears the date,
            // while any other label only marks a change.
            String sharedatestr = System.getProperty("share_date_str");
            if (sharedatestr != null) {
                if (getResources().getString(R.string.no_limit).equals(sharedatestr)) {
                    shareDate = null;
                    isShareDateNolimit = true;
                }
                isChange = true;
                System.clearProperty("share_date_str");
            }
        }

        String shareLimitStr = System.getProperty("share_type");
        if (shareLimitStr != null) {
            if (getResources().getString(R.string.only_preview).equals(shareLimitStr)) {
                shareLimit = "Preview";
            } else if (getResources().getString(R.string.only_upload).equals(shareLimitStr)) {
                // Upload applies only to folders, so choosing only_upload for a file yields
                // "Download"; any unrecognized label also yields "Download".
                if (isFolder()) {
                    shareLimit = "Upload";
                } else {
                    shareLimit = "Download";
                }
            } else {
                shareLimit = "Download";
            }
            isChange = true;
            System.clearProperty("share_type");
        }

        // Labels and the panel's link are rebuilt only when at least one property was consumed.
        if (isChange) {
            settingShareInfo();
            if (shareDialog != null) {
                shareDialog.setLinkDTO(getNewLinkDTO());
            }
        }
        // Runs on every resume; when the link comes back in onFinsh and the file is shared, its
        // server values replace the local choices applied above.
        getLinkCode(isShare);
        System.getProperty("isFromOperation");
        super.onResume();
    }

    /**
     * A shared file's link is requested with this fragment as listener, arriving in onFinsh as
     * getShareLink; otherwise the cached link is dropped.
     */
    private void getLinkCode(boolean isShare) {
        if (isShare) {
            FileTools.getShareLink(((FileNewDTO) fileDTO), this);
        } else {
            linkDTO = null;
        }
    }

    private boolean isFolder() {
        return ((FileNewDTO) fileDTO).isFolder();
    }

    /**
     * Resolves each setting in order: local choice, then stored preference, then a default saved
     * back to preferences, and writes the four labels.
     */
    private void settingShareInfo() {
        isShareOnly = FileDTOPermissionCenter.getInstance().checkOnlySharePermission(
                ((FileNewDTO) fileDTO).getPermissionDTO());
        String shareLimitStr;
        // This branch shows the stored label but leaves shareLimit null; only_preview is the
        // default for share-only permission, download_and_preview otherwise.
        if (shareLimit == null) {
            shareLimitStr = UserPreferences.getShareLimit();
            if (shareLimitStr == null) {
                if (isShareOnly) {
                    shareLimitStr = getResources().getString(R.string.only_preview);
                } else {
                    shareLimitStr = getResources().getString(R.string.download_and_preview);
                }
                UserPreferences.setShareLimit(shareLimitStr);
            }
        } else {
            // Date and password labels are shown for Preview and Download and hidden for Upload.
            isShowPwDate(true);
            if ("Preview".equals(shareLimit)) {
                shareLimitStr = getResources().getString(R.string.only_preview);
            } else if ("Upload".equals(shareLimit)) {
                shareLimitStr = getResources().getString(R.string.only_upload);
                isShowPwDate(false);
            } else {
                shareLimitStr = getResources().getString(R.string.download_and_preview);
            }
        }

        ((TextView) findViewById(R.id.share_permission_text)).setText(getResources().getString(
                R.string.share_setting_permission)
                + " : " + shareLimitStr);
        String shareDateStr;
        // An explicit no-limit choice wins over the stored preference label.
        if (shareDate == null) {
            if (isShareDateNolimit) {
                shareDateStr = getResources().getString(R.string.no_limit);
            } else {
                shareDateStr = UserPreferences.getShareDate();
                if (shareDateStr == null) {
                    shareDateStr = getResources().getString(R.string.no_limit);
                    UserPreferences.setShareDate(shareDateStr);
                }
            }
            // The deprecated Date(year, month, day) constructor gives local midnight and rolls
            // overflow forward: from 31 January 2024, month + 1 is 31 February, which becomes 2
            // March 2024.
            Date currentDate = new Date();
            if (getResources().getString(R.string.share_day).equals(shareDateStr)) {
                shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 1);
            } else if (getResources().getString(R.string.share_week).equals(shareDateStr)) {
                shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 7);
            } else if (getResources().getString(R.string.share_month).equals(shareDateStr)) {
                shareDate = new Date(currentDate.getYear(), currentDate.getMonth() + 1, currentDate.getDate());
            }
            // Any label other than no_limit is replaced by the computed date in display form.
            if (!shareDateStr.equals(getResources().getString(R.string.no_limit))) {
                shareDateStr = DateUtil.dateSimpleFormart(shareDate);
            }
        } else {
            shareDateStr = DateUtil.dateSimpleFormart(shareDate);
        }

        ((TextView) findViewById(R.id.share_date_text)).setText(getResources().getString(R.string.linksetting_date)
                + " : " + shareDateStr);

        // Falls back to the stored password only when none was chosen or fetched.
        if (sharePwd == null) {
            sharePwd = UserPreferences.getSharePwd();
        }
        ((TextView) findViewById(R.id.share_password_text)).setText(getResources().getString(R.string.share_pwd) + " "
                + sharePwd);
        ((TextView) findViewById(R.id.share_https_text)).setText(getResources().getString(R.string.share_https) + " : "
                + (isHttps ? getResources().getString(R.string.yes) : getResources().getString(R.string.no)));
    }

    /**
     * Shows or hides the date and password labels together.
     */
    private void isShowPwDate(boolean flag) {
        if (flag) {
            ((TextView) findViewById(R.id.share_date_text)).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.share_password_text)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.share_date_text)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.share_password_text)).setVisibility(View.GONE);
        }
    }

    /**
     * Repeats the resolution in settingShareInfo but stores the results in the fields, so later
     * calls reuse them; the default limit here is download_and_preview regardless of share-only
     * permission.
     */
    private LinkNewDTO getNewLinkDTO() {
        LinkNewDTO linkNewDTO = new LinkNewDTO();

        if (shareLimit == null) {
            String shareLimitStr = UserPreferences.getShareLimit();
            if (shareLimitStr == null) {
                shareLimitStr = getResources().getString(R.string.download_and_preview);
                UserPreferences.setShareLimit(shareLimitStr);
            }
            if (getResources().getString(R.string.only_preview).equals(shareLimitStr)) {
                shareLimit = "Preview";
            } else if (getResources().getString(R.string.only_upload).equals(shareLimitStr)) {
                if (isFolder()) {
                    shareLimit = "Upload";
                } else {
                    shareLimit = "Download";
                }
            } else {
                shareLimit = "Download";
            }
        }
        if (shareDate == null) {
            // With an explicit no-limit choice shareDate stays null, which becomes a null
            // expiration time on the link.
            if (!isShareDateNolimit) {
                String shareDateStr = UserPreferences.getShareDate();
                if (shareDateStr == null) {
                    shareDateStr = getResources().getString(R.string.no_limit);
                    UserPreferences.setShareDate(shareDateStr);
                }
                Date currentDate = new Date();
                if (getResources().getString(R.string.share_day).equals(shareDateStr)) {
                    shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 1);
                } else if (getResources().getString(R.string.share_week).equals(shareDateStr)) {
                    shareDate = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate() + 7);
                } else if (getResources().getString(R.string.share_month).equals(shareDateStr)) {
                    shareDate = new Date(currentDate.getYear(), currentDate.getMonth() + 1, currentDate.getDate());
                }
            }
        }
        if (sharePwd == null) {
            sharePwd = UserPreferences.getSharePwd();
        }
        // Assembles the link from the resolved fields; the panel receives it through setLinkDTO.
        linkNewDTO.setHttps(isHttps);
        linkNewDTO.setExpirationTime(shareDate);
        linkNewDTO.setType(shareLimit);
        linkNewDTO.setPassword(sharePwd);
        return linkNewDTO;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            backFragment();
            break;
        // Opens the settings activity with the current state; the link is passed as JSON only when
        // the file is already shared.
        case R.id.share_setting:
            Intent intent = new Intent(getContext(), ShareSettingActivity.class);
            intent.putExtra("key_form", SHARESETTING);
            intent.putExtra("isshare", isShare);
            if (isShare) {
                intent.putExtra("sharelink", JSON.toJson(linkDTO));
            }
            Boolean isFolder;
            long fid;
            // Both branches read the same file id; only the folder flag differs.
            if (((FileNewDTO) fileDTO).isFolder()) {
                isFolder = true;
                fid = ((FileNewDTO) fileDTO).getFileId();

            } else {
                isFolder = false;
                fid = ((FileNewDTO) fileDTO).getFileId();
            }
            intent.putExtra("issharefolder", isFolder);
            intent.putExtra("isshareonly", isShareOnly);
            intent.putExtra("issharefileid", fid);
            intent.putExtra("filedto", fileDTO);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * A link whose id is 0 counts as not shared.
     */
    private boolean isShare(FileNewDTO entFileDTO) {
        boolean isShare = false;
        if (entFileDTO.getLinkDTO() != null) {
            if (entFileDTO.getLinkDTO().getLinkId() != 0) {
                isShare = true;
            }
        }
        return isShare;
    }

    /**
     * Results that arrive while the fragment is not resumed are dropped.
     */
    @Override
    public void onFinsh(BaseDTO baseDTO, Operation operation) {
        if (isResumed()) {
            switch (operation) {
            case createShareLink:
                // The panel shows the new link, which is also stored on the file and handed back
                // to the panel.
                shareDialog.share(((LinkNewDTO) baseDTO));
                isShare = true;
                linkDTO = (LinkNewDTO) baseDTO;
                fileDTO.setLinkDTO(linkDTO);
                shareDialog.setDTO((FileNewDTO) fileDTO);
                break;
            case updateShareLink:
                shareDialog.share(((LinkNewDTO) baseDTO));
                isShare = true;
                // The local cache update uses the id of the current linkDTO field, not of the
                // returned result.
                WelberenTools.updateLocalLinkCache(getContext(), serializable, linkDTO.getLinkId());
                break;
            case getShareLink:
                linkDTO = (LinkNewDTO) baseDTO;
                if (linkDTO != null) {
                    // A fetched link without an expiration time is treated as having no date
                    // limit.
                    if (linkDTO.getExpirationTime() == null) {
                        isShareDateNolimit = true;
                    }
                }
                // Server values replace the local choices and the labels are redrawn only when the
                // file counts as shared.
                if (isShare) {
                    setLinkInfo();
                    settingShareInfo();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onError(BaseDTO baseDTO, Operation operation) {
        // Shows a toast mapped from the result's error.
        if (isResumed()) {
            Tools.toast(getContext(), ErrorCenter.WelberenError.getErrorToast(baseDTO.getError()));
        }
    }

    /**
     * Copies expiry, type, password and https from the fetched link; nothing changes when it is
     * null.
     */
    private void setLinkInfo() {
        if (linkDTO != null) {
            shareDate = linkDTO.getExpirationTime();
            shareLimit = linkDTO.getType();
            sharePwd = linkDTO.getPassword();
            isHttps = linkDTO.isHttps();
        }
    }

    @Override
    public void onCancel() {
        backFragment();
    }

    @Override
    public void onShare() {

    }

    /**
     * Navigates back and returns true after doing so.
     */
    @Override
    protected boolean onBackPressed() {
        backFragment();
        return true;
    }

}
