/*
 * Starts the file screen straight from an intent carrying a file whose permissions allow only read
 * and local. It then checks that the delete action in the bottom menu bar is drawn in the
 * no-permission colour, and that tapping it still gets an answer: the no-delete toast.
 */
package com.galveza.android.app.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.OperatFileActivity;
import com.galveza.android.widget.MenuBar;
import com.selrolin.welberen.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.welberen.dto.client.permission.PermissionDTO;
import com.welberen.m.welberen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Permission greying of file actions: the file screen (nothing starts it: started by its intent
 * with the file and its permissions) greys what the user may not do, and refuses it with a toast.
 */
public class PermissionTest extends OfficeTest {

	@Test
	public void readOnlyFileGreysAndRefusesDelete() throws Exception {
		MainActivity main = login("13800000004", "dave123");
		EnterpriseFileDTO file = new EnterpriseFileDTO();
		file.setName("Handbook.txt");
		PermissionDTO readOnly = new PermissionDTO();
		readOnly.setRead(true);
		readOnly.setLocal(true);
		// The same read-only permission object goes on the file and also as its own intent extra,
		// so both places the screen could read it agree.
		file.setPermissionDTO(readOnly);
		Intent open = new Intent(main, OperatFileActivity.class).putExtra("key_form", (short) 1).putExtra("filedto", file)
				.putExtra("fileParentPath", "").putExtra("permissiondto", readOnly);
		OperatFileActivity screen = Robolectric.buildActivity(OperatFileActivity.class, open).setup().get();
		MenuBar actions = (MenuBar) screen.findViewById(R.id.bottom_toolsBar_two);
		android.view.View delete = actions.findViewById(4);
		// Greying is judged by the action's text colour alone; the view stays tappable, which the
		// tap below relies on.
		assertEquals(screen.getResources().getColor(R.color.text_no_permission),
				((TextView) delete.findViewById(R.id.text)).getCurrentTextColor());
		com.galveza.android.app.disks.Screens.tap(delete);
		assertEquals(screen.getString(R.string.no_delete_permission), ShadowToast.getTextOfLatestToast());
	}
}
