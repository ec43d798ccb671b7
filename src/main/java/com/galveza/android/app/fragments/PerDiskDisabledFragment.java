/*
 * Fragment base that listens for the personal-disk broadcast while started, and when
 * isPersonalDisk reports true it stops work and shows a dialog that can't be dismissed. Confirming
 * that dialog saves the disk as disabled in the user preferences, sends the broadcast again,
 * empties the fragment back stack and opens the enterprise disk screen. isPersonalDisk, getIndex
 * and stopDoingTask are protected hooks with defaults, and getPathNameAlias turns a slash path
 * into a display path.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.welberen.m.welberen.R;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.UserDTO;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.tools.NameAlias;

public class PerDiskDisabledFragment extends BaseFragment implements OnRecevieListener{
	protected NormalBroadcastReceiver receiver;
    /**
     * A new receiver is made on each start and unregistered in onStop, so it is registered only
     * while the fragment is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        receiver = new NormalBroadcastReceiver(getContext(), this, PersonalDiskOC.BROADCAST_ACTION);
        receiver.register();
    }

    @Override
    public void onStop() {
        super.onStop();
        receiver.unRegister();
    }

    /**
     * With the defaults here isPersonalDisk returns false, so this does nothing unless that method
     * returns true.
     */
    @Override
    public void onReceive(Intent intent) {
        if (isPersonalDisk()) {
            stopDoingTask();
            showExitDialog();
        }
    }

    protected boolean isPersonalDisk(){
        return false;
    }

    protected int getIndex(){
        return 0;
    }

    protected void stopDoingTask(){
    }
    protected void showExitDialog() {
        final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
        		getString(R.string.personal_exit_title), getString(R.string.personaldiskdisabled), true);
        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
            public void onClick() {
                dialog.dismiss();
                clickEnter();

            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * The broadcast is sent before switching screens, while this fragment still has its context
     * and receiver.
     */
    protected void clickEnter() {

        sendBrocast();
        jumpToEntDisk();
    }

    /**
     * The host activity must be a SlideMenuController, because the cast throws otherwise; menu
     * item 0 is selected to match the enterprise disk.
     */
    protected void jumpToEntDisk() {
        clearFragmentStack();
        loadFragment(EnterpriseDiscFragment.class);
        ((SlideMenuController) getActivity()).setMenuSelete(0);

    }
    /**
     * 发送广播
     * */
    protected void sendBrocast(){

        /**
         * 告知别人我要禁用个人网盘了
         * */

        receiver.unRegister();
        // The disabled flag is saved to preferences before the broadcast goes out, and the own
        // receiver stays unregistered for the duration of the send.
        UserDTO userDTO = UserPreferences.getUserDTO();
        userDTO.setDiskEnabled(false);
        UserPreferences.saveUserInfo(userDTO);
        getContext().sendBroadcast(new Intent(PersonalDiskOC.BROADCAST_ACTION));

        receiver.register();
    }

    /**
     * 清Fragment
     * */
    protected void clearFragmentStack(){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Popping inclusively up to the first entry's id removes every entry, and an empty stack
        // is left alone.
        if(fm.getBackStackEntryCount()>0){
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    protected String getPathNameAlias(String pathName2) {
		String pathName="";
		// A leading slash makes index 0 empty, so index 1 is the first real segment. For example
		// "/x//y" splits into "", "x", "", "y" and becomes "/x/y".
		String[] name=pathName2.split("/");
		for(int i=0;i<name.length;i++){
			String nameString=name[i];
			// Only the segment at index 1 is swapped for a string resource, and only when
			// NameAlias gives an id other than -1.
			if (i==1&&NameAlias.getAlias(name[i])!=-1) {
				nameString=getString(NameAlias.getAlias(name[i]));
			}
			// Empty segments are dropped, which collapses repeated slashes, and an empty path
			// gives "".
			if (!nameString.isEmpty()) {
				pathName+="/"+nameString;
			}
		}
		return pathName;
	}


}
