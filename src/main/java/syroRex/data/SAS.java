/*
 * Builds the library record from raw bytes and shows it by its ID string.
 */
package syroRex.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;

public class SAS extends autoraidclass.dataService.SAS {

	public SAS(byte bytes[]) throws AgentException,EIException
	{
		super(bytes);
	}
	public String toString(){
		return getSASIdString();
	}
}
