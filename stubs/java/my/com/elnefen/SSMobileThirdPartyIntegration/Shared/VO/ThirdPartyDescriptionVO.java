/*
 * Stand-in for the card-payment app integration's item description (see ThirdPartyIntegration):
 * one line, a title and its text, that the payment app shows with the amount.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

public class ThirdPartyDescriptionVO {

	private String title;
	private String description;

	public void setTitle(String title) { this.title = title; }

	public void setDescription(String description) { this.description = description; }
}
