/*
 * Stand-in for the bank's card-payment app integration (a billing service), written from the app's
 * calls only. It launches no payment app and takes no payment: every request is answered at once as
 * unpaid, through the request's return intent (action getReturnIntentName(), package getReturnUrl())
 * with status "0". processResponseMPOSIntegration reads a result from the activity's intent, from
 * the extras StatusCode, ApprovalCode, ReferenceNo, TransactionID, CardType, CardNo and
 * CardHolderName; an intent without StatusCode gives null. Only a test brings a paid ("100") result.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Shared;

import android.app.Activity;
import android.content.Intent;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationRequestVO;
import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.ThirdPartyIntegrationResponseVO;

public class ThirdPartyIntegration {

	/** Told when the payment app is launched, or fails to launch. */
	public interface ThirdPartyIntegrationDelegate {
		void thirdPartyIntegrationReceiverAppWillLaunch();

		void thirdPartyIntegrationReceiverAppDidLaunchFailed(Exception exception);
	}

	private static ThirdPartyIntegrationDelegate delegate;

	public static void setDelegate(ThirdPartyIntegrationDelegate theDelegate) {
		delegate = theDelegate;
	}

	/** Answers the request as unpaid (status "0") through its return intent. */
	public static void requestMPOSIntegration(Activity activity, ThirdPartyIntegrationRequestVO request) {
		Intent intent = new Intent(request.getReturnIntentName());
		intent.setPackage(request.getReturnUrl());
		intent.putExtra("StatusCode", "0");
		intent.putExtra("ReferenceNo", request.getReferenceNo());
		try {
			if (delegate != null) {
				delegate.thirdPartyIntegrationReceiverAppWillLaunch();
			}
			activity.startActivity(intent);
		} catch (Exception e) {
			if (delegate != null) {
				delegate.thirdPartyIntegrationReceiverAppDidLaunchFailed(e);
			}
		}
	}

	/** The result the activity's intent carries, or null when it carries none. */
	public static ThirdPartyIntegrationResponseVO processResponseMPOSIntegration(Activity activity) {
		Intent intent = activity.getIntent();
		if (intent == null || intent.getStringExtra("StatusCode") == null) {
			return null;
		}
		return new ThirdPartyIntegrationResponseVO(intent.getStringExtra("StatusCode"),
				intent.getStringExtra("ApprovalCode"), intent.getStringExtra("ReferenceNo"),
				intent.getStringExtra("TransactionID"), intent.getStringExtra("CardType"),
				intent.getStringExtra("CardNo"), intent.getStringExtra("CardHolderName"));
	}
}
