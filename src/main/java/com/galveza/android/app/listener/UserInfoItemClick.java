/*
 * Shared click handler for user rows that reads its data from the clicked view's tag. A head image
 * opens the colleague detail screen, and the contact button toggles usual-contact status through
 * an async task that reports to the given listener.
 */
package com.galveza.android.app.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selrolin.welberen.dto.client.user.UserDTO;
import com.welberen.m.welberen.R;
import com.galveza.android.app.asynctask.AddUsualContactAsyncTask;
import com.galveza.android.app.asynctask.DelUsualContactAsyncTask;
import com.galveza.android.app.ui.colleague.ColleagueInfoActivity;

public class UserInfoItemClick implements View.OnClickListener {

	private Context context;
	private UsualContactListener usualContactListener;
	
	public UserInfoItemClick(Context context, UsualContactListener usualContactListener) {
		super();
		this.context = context;
		this.usualContactListener = usualContactListener;
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_head:
			// The head image's tag must hold the user id as a Long.
			long userId = (Long) view.getTag();
			if (view.getId() == R.id.img_head) {
				loadColleagueInfoActivity(userId);
			}
			break;
		case R.id.add_contacts_btn:
			// The contact button's tag must hold the UserDTO; its current isUsualContact flag
			// decides whether the task removes or adds the contact.
			UserDTO user = (UserDTO) view.getTag();
			if (user.isUsualContact()) {
				DelUsualContactAsyncTask deAsyncTask = new DelUsualContactAsyncTask(usualContactListener);
				deAsyncTask.execute(user.getUserId());
			} else {
				AddUsualContactAsyncTask adAsyncTask = new AddUsualContactAsyncTask(usualContactListener);
				adAsyncTask.execute(user.getUserId());
			}
			break;
		}
	}


	private void loadColleagueInfoActivity(long userId) {
		Intent it = new Intent(context, ColleagueInfoActivity.class);
		// The receiving activity reads the id from the "User_Id" extra.
		it.putExtra("User_Id", userId);
		context.startActivity(it);
	}
}
