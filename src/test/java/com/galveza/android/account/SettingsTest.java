/*
 * Exercises the settings hub and the screens it opens: Wi-Fi only, the download folder, the share
 * password, message alerts, about and version notes, the storage quota and local storage, and boss
 * mode. Changes are checked in UserPreferences, on the hub after a pause and resume, and in the
 * stub server. Before local storage opens, the storage test registers file-system stats for the
 * root and external directories.
 */
package com.galveza.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import android.webkit.WebView;

import com.galveza.android.app.ui.AboutWelberenActivity;
import com.galveza.android.app.ui.BossSettingActivity;
import com.galveza.android.app.ui.DiscSizeActivity;
import com.galveza.android.app.ui.LocalStorageManagerActivity;
import com.galveza.android.app.ui.MessagRemindActivity;
import com.galveza.android.app.ui.Setting;
import com.galveza.android.app.ui.VersionInfoActivity;
import com.galveza.android.app.ui.sharesetting.ShareSettingActivity;
import com.galveza.android.app.ui.upload.LocalDownloadActivity;
import com.galveza.android.filesys.QYFileSystemConfig;
import com.galveza.android.preferences.UserPreferences;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.UserPeek;

/** The settings hub and the screens it opens. */
public class SettingsTest extends AccountTest {

	@Test
	public void settingsHubWifiDownloadFolderShareDefaultsAlertsAndAbout() throws Exception {
		Setting setting = settings("13800000003", "carol123");

		click(setting, R.id.only_wifi_upload);
		// A single click must leave Wi-Fi only on, so the setting starts off for this user.
		assertTrue(UserPreferences.isWifiUpDownLoad());

		click(setting, R.id.down_path);
		LocalDownloadActivity folder = follow(setting, LocalDownloadActivity.class);
		// Selecting without browsing picks the folder shown first, the external storage root.
		click(folder, R.id.select_button);
		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		assertEquals(root, UserPreferences.getDownloadPath());

		click(setting, R.id.share_setting);
		ShareSettingActivity share = follow(setting, ShareSettingActivity.class);
		type(share, R.id.input_pwd_text, "ab12cd");
		click(share, R.id.ok_button);
		assertEquals("ab12cd", UserPreferences.getSharePwd());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(setting); // back from the share screen
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(setting);
		// The resume refreshes the hub: the share row reads as set and the download row shows the
		// chosen folder.
		assertEquals(text(R.string.already_setting), shown(setting, R.id.share_lock_text));
		assertEquals(root, shown(setting, R.id.down_path_textview));

		click(setting, R.id.messeage_mind);
		MessagRemindActivity alerts = follow(setting, MessagRemindActivity.class);
		// Read before the click, so the check holds from either starting value.
		boolean sound = UserPreferences.getMsgRemindSound();
		click(alerts, R.id.msg_remind_sound);
		assertEquals(!sound, UserPreferences.getMsgRemindSound());

		String version = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
		click(setting, R.id.about_welberen);
		AboutWelberenActivity about = follow(setting, AboutWelberenActivity.class);
		// The about screen's version text contains the package's versionName.
		assertTrue(shown(about, R.id.version_info_textview).contains(version));
		click(setting, R.id.version_info);
		VersionInfoActivity notes = follow(setting, VersionInfoActivity.class);
		WebView web = (WebView) notes.findViewById(com.galveza.android.R.id.webview);
		// The release notes come from the bundled update.htm asset.
		assertEquals("file:///android_asset/update.htm", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void storageQuotaAndLocalStorage() throws Exception {
		Setting setting = settings("13800000003", "carol123");
		click(setting, R.id.disk_men);
		final DiscSizeActivity quota = follow(setting, DiscSizeActivity.class);
		// the seeded quotas: 10 GiB and 2 GiB
		waitFor("the enterprise quota", () -> shown(quota, R.id.en_text).startsWith(text(R.string.enterprise_files) + " ("));
		waitFor("the personal quota", () -> shown(quota, R.id.personal_text).startsWith(text(R.string.self_files) + " ("));
		// Each label is the section name, an opening bracket, a used size and a total; only the
		// start and the total are checked.
		assertTrue(shown(quota, R.id.en_text), shown(quota, R.id.en_text).endsWith("/10G)"));
		assertTrue(shown(quota, R.id.personal_text), shown(quota, R.id.personal_text).endsWith("/2G)"));

		// the device's storage: 1000 blocks of 4 KiB, a quarter free
		ShadowStatFs.registerStats(Environment.getRootDirectory(), 1000, 250, 250);
		// The same stats go to both directories: 1000 blocks in all, 250 free and 250 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
		click(setting, R.id.local_men_manage);
		final LocalStorageManagerActivity local = follow(setting, LocalStorageManagerActivity.class);
		// The button becomes enabled once the cache size has been measured.
		waitFor("the cache size", () -> local.findViewById(R.id.login_out_button).isEnabled());
		click(local, R.id.login_out_button);
		AdminTest.confirmDialog();
		// Cleared means the button is enabled again and its text is back to the clear label.
		waitFor("the cache cleared", () -> local.findViewById(R.id.login_out_button).isEnabled()
				&& text(R.string.local_storage_clear).equals(shown(local, R.id.login_out_button)));

		// clearing the offline files leaves the rest of the app's folder
		File kept = new File(QYFileSystemConfig.createFileSyste().getRoot(), "kept.dat");
		// A file placed in the file system's root must survive the offline clear.
		kept.getParentFile().mkdirs();
		Files.write(kept.toPath(), new byte[] {1});
		waitFor("the offline size", () -> local.findViewById(R.id.clear_offline_button).isEnabled());
		click(local, R.id.clear_offline_button);
		AdminTest.confirmDialog();
		waitFor("the offline files cleared", () -> local.findViewById(R.id.clear_offline_button).isEnabled()
				&& text(R.string.offline_storage_clear).equals(shown(local, R.id.clear_offline_button)));
		assertTrue(kept.exists());
	}

	@Test
	public void bossModeOnAndOffAndUnbind() throws Exception {
		final BossSettingActivity boss = fromMore("13800000002", "bob123", R.id.bossSetting, BossSettingActivity.class);
		// Clicking msg_remind_vibrate turns boss mode on, and clicking msg_remind_sound turns it
		// off.
		click(boss, R.id.msg_remind_vibrate);
		assertTrue(UserPreferences.isBossMode());
		click(boss, R.id.msg_remind_sound);
		assertFalse(UserPreferences.isBossMode());

		click(boss, R.id.unboss_button);
		AdminTest.confirmDialog();
		waitToast(R.string.unboss_success);
		// Unbinding clears the boss flag both in the cached user and on the server.
		assertFalse(UserPreferences.getUserDTO().isBoss());
		assertFalse(UserPeek.user(server, "13800000002").get("boss").asBoolean());
	}
}
