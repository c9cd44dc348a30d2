package my.com.elnefen.SSMobileThirdPartyIntegration.a.b;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The class contains lists of mappers, used to compile requests and parse responses.
 * 
 */
public class a
{
	
	/** List object contains mapper(s) that handles only request compilation. */
	private List<c> listForReqCompile = new ArrayList<c>();
	
	public List<c> getListForReqCompile() { return listForReqCompile; }
	
	public c getListForReqCompile(int index) { return listForReqCompile.get(index); }
	
	public void setListForReqCompile(c mapper)
	{

		// Appends rather than replaces, so the same mapper can be added more than once.
		listForReqCompile.add(mapper);
		
	}
	
	/** 
	 * List object contains mapper(s) that handle either:
	 * <ul>
	 *	<li> both parsing of response and compiling of request(s).</li>
	 *  <li> parsing of response </li>
	 * </ul>
	 */
	private List<c> listForRspParse = new ArrayList<c>();
	
	public List<c> getListForRspParse() { return listForRspParse; }
	
	public c getListForRspParse(int index) { return listForRspParse.get(index); }
	
	public void setListForRspParse(c mapper)
	{

		listForRspParse.add(mapper);

	}
	
	
	/**
	 *  The constructor for {@link a} class.
	 *
	 *	<br>The constructor invokes {@link #sJ()}, which is recommended to be overridden in derived classes.</br>
	 */
	public a() {		
	
			// This class's field initializers run first, so both lists exist when sJ adds to them.
			// A subclass's own fields are not yet initialized at this point.
			this.sJ();
		
	}
	
	/**
	 * This method helps the developer to populate the list objects, {@link #listForReqCompile} and {@link #listForRspParse} with correct mappers.
	 * This method is recommended to be overridden when this class is being inherited in the derived classes.
	 */
	protected void sJ() {}

	
	/**
	 * Utilize this method to insert a mapper into the corresponding list object(s), according to its storing option.
	 * 
	 * @param mapper				
	 * 					The mapper to be inserted into the corresponding list collection(s).
	 */
	protected void a(c mapper)
	{
		
		// A null mapper or a null storing option throws here. Any option not listed stores
		// nothing.
		switch (mapper.sM()) {
		
				case MapperStoringOptionForReqCompile: {
					
					listForReqCompile.add(mapper); break;
				}
				case MapperStoringOptionForRspParse: {
					
					listForRspParse.add(mapper); break;
				}
				// The same instance goes into both lists.
				case MapperStoringOptionForAll: {
					
					listForReqCompile.add(mapper);
					listForRspParse.add(mapper);
					break;
				}
				default: break;
		}
		
	}
	
}
