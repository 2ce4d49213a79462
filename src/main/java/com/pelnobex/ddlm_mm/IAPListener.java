/*
 * Receives callbacks from the purchase SDK's Purchase object and turns each result code into a
 * text phrase: either the SDK's reason text, or a list of order fields joined with commas. Only
 * the init callback passes its phrase on, sending it to the IAPHandler as message 10000. The
 * billing, query and unsubscribe results are printed, and then the activity's progress dialog is
 * closed. A successful billing result also reports the item index held in GameJni.no back to the
 * game.
 */
package com.pelnobex.ddlm_mm;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.util.GameJni;

public class IAPListener implements OnPurchaseListener {
	
	private final String TAG = "IAPListener";
	/**
	 * Cast from the Context given to the constructor, so the listener must be built with a ddlm
	 * activity or the cast throws ClassCastException.
	 */
	private ddlm context;
	private IAPHandler iapHandler;

	public IAPListener(Context c, IAPHandler handler) {
		context = (ddlm) c;
		iapHandler = handler;
	}

	@Override
	public void onAfterApply() {

	}

	@Override
	public void onAfterDownload() {

	}

	@Override
	public void onBeforeApply() {

	}

	@Override
	public void onBeforeDownload() {

	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// The reason text travels in msg.obj, and sendToTarget delivers it on the IAPHandler's own
		// thread.
		Message msg = iapHandler.obtainMessage(10000);
		String phrase = "";

		phrase += Purchase.getReason(code);
		msg.obj = phrase;
		
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap info) {
		Log.d(TAG, "billing finish, status code = " + code);
		String phrase = "";

		iapHandler.obtainMessage(10001);

		// 102 and 104 are the SDK's successful billing results
		if (code == 102 || code == 104) {
			// GameJni.no was set by ddlm.onEventTobuy before the order was placed, so the game
			// learns which item index was bought.
			GameJni.onEventToGame(GameJni.no);
			
			// A field is appended only when it is present and not blank. For example, with only
			// LeftDay and Paycode set, the phrase is LeftDay followed by ",Paycode:" and the code.
			if (info != null) {

				String LeftDay = (String) info.get("LeftDay");
				if (LeftDay != null && LeftDay.trim().length() != 0) {
					phrase += LeftDay;
				}

				String OrderID = (String) info.get("OrderId");
				if (OrderID != null && OrderID.trim().length() != 0) {
					phrase += ",OrderID \u951b\ufffd " + OrderID;
				}
				
				String Paycode = (String) info.get("Paycode");
				if (Paycode != null && Paycode.trim().length() != 0) {
					phrase += ",Paycode:"
							+ Paycode;
				}

				String Tradeid = (String) info.get("TradeID");
				if (Tradeid != null && Tradeid.trim().length() != 0) {
					phrase += ",tradeID:"
							+ Tradeid;
				}
				
				String OrderType = (String) info.get("OrderType");
				if (OrderType != null && OrderType.trim().length() != 0) {
					phrase += ",ORDERTYPE:"
							+ OrderType;

				}
			}
		} else {
			// Any other code is treated as a failure and described only by the SDK's reason text.
			phrase += Purchase.getReason(code);
		}
		context.dismissProgressDialog();
		System.out.println(phrase);
	}

	@Override
	public void onQueryFinish(int code, HashMap info) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String phrase = "";
		// 101 means the item has already been ordered
		if (code != 101) {

			phrase += Purchase.getReason(code);

		} else {

			String LeftDay = (String) info.get("LeftDay");
			if (LeftDay != null && LeftDay.trim().length() != 0) {
				phrase += LeftDay;
			}

			String OrderID = (String) info.get("OrderId");
			if (OrderID != null && OrderID.trim().length() != 0) {
				phrase += ",OrderID \u951b\ufffd " + OrderID;
			}
			
			String Paycode = (String) info.get("Paycode");
			if (Paycode != null && Paycode.trim().length() != 0) {
				phrase += ",Paycode:"
						+ Paycode;
			}
		}
		System.out.println(phrase);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		System.out.println(Purchase.getReason(code));
		// Closes the dialog opened by ddlm.order, as the billing and query callbacks also do.
		context.dismissProgressDialog();
	}

}
