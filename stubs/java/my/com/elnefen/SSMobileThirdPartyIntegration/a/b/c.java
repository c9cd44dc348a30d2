/*
 * Stand-in for the card-payment app integration's mapper type, the one the first commit's a.b.a
 * (its lists of mappers) sorts by storing option. Only what a.b.a uses: sM(), the option.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.a.b;

public interface c {

	/** Which of a's lists a mapper goes into: request compiling, response parsing, or both. */
	enum MapperStoringOption {
		MapperStoringOptionForReqCompile,
		MapperStoringOptionForRspParse,
		MapperStoringOptionForAll
	}

	/** The mapper's storing option. */
	MapperStoringOption sM();
}
