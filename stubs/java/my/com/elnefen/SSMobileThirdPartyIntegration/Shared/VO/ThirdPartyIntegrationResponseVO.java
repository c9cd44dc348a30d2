/*
 * Stand-in for the card-payment app integration's answer (see ThirdPartyIntegration). Status "100"
 * is paid, "0" cancelled (the stand-in's only answer); the card fields are null when nothing was
 * paid.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO;

public class ThirdPartyIntegrationResponseVO {

	private String statusCode;
	private String approvalCode;
	private String referenceNo;
	private String transactionID;
	private String cardType;
	private String cardNo;
	private String cardHolderName;

	public ThirdPartyIntegrationResponseVO(String statusCode, String approvalCode, String referenceNo,
			String transactionID, String cardType, String cardNo, String cardHolderName) {
		this.statusCode = statusCode;
		this.approvalCode = approvalCode;
		this.referenceNo = referenceNo;
		this.transactionID = transactionID;
		this.cardType = cardType;
		this.cardNo = cardNo;
		this.cardHolderName = cardHolderName;
	}

	public String getStatusCode() { return statusCode; }

	public String getApprovalCode() { return approvalCode; }

	public String getReferenceNo() { return referenceNo; }

	public String getTransactionID() { return transactionID; }

	public String getCardType() { return cardType; }

	public String getCardNo() { return cardNo; }

	public String getCardHolderName() { return cardHolderName; }
}
