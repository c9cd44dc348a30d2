/*
 * Stand-in for the card-payment app integration's request (see ThirdPartyIntegration): what the
 * app asks the payment app to take. The stand-in reads back only the return intent's action and
 * package and the reference number.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

import java.util.ArrayList;
import java.util.List;

public class ThirdPartyIntegrationRequestVO {

	private String returnUrl;
	private String developerId;
	private String mposUrl;
	private String currency;
	private String amount;
	private String customerEmail;
	private String customerMobileNo;
	private String referenceNo;
	private boolean mposAutoLogout;
	private String returnIntentName;
	private List<ThirdPartyDescriptionVO> itemDescriptions = new ArrayList<ThirdPartyDescriptionVO>();

	/** The package the answer goes back to. */
	public String getReturnUrl() { return returnUrl; }

	public void setReturnUrl(String returnUrl) { this.returnUrl = returnUrl; }

	public void setDeveloperId(String developerId) { this.developerId = developerId; }

	public void setMposUrl(String mposUrl) { this.mposUrl = mposUrl; }

	public void setCurrency(String currency) { this.currency = currency; }

	public void setAmount(String amount) { this.amount = amount; }

	public void setCustomerEmail(String customerEmail) { this.customerEmail = customerEmail; }

	public void setCustomerMobileNo(String customerMobileNo) { this.customerMobileNo = customerMobileNo; }

	public String getReferenceNo() { return referenceNo; }

	public void setReferenceNo(String referenceNo) { this.referenceNo = referenceNo; }

	public void setMposAutoLogout(boolean mposAutoLogout) { this.mposAutoLogout = mposAutoLogout; }

	/** The action of the intent the answer comes back with. */
	public String getReturnIntentName() { return returnIntentName; }

	public void setReturnIntentName(String returnIntentName) { this.returnIntentName = returnIntentName; }

	/** One line (title, description) the payment app shows with the amount. */
	public void addItemDescription(ThirdPartyDescriptionVO description) { itemDescriptions.add(description); }
}
