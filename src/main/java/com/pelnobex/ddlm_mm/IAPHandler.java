/*
 * Passes the string carried by each message with code 10000 to the activity's show method; other
 * messages are ignored.
 */
package com.pelnobex.ddlm_mm;

import android.os.Handler;
import android.os.Message;

public class IAPHandler extends Handler {
	private ddlm context;

	public IAPHandler(ddlm context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10000) {
			context.show((String) msg.obj);
		}
	}
}
