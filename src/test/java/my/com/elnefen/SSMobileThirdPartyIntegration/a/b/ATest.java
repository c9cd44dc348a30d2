/*
 * Checks the request and response lists that a(...) fills. Request-compile and all-option mappers
 * go to the request list, and response-parse and all-option ones go to the response list, in the
 * order they were added.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.a.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

/** Job 19: a sorts its mappers into the request and response lists by their storing option. */
public class ATest {

	private static final c REQ = () -> c.MapperStoringOption.MapperStoringOptionForReqCompile;
	private static final c RSP = () -> c.MapperStoringOption.MapperStoringOptionForRspParse;
	private static final c ALL = () -> c.MapperStoringOption.MapperStoringOptionForAll;

	@Test
	public void sortsByStoringOption() {
		a lists = new a();
		lists.a(REQ);
		lists.a(RSP);
		lists.a(ALL);

		assertEquals(Arrays.asList(REQ, ALL), lists.getListForReqCompile());
		assertEquals(Arrays.asList(RSP, ALL), lists.getListForRspParse());
		// Index 1 is ALL in both [REQ, ALL] and [RSP, ALL], so both getters must return that same
		// object.
		assertSame(lists.getListForReqCompile(1), lists.getListForRspParse(1));
	}

	@Test
	public void subclassFillsListsFromSJ() {
		// Here the subclass's sJ adds the mappers, and the lists are expected to be filled with no
		// further call.
		a lists = new a() {
			@Override
			protected void sJ() {
				a(ALL);
				a(REQ);
			}
		};

		assertEquals(Arrays.asList(ALL, REQ), lists.getListForReqCompile());
		assertEquals(Arrays.asList(ALL), lists.getListForRspParse());
	}
}
