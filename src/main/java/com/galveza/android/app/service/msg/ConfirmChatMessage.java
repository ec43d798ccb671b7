/*
 * Supplies the app's chat confirmation handler, whose read-confirmation hook accepts every
 * confirmation, whatever the sender or date, by always returning true.
 */
package com.galveza.android.app.service.msg;

import com.galveza.android.factory.WelberenBusiness;
import com.galveza.android.factory.impl.WelberenBusinessFactory;

import java.util.Date;

public class ConfirmChatMessage extends
		com.galveza.android.message.ConfirmChatMessage {

	private WelberenBusiness welberenBusiness = WelberenBusinessFactory.create();

	@Override
	protected boolean confirmReadMessage(long sender, Date date) {
		return true;
	}

}
