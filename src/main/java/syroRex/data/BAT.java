/*
 * Builds the library record from raw bytes and shows it by its ID string.
 */
package syroRex.data;

import autoraidclass.AgentException;
import autoraidclass.EIException;

public class BAT extends autoraidclass.dataService.BAT {

	public BAT(byte bytes[]) throws AgentException,EIException
	{
		super(bytes);
	}
	public String toString(){
		return getBATIdString();
	}
}
